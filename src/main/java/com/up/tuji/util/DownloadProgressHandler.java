/*
 * Drives the upgrade notification for an APK download. The constructor builds a notification whose
 * tap opens the package at the owner's apkPath for installation. handleMessage then updates that
 * notification from message codes: 1000 verifies the checksum and either installs or reports
 * failure, 1002 carries an Integer percentage shown as progress, and 1005 marks the download
 * complete. The constructor writes notificationBuilder and notificationManager into the owner, so
 * it must run before any message arrives. Checksum failure and completion both clear the owner's
 * checking flag.
 */
package com.up.tuji.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.up.tuji.R;

import java.io.File;

class DownloadProgressHandler extends Handler {
	DownloadProgressHandler(final UpdateManager owner) {
		super();
		this.owner = owner;

		owner.notificationBuilder = new NotificationCompat.Builder(owner.context);
		owner.notificationBuilder.setContentTitle("软件升级").setSmallIcon(R.drawable.update_icon);

		// Tapping the notification opens the downloaded package for installation
		Intent temIntent = new Intent();
		temIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		temIntent.setAction(Intent.ACTION_VIEW);
		// The intent captures apkPath as it is at construction time, so the path must already be
		// set when this handler is created.
		temIntent.setDataAndType(Uri.fromFile(new File(owner.apkPath)), "application/vnd.android.package-archive");

		owner.notificationBuilder.setAutoCancel(true);
		// Request code 100 with FLAG_UPDATE_CURRENT reuses a matching pending intent and updates
		// its extras instead of creating a second one.
		owner.notificationBuilder.setContentIntent(PendingIntent.getActivity(owner.context, 100, temIntent, PendingIntent.FLAG_UPDATE_CURRENT));
		// 将下载任务添加到通知栏中
		owner.notificationManager = (NotificationManager) owner.context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
	}

	private final UpdateManager owner;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 下载完毕后变换通知形式
		if (1000 == msg.what) {
			boolean checkSuccess = owner.verifyChecksum();
			if (checkSuccess) {
				owner.installApk(owner.apkPath);
			} else {
				Toast.makeText(owner.context, owner.context.getString(R.string.checksum_failure), Toast.LENGTH_SHORT).show();
				// A maximum of 0 with progress 0 removes the progress bar from the notification.
				owner.notificationBuilder.setProgress(0, 0, false);
				owner.notificationBuilder.setContentText("下载失败");
				// The owner's timeout value serves as the notification id, so every update
				// replaces the same notification.
				owner.notificationManager.notify(owner.timeout, owner.notificationBuilder.build());
				owner.checking = false;
			}
		} else if (1002 == msg.what) {
			Logger.debug(UpdateManager.TAG, msg.obj + "%");
			// msg.obj must be an Integer from 0 to 100; any other type throws ClassCastException.
			owner.notificationBuilder.setProgress(100, (Integer) msg.obj, false);
			owner.notificationBuilder.setContentText("下载中");
			owner.notificationManager.notify(owner.timeout, owner.notificationBuilder.build());
		} else if (1005 == msg.what) {
			owner.notificationBuilder.setProgress(100, (Integer) msg.obj, false);
			owner.notificationBuilder.setContentText("下载完成");
			owner.notificationManager.notify(owner.timeout, owner.notificationBuilder.build());
			owner.checking = false;
		}
	}
}
