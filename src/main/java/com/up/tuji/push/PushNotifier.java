/*
 * Singleton that starts the Baidu push service, turns incoming JSON payloads into system
 * notifications and registers or removes this device's push channel with the server.
 * handlePushMessage parses a payload and sends key1 value 1000 to a notification that opens
 * WebActivity on key2, and every other value to one shown only when key5 equals the logged-in
 * account id. bindChannel PUTs the stored channel and user ids with this object as listener, and
 * onResponse posts another bind after 3000 ms for any reply other than "success". If ids or
 * account are missing, bindChannel schedules a push restart instead. One
 * NotificationCompat.Builder is shared, so each notification overwrites its intent, text and
 * ticker.
 */
package com.up.tuji.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushManager;
import com.up.tuji.R;
import com.up.tuji.TujiApp;
import com.up.tuji.WebActivity;
import com.up.tuji.client.account.Account;
import com.up.tuji.client.push.APSMessage;
import com.up.tuji.client.push.PushChannel;
import com.up.tuji.net.ApiRequestTask;
import com.up.tuji.net.HttpMethod;
import com.up.tuji.net.ResponseListener;
import com.up.tuji.util.AccountManager;
import com.up.tuji.util.JsonUtils;

import java.util.Observable;

public class PushNotifier extends Observable implements ResponseListener {
	/**
	 * Created on the first getInstance call and then kept for the life of the process.
	 */
	private static PushNotifier instance;
	private NotificationCompat.Builder builder;
	private NotificationManager notificationManager;
	/**
	 * Notifications use ids base + 1 and base + 2, so each kind replaces its own previous
	 * notification instead of stacking up.
	 */
	private int baseNotificationId = 10000;
	/**
	 * Application context, also read by PushStartTask through package access.
	 */
	Context context = TujiApp.getInstance();

	private PushNotifier() {
		PushManager.startWork(context, 0, "YOUR_PUSH_API_KEY");
		
		builder = new NotificationCompat.Builder(context);
		builder.setContentTitle("新消息").setSmallIcon(R.drawable.tuji_push_logo);
		// "notification" is the value of Context.NOTIFICATION_SERVICE.
		notificationManager = (NotificationManager)context.getSystemService("notification");
		
		//闪光
		builder.setLights(Color.BLUE, 300, 3000);
		builder.setOngoing(false);
	}

	public static PushNotifier getInstance() {
		if (instance == null) {
			instance = new PushNotifier();
		}
		return instance;
	}
	
	private void showNotification(APSMessage message) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The url taken from key2 and the from_notification flag travel to WebActivity as intent
		// extras.
		bundle.putSerializable("url", message.getKey2());
		bundle.putBoolean("from_notification", true);
		intent.putExtras(bundle);
		intent.setClass(context, WebActivity.class);
		
		builder.setAutoCancel(true);
		// Request code 100 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
		// extras with each new message.
		builder.setContentIntent(PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		builder.setContentText(message.getAps().getAlert());
		builder.setTicker(message.getAps().getAlert());
		notificationManager.notify(baseNotificationId + 1, builder.build());
	}
	
	private void showUserNotification(APSMessage message) {
		long accountId = AccountManager.getInstance().getUid();
		// Only logged-in users (uid above zero) can receive these; otherwise the message is
		// dropped silently.
		if (accountId > 0) {
			try {
				// A null or non-numeric key5 makes parseLong throw; the catch below prints it and
				// nothing is shown.
				if (Long.parseLong(message.getKey5()) == accountId) {
					builder.setAutoCancel(true);
					// Cleared because the shared builder may still carry the WebActivity intent
					// set by showNotification.
					builder.setContentIntent(null);
					builder.setContentText(message.getAps().getAlert());
					builder.setTicker(message.getAps().getAlert());
					notificationManager.notify(baseNotificationId + 2, builder.build());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 延时启动推送服务，已绑定时不再启动
	 * 
	 * @param delay 延时执行的时间 以毫秒为单位
	 */
	public void scheduleStart(int delay) {
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one, such as the main thread; PushStartTask runs there after delay ms.
		Handler handler = new Handler();
		handler.postDelayed(new PushStartTask(this), delay);
	}
	
	@Override
	public void onResponse(Object response, int returnCode, Object extra, Object extra1) {
		// Any reply other than exactly "success" posts another bind 3000 ms later, so failures
		// keep retrying until the server accepts.
		if (!TextUtils.equals(response.toString(), "success")) {
			Handler handler = new Handler();
			handler.postDelayed(new PushBindTask(this), 3000);
		}
	}
	
	/**
	 * 当收到APS之后需要定制的操作
	 * 
	 * @param jsonPayload json格式的APS 消息
	 */
	public void handlePushMessage(String jsonPayload) {
		try {
			APSMessage message = (APSMessage) JsonUtils.fromJson(jsonPayload, APSMessage.class);
			if (message != null) {
				// A null or non-numeric key1 throws here and the catch drops the message; for
				// example key1 "1000" goes to showNotification and "5" to showUserNotification.
				int type = Integer.valueOf(message.getKey1());
				if (type == 1000) {
					showNotification(message);
				} else {
					showUserNotification(message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 绑定APSChannel
	 */
	public void bindChannel() {
		// Channel and user ids come from the private preferences file com.up.tuji, a separate
		// store from the default preferences PushBindPrefs uses.
		SharedPreferences sp = context.getSharedPreferences("com.up.tuji", Context.MODE_PRIVATE);
		String channelId = sp.getString("push_channel_id", "");
		String userId = sp.getString("push_user_id", "");
		Account account = AccountManager.getInstance().getAccount();
		// Without both ids and a logged-in account nothing is sent; the push service is restarted
		// in 3000 ms instead.
		if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(userId) || account == null) {
			PushNotifier.getInstance().scheduleStart(3000);
			return;
		}
		
		// Passing this as listener routes the server reply to onResponse, which drives the retry.
		ApiRequestTask task = new ApiRequestTask(HttpMethod.PUT, this,
				"/push/pushChannel", context, 1);
		PushChannel channel = new PushChannel();
		channel.setAccountId(account.getAccountId());
		channel.setChannelId(channelId);
		channel.setUserId(userId);
		task.addParam("pushChannel", JsonUtils.toJson(channel));
		task.execute();
	}
	
	/**
	 * 解除APS推送通道
	 */
	public void unbindChannel() {
		SharedPreferences sp = context.getSharedPreferences("com.up.tuji", Context.MODE_PRIVATE);
		String channelId = sp.getString("push_channel_id", "");
		String userId = sp.getString("push_user_id", "");
		
		// With either id missing there is no channel to remove, so the method returns without a
		// request.
		if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(userId)) {
			return;
		}
		
		// No listener is given, so a failed DELETE is neither reported nor retried; the account id
		// is not sent.
		ApiRequestTask task = new ApiRequestTask(HttpMethod.DELETE, null, "/push/pushChannel", context, 1);
		PushChannel channel = new PushChannel();
		channel.setChannelId(channelId);
		channel.setUserId(userId);
		task.addParam("pushChannel", JsonUtils.toJson(channel));
		task.execute();
	}
}
