/*
 * Keeps the app's login and registration state in a process-wide Observable and notifies observers
 * of each outcome. Email sign-in, email registration and third-party sign-in each start an
 * ApiRequestTask with this object as listener. onResponse maps the returned sender and status code
 * to a LoginState or RegisterState and notifies an AccountEvent. applyAccount persists a
 * successful account to the database and to the "up_uid" preference, which getUid and getAccount
 * read back; logout clears all of it and replaces the singleton.
 */
package com.up.tuji.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.up.tuji.TujiApp;
import com.up.tuji.net.ApiRequestTask;
import com.up.tuji.net.HttpMethod;
import com.up.tuji.net.ResponseListener;
import com.up.tuji.client.account.Account;
import com.up.tuji.db.model.DBAccount;
import com.up.tuji.db.model.DBCloudTravel;
import com.up.tuji.db.model.DBSelectedTravel;
import com.up.tuji.db.model.DBTravelInfo;
import com.up.tuji.push.PushNotifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class AccountManager extends Observable implements ResponseListener {
	private static String TAG = AccountManager.class.getName();
	private static AccountManager instance = null;

	/**
	 * Package-private so that PlatformLoginListener can reset it to IDLE when a third-party login
	 * is cancelled or fails.
	 */
	LoginState loginState = LoginState.IDLE;
	private RegisterState registerState = RegisterState.IDLE;

	/**
	 * Built on the application's main looper, so messages posted through it reach observers on the
	 * main thread whatever thread posts them.
	 */
	Handler handler = new AccountHandler(this, TujiApp.getInstance()
			.getMainLooper());

	private AccountManager() {
	}

	/**
	 * Creates the instance on first call. After logout this returns a different object, so a
	 * reference held from before logout still points at the old state.
	 */
	public static AccountManager getInstance() {
		if (instance == null)
			instance = new AccountManager();
		return instance;
	}

	// Re-declared so AccountHandler in this package can mark changes
	@Override
	protected synchronized void setChanged() {
		super.setChanged();
	}

	/**
	 * A platform that is already authorized with a known user id goes straight to server sign-in.
	 * Otherwise showUser starts the SDK's authorization, and PlatformLoginListener either
	 * continues with loginByOtherPlatform or resets the state.
	 */
	public void loginByPlatform(Platform weibo) {
		if (weibo == null)
			return;
		loginState = LoginState.LOGGING;
		if (weibo.isValid() && weibo.getDb().getUserId() != null) {
			loginByOtherPlatform(weibo);
			return;
		} else {
			weibo.setPlatformActionListener(new PlatformLoginListener(this));
			weibo.showUser(null);
		}
	}

	public void login(Account account) {
		applyAccount(account, false);
	}

	/**
	 * Observers receive a two-element list, [LOGGED, isRegister], rather than an AccountEvent.
	 * login passes false, and the registration path in onResponse also goes through login, so
	 * isRegister is false there too.
	 */
	public void applyAccount(Account account, boolean isRegister) {
		if (account == null)
			return;
		this.account = account;
		loginState = LoginState.LOGGED;
		new DBAccount(account).save();
		SharedPreferences sp = TujiApp.getInstance().getSharedPreferences(
				"com.up.tuji", Activity.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putLong("up_uid", this.account.getAccountId());
		ed.commit();

		List<Object> resultList = new ArrayList<Object>();
		resultList.add(loginState);
		resultList.add(isRegister);
		this.setChanged();
		this.notifyObservers(resultList);
	}

	private Account account;
	private long uid;

	public void onResponse(Object sender, int statusCode, Object response,
			Object userData) {

		// userData must hold an integer string. The cases match the codes this class hands to
		// ApiRequestTask: 200 for registration, 100 for email sign-in and 101 for platform
		// sign-in. Any other code changes no state and notifies no observer.
		int requestCode = Integer.parseInt(userData.toString());

		AccountEvent ae = new AccountEvent(this);
		ae.requestCode = requestCode;

		switch (requestCode) {
		case 200:
			try {
				String result = sender.toString();
				if ("success".equals(result)) {
					String json = response.toString();
					// Trace of a success: status 0 with account JSON sets SUCCESS, and login first
					// notifies observers with [LOGGED, false], then the AccountEvent with SUCCESS
					// follows. Status 10201 gives ACCOUNT_EXIST and 10203 gives USER_ERROR,
					// without touching the login state.
					if (statusCode == 10201) {
						registerState = RegisterState.ACCOUNT_EXIST;
					} else if (statusCode == 10203) {
						registerState = RegisterState.USER_ERROR;
					} else {
						Account acnt = JsonUtils.fromJson(json, Account.class);
						if (acnt != null) {
							registerState = RegisterState.SUCCESS;
							login(acnt);
						} else {
							registerState = RegisterState.NET_ERROR;
						}
					}
					// Runs after every "success" reply, including the error codes above.
					PushNotifier.getInstance().bindChannel();
				} else {
					registerState = RegisterState.NET_ERROR;
				}
				ae.registerState = registerState;
				this.setChanged();
				this.notifyObservers(ae);
			} catch (Exception ex) {
				// A JSON parse failure or any other exception here ends as NET_ERROR, so observers
				// still receive an event for the reply.
				Logger.error(TAG, ex.getMessage(), ex);
				registerState = RegisterState.NET_ERROR;
				ae.registerState = registerState;
				this.setChanged();
				this.notifyObservers(ae);
			}
			return;
		case 100:
		case 101:
			try {
				String result = sender.toString();
				if ("success".equals(result)) {
					String json = response.toString();
					// Login mapping: 10003 is PASSWORD_ERROR and 10002 is USER_ERROR. Other codes
					// need a parseable account to become LOGGED, and otherwise become NET_ERROR.
					if (statusCode == 10003) {
						loginState = LoginState.PASSWORD_ERROR;
					} else if (statusCode == 10002) {
						loginState = LoginState.USER_ERROR;
					} else {
						Account acnt = JsonUtils.fromJson(json, Account.class);
						if (acnt != null) {
							loginState = LoginState.LOGGED;
							login(acnt);
						} else {
							loginState = LoginState.NET_ERROR;
						}
					}
					PushNotifier.getInstance().bindChannel();
				} else {
					loginState = LoginState.NET_ERROR;
				}
				ae.loginState = loginState;
				ae.loading = false;
				this.setChanged();
				this.notifyObservers(ae);
			} catch (Exception ex) {
				Logger.error(TAG, ex.getMessage(), ex);
				loginState = LoginState.NET_ERROR;
				ae.loginState = loginState;
				ae.loading = false;
				this.setChanged();
				this.notifyObservers(ae);
			}
			return;
		}
	}

	/**
	 * A blank email or password, or a sign-in already LOGGING, returns without a request or a
	 * notification. LOGGING is left only when a response, or a platform cancel or error, sets
	 * another state.
	 */
	public void signInByEmail(String userName, String password) {
		if (userName == null || userName.equalsIgnoreCase(""))
			return;
		if (password == null || password.equalsIgnoreCase(""))
			return;
		if (loginState == LoginState.LOGGING)
			return;
		loginState = LoginState.LOGGING;
		ApiRequestTask task = new ApiRequestTask(HttpMethod.GET, this,
				"/account/signon/email", TujiApp.getInstance(), 100);
		task.setListener(this);
		task.addParam("email", userName);
		task.addParam("password", password);
		task.execute();
	}

	public LoginState getLoginState() {
		return loginState;
	}

	public void loginByOtherPlatform(Platform weibo) {
		// Code 2003 is chosen for Wechat, 2002 for QQ and 2001 for any other platform name. logout
		// checks the same codes when it removes SDK authorizations.
		int platform = 2001;
		if (weibo.getName().equalsIgnoreCase(Wechat.NAME)) {
			platform = 2003;
		} else if (weibo.getName().equalsIgnoreCase(QQ.NAME)) {
			platform = 2002;
		}
		ApiRequestTask task = new ApiRequestTask(HttpMethod.GET, this,
				"/account/signon/other", TujiApp.getInstance(), 101);
		task.setListener(this);
		Account account = new Account();
		account.setPlatform(platform);
		// Wechat accounts are identified by the stored "unionid" value instead of the SDK user id.
		if (weibo.getName().equalsIgnoreCase(Wechat.NAME)) {
			account.setUID(weibo.getDb().get("unionid"));
		} else {
			account.setUID(weibo.getDb().getUserId());
		}
		account.setToken(weibo.getDb().getToken());
		account.setExpire(weibo.getDb().getExpiresTime());
		account.setAvatar(weibo.getDb().getUserIcon());
		account.setAlias(weibo.getDb().getUserName());
		task.addParam("jsonAccount", JsonUtils.toJson(account));
		task.execute();
	}

	public void signUpByEmail(String email, String password) {
		if (email == null || email.equalsIgnoreCase(""))
			return;
		if (password == null || password.equalsIgnoreCase(""))
			return;
		// onResponse replaces SIGNING with a result state, so a second sign-up is blocked only
		// while one is in flight.
		if (registerState == RegisterState.SIGNING)
			return;
		registerState = RegisterState.SIGNING;
		ApiRequestTask task = new ApiRequestTask(HttpMethod.PUT, this,
				"/account/registration/email", TujiApp.getInstance(), 200);
		task.setListener(this);
		Account acnt = new Account();
		acnt.setEmail(email);
		acnt.setPassword(password);
		task.addParam("jsonAccount", JsonUtils.toJson(acnt));
		task.execute();

	}

	/**
	 * Loads the cached account from DBAccount by uid on first use. With no stored uid, getUid
	 * returns -1 and the lookup is made with -1.
	 */
	public Account getAccount() {
		if (account == null)
			account = DBAccount.get(getUid());
		return account;
	}

	public long getUid() {
		// Any value of 0 or less counts as unset, so while no uid is stored each call re-reads the
		// preference and returns -1.
		if (uid <= 0) {
			TujiApp app = TujiApp.getInstance();
			SharedPreferences sp = app.getSharedPreferences("com.up.tuji",
					Activity.MODE_PRIVATE);
			uid = sp.getLong("up_uid", -1);
		}
		return uid;
	}

	public void logout() {
		// unbind channel
		PushNotifier.getInstance().unbindChannel();

		uid = -1;
		// getAccount runs before either platform check and loads the account from the database if
		// needed, so the else branch can read the field directly.
		if (getAccount() != null && account.getPlatform() == 2002) {
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			qq.removeAccount();
		} else if (account != null && account.getPlatform() == 2001) {
			Platform wb = ShareSDK.getPlatform(SinaWeibo.NAME);
			wb.removeAccount();
		}
		account = null;
		TujiApp app = TujiApp.getInstance();
		SharedPreferences sp = app.getSharedPreferences("com.up.tuji",
				Activity.MODE_PRIVATE);
		Editor ed = sp.edit();
		// Clears the whole "com.up.tuji" preference file, not only up_uid.
		ed.clear();
		ed.commit();

		DBTravelInfo.deleteAll();
		DBCloudTravel.deleteAll();
		DBSelectedTravel.deleteAll();

		// Later getInstance calls get a fresh manager with IDLE states and an empty observer list;
		// this old object keeps its observers.
		instance = new AccountManager();
	}
}
