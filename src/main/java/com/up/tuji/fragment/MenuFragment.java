/*
 * Drives the side menu: shows the logged-in user's name, avatar and uid, and opens settings, help,
 * messages, invite and other screens. Changing the avatar is a chain of activity results. A
 * gallery pick (402) or a camera shot (401) is sent to a square crop, and the cropped file or
 * returned bitmap is uploaded on a background thread. cropOutputPath links cropImage to the later
 * crop result and is kept in the saved instance state, so it survives the fragment being
 * recreated.
 */
package com.up.tuji.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.soundcloud.android.crop.Crop;
import com.up.tuji.AboutActivity;
import com.up.tuji.AliasActivity;
import com.up.tuji.InviteCodeActivity;
import com.up.tuji.MessageActivity;
import com.up.tuji.OptimizeActivity;
import com.up.tuji.R;
import com.up.tuji.ScoreActivity;
import com.up.tuji.TujiApp;
import com.up.tuji.net.HttpMethod;
import com.up.tuji.net.HttpRequestTask2;
import com.up.tuji.util.AccountFormatter;
import com.up.tuji.util.AccountManager;
import com.up.tuji.util.FileUtils;
import com.up.tuji.util.Logger;
import com.up.tuji.client.account.Account;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class MenuFragment extends TFragment implements View.OnClickListener {

    private View firstItemView;
    private View secondItemView;


    private View loginView;
    private View contentView;
    private TextView nameView;
    ImageView avatarView;

    ProgressBar progressBar;
    /**
     * Temporary file the crop writes into; read when the crop result (6709) arrives.
     */
    private String cropOutputPath;


    /**
     * Shows the progress bar, then sends the file as a multipart PUT: the file goes under
     * "sceneImage", with the account id and file size as extra fields. The request runs on a new
     * thread, and its outcome reaches the fragment through AvatarUploadCallback and AvatarHandler,
     * both built from this fragment.
     */
    private void uploadAvatar(String filePath) {
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> additionParameters = new HashMap<String, String>();
        Map<String, File> fileParameters = new HashMap<String, File>();
        File file = new File(filePath);
        fileParameters.put("sceneImage", file);
        additionParameters.put("sl_up_account_id", String.valueOf(AccountManager.getInstance().getUid()));
        additionParameters.put("sl_up_file_size", String.valueOf(file.length()));
        AvatarHandler handler = new AvatarHandler(this);
        HttpRequestTask2 requestTask = new HttpRequestTask2(context, new AvatarUploadCallback(this, handler), "http://svc.travelapp.example:8080/TagHereSvc/service/account/upload/avatar", HttpMethod.PUT, null, fileParameters, null, additionParameters);
        Thread thread = new Thread(requestTask);
        thread.start();
    }

    /**
     * Shows the account's formatted name and avatar when logged in; otherwise hides both the
     * logged-in area and the content area.
     */
    private void refreshAccount() {
        Account account = AccountManager.getInstance().getAccount();
        if (account != null) {
            loginView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            String name = AccountFormatter.format(account);
            nameView.setText(name);
            String avatar = account.getAvatar();
            // An empty avatar leaves the image view as it is rather than loading anything.
            if (!TextUtils.isEmpty(avatar)) {
                ImageLoader.getInstance().displayImage(avatar, avatarView, TujiApp.getInstance().getPhotoOptions());
            }
        } else {
            loginView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
        }
    }

    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.dialog_logoff_content))
                .setNegativeButton(context.getString(R.string.dialog_choice_no), null)
                .setPositiveButton(context.getString(R.string.dialog_choice_yes), new LogoutClickListener(this))
                .show();
    }

    /**
     * The output file is named from the current time in milliseconds, so successive crops get
     * separate files. The crop is square, at most width by height pixels, and is started from the
     * hosting activity.
     */
    public void cropImage(Uri data, int width, int height, int requestCode) {
        cropOutputPath = FileUtils.getTmpCachedFile(System.currentTimeMillis() + ".jpg");
        Uri uri = Uri.fromFile(new File(cropOutputPath));
        Crop crop = new Crop(data);
        crop.output(uri).asSquare().withMaxSize(width, height).start(getActivity());
    }

    @Override
    protected void initViews() {
        loginView = findView(R.id.logged_view);
        contentView = findView(R.id.content_view);
        avatarView = (ImageView) findView(R.id.user_icon);
        nameView = (TextView) findView(R.id.user_name);
        progressBar = (ProgressBar) findView(R.id.progress_bar);

        findView(R.id.logout).setOnClickListener(this);
        findView(R.id.item_feedback).setOnClickListener(this);
        findView(R.id.item_settings).setOnClickListener(this);
        findView(R.id.item_help).setOnClickListener(this);
        findView(R.id.change_avatar).setOnClickListener(this);
        findView(R.id.edit_alias).setOnClickListener(this);
        findView(R.id.item_privacy).setOnClickListener(this);
        findView(R.id.item_message).setOnClickListener(this);
        findView(R.id.menu_footer).setOnClickListener(this);
        findView(R.id.menu_footer_icon).setOnClickListener(this);
        findView(R.id.menu_footer_text).setOnClickListener(this);
        findView(R.id.item_invite_code).setOnClickListener(this);
        findView(R.id.item_share).setOnClickListener(this);
        findView(R.id.user_score).setOnClickListener(this);


        firstItemView = findView(R.id.item_message);
        secondItemView = findView(R.id.item_message_split);
        // The uid is shown only when above 0, and in octal; the share text uses the same octal
        // form as the invite code.
        if (AccountManager.getInstance().getUid() > 0) {
            TextView uidView = (TextView) findView(R.id.uid);
            uidView.setText(Long.toOctalString(AccountManager.getInstance().getUid()));
        }
    }

    @Override
    public void onActivityResult(final int requestCode,
                                 final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 belongs to the settings screen, whose result is ignored; only successful
        // results go on.
        if (requestCode != 0 && resultCode == Activity.RESULT_OK) {
            if (requestCode == 401) {// 照相机程序返回的,再次调用图片剪辑程序去修剪图片
                // The camera image is expected at camera.jpg in external storage and is cropped to
                // at most 300 by 300.
                cropImage(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "camera.jpg")), 300, 300, 403);
            } else if (requestCode == 402) {// 直接从相册获取
                cropImage(data.getData(), 300, 300, 403);
            } else if (requestCode == 403) {// 系统裁剪
                if (data != null) {
                    try {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            // The returned bitmap is written as an 80 percent quality JPEG to a
                            // new temp file, and that file is uploaded. The stream is closed even
                            // if compressing fails; any failure is logged and no upload happens.
                            Bitmap bitmap = extras.getParcelable("data");

                            if (bitmap != null) {
                                String imagePath = FileUtils.getTmpCachedFile(System.currentTimeMillis() + ".jpg");
                                File file = new File(imagePath);
                                FileOutputStream fos = new FileOutputStream(file);
                                try {
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                                    fos.flush();
                                } finally {
                                    fos.close();
                                }
                                uploadAvatar(imagePath);
                            }
                        }
                    } catch (Exception e) {
                        Logger.error(e.getMessage(), e);
                    }
                }
            } else if (requestCode == 6709) {// 本地裁剪

                // The crop library has already written into cropOutputPath, so that path is
                // uploaded directly.
                uploadAvatar(cropOutputPath);
            }
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.logout:
                showLogoutDialog();
                break;
            case R.id.change_avatar:
                // Opens a chooser over the gallery's image picker; the result arrives as 402 and
                // goes on to cropping.
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "选择一张图片吧~"), 402);
                break;
            case R.id.edit_alias:
                intent = new Intent();
                intent.setClass(context, AliasActivity.class);
                startActivity(intent);
                break;
            case R.id.user_score:
                intent = new Intent();
                intent.setClass(context, ScoreActivity.class);
                startActivity(intent);
                break;
            case R.id.item_settings:
                intent = new Intent();
                intent.setClass(context, OptimizeActivity.class);
                // Started for a result with code 0, which onActivityResult skips.
                startActivityForResult(intent, 0);
                break;
            case R.id.item_feedback:
                intent = new Intent();
                intent.setClass(context, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.item_help:
                Uri uri = Uri.parse("http://www.travelapp.example/welcome/help.html");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            case R.id.item_privacy:
                intent = new Intent();
                intent.setClass(context, MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.item_invite_code:
                intent = new Intent();
                intent.setClass(context, InviteCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.item_share:
                // Shares a text message through WeChat that embeds the user's octal uid as the
                // invite code.
                Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(1);
                sp.setText("你还在为旅途归来，手机里爆满的照片而发愁么？快来下载《途迹》APP吧.\nhttp://download.travelapp.example/app\n下载并填写邀请码" + Long.toOctalString(AccountManager.getInstance().getUid()) + "更有出境旅行大奖等你抢");
                weChat.share(sp);
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        registerEnabled = false;
        // Restores the crop path only when this instance has none, so a path set since creation is
        // not overwritten by the saved one.
        if (savedInstanceState != null && cropOutputPath == null) {
            cropOutputPath = savedInstanceState.getString("cropOutputPath");
        }
        return super.createView(inflater, container, savedInstanceState, R.layout.layout_menu_fragment);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a crop result arriving after recreation still knows which file to upload.
        outState.putString("cropOutputPath", cropOutputPath);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAccount();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
