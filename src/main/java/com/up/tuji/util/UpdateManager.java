/*
 * Lazily created singleton that asks a server endpoint for the newest app version and offers an
 * update dialog when the server's version code is higher than the installed one. It downloads the
 * package on a separate thread into the apk cache directory, with helpers to verify its MD5
 * against the server checksum and to start the installer. checkUpdate must run first, because it
 * stores the context and installed version code that the later steps use. Observers are notified
 * on every response.
 */
package com.up.tuji.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.up.tuji.R;
import com.up.tuji.client.delivery.Version;
import com.up.tuji.net.ApiRequestTask;
import com.up.tuji.net.DownloadThread;
import com.up.tuji.net.HttpMethod;
import com.up.tuji.net.ResponseListener;
import com.up.tuji.cache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.util.Observable;

/***
 * 版本更新模块
 *
 */
public class UpdateManager extends Observable implements ResponseListener {

    public static String TAG = UpdateManager.class.getName();
    private static UpdateManager instance = null;

    private final int successCode = 1000;
    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;
    Context context;
    private DownloadProgressHandler downloadListener;
    private Version version;
    private String checkSum;
    int timeout = 8000;
    /**
     * Set by checkUpdate and cleared in onResponse, so a second check is ignored while one is
     * still outstanding.
     */
    boolean checking = false;
    private String currentVersionCode;
    /**
     * Reset to false after the first toast, so a toast shows at most once per checkUpdate call.
     */
    private boolean showToast = false;
    /**
     * 普通对话框用来显示版本更新信息
     */
    Dialog dialog;
    String apkPath;

    /***
     * 单例
     */
    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /***
     * 向服务端请求最新版本，结果由onResponse处理；showToast为true时已是最新版本也提示
     */
    public void checkUpdate(Context context, boolean showToast) {
        if (checking) {
            return;
        }
        checking = true;
        this.context = context;
        this.showToast = showToast;
        try {
            // If the package lookup fails, currentVersionCode keeps its earlier value (null on
            // first use), and parsing it in onResponse then throws into that method's catch.
            currentVersionCode = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, e.getMessage(), e);
        }
        // The request is sent with this object as its response listener and successCode as the
        // code that onResponse switches on.
        new ApiRequestTask(HttpMethod.GET, this, "/miscellaneous/version/latest", context, successCode).execute();
    }

    final void installApk(String apkPath) {
        try {
            File apkFile = new File(apkPath);
            // Nothing happens if the path is not an existing file; FLAG_ACTIVITY_NEW_TASK lets the
            // install screen start from a context that need not be an Activity.
            if (apkFile.isFile()) {
                Intent intent = new Intent();
                // 执行动作
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                // 执行的数据类型
                intent.setDataAndType(Uri.fromFile(apkFile),
                        "application/vnd.android.package-archive");
                context.startActivity(intent);
            }
        } catch (Exception exp) {
            Logger.error(TAG, exp.getMessage(), exp);
        }
    }

    /***
     * 显示版本更新弹出框
     */
    private void showUpdateDialog() {
        Resources res = context.getResources();
        // Cancel and the negative button use the ClearFlag listeners and the positive button uses
        // DismissDialogListener, all bound to this manager; version must already be parsed.
        dialog = new AlertDialog.Builder(context).setTitle(res.getString(R.string.version_update))
                .setMessage(version.getDescription())
                // 设置对话框显示的内容
                .setOnCancelListener(new ClearFlagOnCancelListener(this)).setNegativeButton(res.getString(R.string.later_update), new ClearFlagOnClickListener(this)).setPositiveButton(res.getString(R.string.update_now), new DismissDialogListener(this)).create();
        dialog.show();
    }

    final void downloadApk() {
        // Nothing happens until onResponse has parsed a version.
        if (version != null) {
            String apkUrl = version.getAppUrl();
            // The file name is the last path segment of the URL, so ".../app-2.apk" is saved as
            // app-2.apk in the apk cache directory.
            String[] txts = apkUrl.split("/");
            String fileName = txts[txts.length - 1];
            File cacheDir = DiskLruCache.getCacheDirectory(context, "apk");
            apkPath = cacheDir.getAbsolutePath() + File.separator + fileName;
            // A relative URL is prefixed with the default download host, adding a separator only
            // when the URL lacks a leading one.
            if (!apkUrl.startsWith("http://") && !apkUrl.startsWith("https://")) {
                if (apkUrl.startsWith(File.separator)) {
                    apkUrl = "http://downloads.example" + apkUrl;
                } else {
                    apkUrl = "http://downloads.example" + File.separator + apkUrl;
                }
            }
            System.out.println("apkUrl--->" + apkUrl);
            downloadListener = new DownloadProgressHandler(this);
            Thread thread = new DownloadThread(downloadListener, apkUrl, cacheDir.getAbsolutePath(), fileName); //新建一个下载线程
            thread.start();
        }
    }

    /***
     * 验证文件完整性
     */
    final boolean verifyChecksum() {
        boolean same = false;
        try {
            // The file's MD5 is upper-cased before an exact comparison, so the server checksum
            // must also be upper-case to match; an unreadable file is printed and gives false.
            String md5 = Md5Util.md5File(new File(apkPath)).toUpperCase();
            if (version != null) {
                checkSum = version.getCheckSum();
            }

            if (checkSum != null && md5 != null && checkSum.equals(md5)) {
                same = true;
            } else {
                same = false;
            }
            System.out.println(same + ":" + md5);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return same;

    }

    @Override
    public void onResponse(Object status, int type, Object data, Object code) {
        // Observers are notified before the response is examined, on every response including
        // failures.
        setChanged();
        notifyObservers();
        try {
            checking = false;
            // Any status other than success, or any code other than 1000, ends the check with no
            // dialog and no toast.
            if (!"success".equals(status.toString())) {
                return;
            }
            switch (Integer.parseInt(code.toString())) {
                case successCode:
                    version = JsonUtils.fromJson((String) data, Version.class);
                    if (version != null) {
                        // Version codes are compared as integers: server 12 against installed 9
                        // opens the dialog, while an equal or lower code counts as up to date.
                        if (Integer.parseInt(version.getVersionCode()) > Integer.parseInt(currentVersionCode)) {
                            showUpdateDialog();
                        } else {
                            checking = false;
                            if (showToast) {
                                Toast.makeText(context, context.getResources().getString(R.string.is_newest_version), Toast.LENGTH_SHORT).show();
                                showToast = false;
                            }
                        }
                    } else {
                        checking = false;
                        if (showToast) {
                            Toast.makeText(context, context.getResources().getString(R.string.is_newest_version), Toast.LENGTH_SHORT).show();
                            showToast = false;
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // A parse failure here is reported to the user in the same way as being up to date.
            e.printStackTrace();
            checking = false;
            if (showToast) {
                Toast.makeText(context, context.getResources().getString(R.string.is_newest_version), Toast.LENGTH_SHORT).show();
                showToast = false;
            }
        }
    }
}
