/*
 * Continues a third-party authorization that AccountManager.loginByPlatform started. On completion
 * it hands the platform to loginByOtherPlatform for server sign-in. On cancel or error it resets
 * loginState to IDLE and posts an AccountEvent with code 101 through the manager's main-looper
 * handler; on error it first removes the SDK authorization.
 */
package com.up.tuji.util;

import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.up.tuji.TujiApp;

import java.util.HashMap;

class PlatformLoginListener implements PlatformActionListener {
	final AccountManager accountManager;

	PlatformLoginListener(AccountManager accountManager) {
		this.accountManager = accountManager;
	}

	public void onCancel(Platform platform, int action) {
		AccountEvent ae = new AccountEvent(accountManager);
		ae.requestCode = 101;
		accountManager.loginState = LoginState.IDLE;
		ae.loginState = accountManager.loginState;
		Message msg = accountManager.handler.obtainMessage();
		msg.obj = ae;
		accountManager.handler.sendMessage(msg);
	}

	public void onComplete(Platform np, int action,
			HashMap<String, Object> result) {
		accountManager.loginByOtherPlatform(np);
	}

	public void onError(Platform np, int action, Throwable ex) {
		np.removeAccount();
		AccountEvent ae = new AccountEvent(accountManager);
		ae.requestCode = 101;
		accountManager.loginState = LoginState.IDLE;
		ae.loginState = accountManager.loginState;
		Message msg = accountManager.handler.obtainMessage();
		msg.obj = ae;
		accountManager.handler.sendMessage(msg);
		if (ex instanceof WechatClientNotExistException) {
			// When WeChat is missing, a looper is prepared on this callback thread so a toast can
			// be shown from it; loop then keeps the thread processing messages.
			Looper.prepare(); 
			Toast.makeText(TujiApp.getInstance(), "您未安装微信客户端，请使用其它登录方式",
					Toast.LENGTH_LONG).show();
			Looper.loop();

		}
	}
}
