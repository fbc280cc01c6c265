/*
 * Login screen with a rotating background of stored images, an email sign-in panel, an email
 * sign-up form, a reset-email form and ShareSDK sign-in through Sina Weibo, QQ and WeChat. Email
 * sign-in and sign-up go through AccountManager with an MD5 of the password from Md5Util using
 * DigestLength.EL_16. Results arrive in update only while the activity is resumed, because it
 * registers as an observer in onResume and unregisters in onPause. The reset request goes straight
 * out through ApiRequestTask with token 100 and is handled in onResponse. A LOGGED or SUCCESS
 * result sets RESULT_OK and finishes the activity.
 */
package com.up.tuji;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.up.tuji.client.metadata.Image;
import com.up.tuji.db.model.DBImage;
import com.up.tuji.net.ApiRequestTask;
import com.up.tuji.net.HttpMethod;
import com.up.tuji.net.ResponseListener;
import com.up.tuji.util.AccountEvent;
import com.up.tuji.util.AccountFormatter;
import com.up.tuji.util.AccountManager;
import com.up.tuji.util.DigestLength;
import com.up.tuji.util.FileUtils;
import com.up.tuji.util.LoginState;
import com.up.tuji.util.Logger;
import com.up.tuji.util.Md5Util;
import com.up.tuji.util.RegisterState;
import com.up.tuji.view.AutoImageSwitcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class LoginActivity extends TActivity implements View.OnClickListener, ResponseListener, Observer {

	/**
	 * 主面板、登录面板和注册面板的出入动画
	 */
	private Animation enterAnimation, reverseEnterAnimation, exitAnimation, reverseExitAnimation;
	/**
	 * 是否进入注册页面
	 */
	private boolean isSignUp = false;
	/**
	 * 登录页面各视图：主面板、登录面板、重置面板
	 */
	private View mainPanel, signInPanel, resetPanel;
	/**
	 * 输入框：登录账户、登录密码、注册账户、注册密码、重置邮箱
	 */
	private EditText accountInput, passwordInput, signUpAccountInput, signUpPasswordInput, resetEmailInput;
	/**
	 * 登录按钮
	 */
	View loginButton;
	/**
	 * 注册和重置的提交视图
	 */
	private View signUpPanel, resetEmailPanel;
	/**
	 * 登录错误情况提示
	 */
	TextView loginErrorText, signUpErrorText, resetErrorText;
	/**
	 * 进度条
	 */
	private ProgressBar progressBar;
	/**
	 * 账户系统现有状态
	 */
	private LoginState loginState = LoginState.IDLE;
	/**
	 * 注册状态
	 */
	private RegisterState signUpState = RegisterState.IDLE;
	/**
	 * 用户名和密码输入监听器
	 */
	private TextWatcher accountWatcher = new AccountWatcherAdapter(this), passwordWatcher = new PasswordWatcherAdapter(
			this), signUpWatcher = new SignUpWatcherAdapter(this), resetWatcher = new ResetWatcherAdapter(this);

	/**
	 * 隐藏主面板，显示输入邮箱和密码面板
	 * 
	 * @param move
	 *            是否添加切换动画
	 */
	private void showSignInPanel(boolean move) {
		// Acts only when the sign-in panel is not already showing, so repeated calls replay
		// nothing. Animations run only when move is false; passing true swaps visibility
		// instantly.
		if (signInPanel.getVisibility() != View.VISIBLE) {
			signInPanel.setVisibility(View.VISIBLE);
			mainPanel.setVisibility(View.INVISIBLE);
			if (!move) {
				signInPanel.startAnimation(enterAnimation);
				mainPanel.startAnimation(exitAnimation);
			}
		}
	}

	/**
	 * 初始化页面，添加各种监听器<br>
	 * 此方法用于初始化登录界面及轮播DBImage view并设置各元素对应的事件<br>
	 */
	private void bindViews() {
		findViewById(R.id.btn_dash_close_sign_in).setOnClickListener(this);
		findViewById(R.id.btn_dash_open_sign_in).setOnClickListener(this);
		findViewById(R.id.btn_dash_open_sign_up).setOnClickListener(this);
		findViewById(R.id.btn_dash_close_sign_up).setOnClickListener(this);
		findViewById(R.id.btn_dash_back).setOnClickListener(this);
		findViewById(R.id.btn_login_qq).setOnClickListener(this);
		findViewById(R.id.btn_login_sina).setOnClickListener(this);
		findViewById(R.id.btn_login_wx).setOnClickListener(this);
		findViewById(R.id.btn_sign_in).setOnClickListener(this);
		// The signup_pannel view is both the sign-up submit target and the view hidden while a
		// sign-up is pending.
		findViewById(R.id.signup_pannel).setOnClickListener(this);
		findViewById(R.id.btn_dash_submitreset).setOnClickListener(this);
		findViewById(R.id.btn_dash_setting).setOnClickListener(this);
		// 实例化主面板容器
		mainPanel = findViewById(R.id.main_layer);
		signInPanel = findViewById(R.id.login_layer);
		resetPanel = findViewById(R.id.reset_layer);
		accountInput = (EditText) findViewById(R.id.et_account);
		passwordInput = (EditText) findViewById(R.id.et_password);
		signUpAccountInput = (EditText) findViewById(R.id.et_signup_account);
		signUpPasswordInput = (EditText) findViewById(R.id.et_signup_password);
		resetEmailInput = (EditText) findViewById(R.id.et_reset_email);
		loginButton = findViewById(R.id.btn_sign_in);
		loginErrorText = (TextView) findViewById(R.id.tv_sign_in_err);
		signUpErrorText = (TextView) findViewById(R.id.tv_sign_up_err);
		resetErrorText = (TextView) findViewById(R.id.tv_reset_err);
		// 监听文字输入
		accountInput.addTextChangedListener(accountWatcher);
		passwordInput.addTextChangedListener(passwordWatcher);
		// The Go key on the password field is handled by LoginGoKeyListener, which is handed this
		// activity.
		passwordInput.setOnKeyListener(new LoginGoKeyListener(this));
		// 实例化注册面板
		signUpPanel = findViewById(R.id.signup_pannel);
		resetEmailPanel = findViewById(R.id.btn_dash_submitreset);
		// 实例化注册面板输入框
		signUpAccountInput.addTextChangedListener(signUpWatcher);
		signUpPasswordInput.addTextChangedListener(signUpWatcher);
		signUpPasswordInput.setOnKeyListener(new LoginNextKeyListener(this));
		resetEmailInput.addTextChangedListener(resetWatcher);
		resetEmailInput.setOnKeyListener(new LoginSubmitKeyListener(this));
		// 实例化进度条
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		// 实例化轮播图片视图
		AutoImageSwitcher imageSwitcher = (AutoImageSwitcher) findViewById(R.id.image_chooser);
		imageSwitcher.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageSwitcher.setFilterType(2000);
		// 设置渐入渐出动画
		Animation in = new AlphaAnimation(0.0f, 1.0f);
		in.setDuration(2000);
		Animation out = new AlphaAnimation(1.0f, 0.0f);
		out.setDuration(2000);
		imageSwitcher.setInAnimation(in);
		imageSwitcher.setOutAnimation(out);
		// Background images cross-fade over 2 s and flip every 10 s.
		imageSwitcher.setFlipInterval(10000);
		// 获取背景图片URL
		List<String> imageList = new ArrayList<String>();
		for (Image image : DBImage.getAll()) {
			// Images with status 2 are skipped, and the rest become file URLs. An empty table
			// gives an empty list.
			if (image.getStatus() != 2) {
				imageList.add(FileUtils.toFileUrl(image.getUrl()));
			}
		}
		// 设置图片并开始轮播
		imageSwitcher.setImages(imageList);
		// 显示登录面板
		openSignIn();
	}

	/**
	 * 显示主面板，隐藏输入邮箱和密码面板
	 * 
	 * @param move
	 *            是否添加动画
	 */
	private void showMainPanel(boolean move) {
		// Mirror of showSignInPanel: it acts only while sign-in is visible and animates only when
		// move is false.
		if (signInPanel.getVisibility() == View.VISIBLE) {
			signInPanel.setVisibility(View.INVISIBLE);
			mainPanel.setVisibility(View.VISIBLE);
			if (!move) {
				signInPanel.startAnimation(reverseEnterAnimation);
				mainPanel.startAnimation(reverseExitAnimation);
			}
		}
	}

	/**
	 * 显示登录面板，同时显示切换动画<br>
	 */
	private void openSignIn() {
		showSignInPanel(false);
	}

	/**
	 * 隐藏登录面板，同时显示切换动画<br>
	 */
	private void closeSignIn() {
		showMainPanel(false);
	}

	/**
	 * 动态开启重置面板
	 */
	private void openSignUp() {
		// 不是重置面板
		if (resetPanel.getVisibility() != View.VISIBLE) {
			resetPanel.setVisibility(View.VISIBLE);
			mainPanel.setVisibility(View.INVISIBLE);
			// 面板启动切换动画
			resetPanel.startAnimation(reverseExitAnimation);
			mainPanel.startAnimation(reverseEnterAnimation);
		}
	}

	/**
	 * 动态关闭重置面板
	 */
	private void closeSignUp() {
		// 重置面板已显示
		if (resetPanel.getVisibility() == View.VISIBLE) {
			// Reverses openSignUp, sliding resetPanel out and the main panel back in.
			resetPanel.setVisibility(View.INVISIBLE);
			mainPanel.setVisibility(View.VISIBLE);
			// 面板启动切换动画
			resetPanel.startAnimation(exitAnimation);
			mainPanel.startAnimation(enterAnimation);
		}
	}

	/**
	 * 密码登录<br>
	 * 此方法用于用户点击密码登录按钮的操作<br>
	 */
	final void loginWithAccount() {
		// The keyboard is hidden before validation, so error text is not covered.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
		// 获取登录参数
		String email = accountInput.getText().toString().trim().toLowerCase();
		String password = passwordInput.getText().toString().trim();
		if (email != null && !email.equals("") && password != null && !password.equals("")) {
			if (AccountFormatter.isValidAccount(email)) {
				// The login button stays hidden with the progress bar showing until update
				// receives a login event or onResume finds IDLE.
				loginButton.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				// 使用邮箱登录，密码加密后发送
				AccountManager.getInstance().signInByEmail(email, Md5Util.md5Text(password, DigestLength.EL_16));
			} else {
				loginErrorText.setText(getString(R.string.signin_format_error));
			}
		} else {
			loginErrorText.setText(getString(R.string.signin_empty_error));
		}
	}

	/**
	 * 邮箱注册<br>
	 * 此方法用于调用注册方法注册邮箱<br>
	 */
	final void signUpWithAccount() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(signUpPasswordInput.getWindowToken(), 0);
		// 获取注册参数
		String signUpEmail = signUpAccountInput.getText().toString().trim().toLowerCase();
		String signUpPassword = signUpPasswordInput.getText().toString().trim();
		if (signUpEmail != null && !signUpEmail.equals("") && signUpPassword != null && !signUpPassword.equals("")) {
			if (AccountFormatter.isValidAccount(signUpEmail)) {
				// 进入加载状态
				signUpPanel.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				// 使用邮箱注册，密码加密后发送
				AccountManager.getInstance().signUpByEmail(signUpEmail, Md5Util.md5Text(signUpPassword, DigestLength.EL_16));
			} else {
				signUpErrorText.setText(getString(R.string.signin_format_error));
			}
		} else {
			signUpErrorText.setText(getString(R.string.signin_empty_error));
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sign_in:
			loginWithAccount();
			break;
		case R.id.btn_login_sina:
			// All three platform buttons show the same loading state; their outcome comes back
			// through update as a login event.
			AccountManager.getInstance().loginByPlatform(ShareSDK.getPlatform(SinaWeibo.NAME));
			loginButton.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_login_qq:
			AccountManager.getInstance().loginByPlatform(ShareSDK.getPlatform(QQ.NAME));
			loginButton.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_login_wx:
			AccountManager.getInstance().loginByPlatform(ShareSDK.getPlatform(Wechat.NAME));
			loginButton.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_dash_open_sign_in:
			// The ids and methods cross over here: btn_dash_open_sign_in opens the reset panel and
			// btn_dash_open_sign_up opens sign-in.
			openSignUp();
			break;
		case R.id.btn_dash_close_sign_in:
			closeSignIn();
			break;
		case R.id.btn_dash_back:
			navigateBack();
			break;
		case R.id.signup_pannel:
			signUpWithAccount();
			break;
		case R.id.btn_dash_open_sign_up:
			openSignIn();
			break;
		case R.id.btn_dash_close_sign_up:
			closeSignUp();
			break;
		case R.id.btn_dash_submitreset:
			sendResetEmail();
			break;
		case R.id.btn_dash_setting:
			// 跳转设置页面
			Intent intent = new Intent();
			intent.setClass(this, SettingActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 登录界面入口<br>
	 * 支持邮箱登录，以及新浪微博、QQ、微信登录（ShareSDK）<br>
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// 加载动画
		enterAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_left_to_right_enter);
		reverseEnterAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_right_to_left_enter);
		exitAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_left_to_right_exit);
		reverseExitAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_right_to_left_exit);
		// 读取是否进入注册页面
		Intent it = getIntent();
		if (it != null) {
			Bundle b = it.getExtras();
			if (b != null) {
				// Defaults to false when the extra is absent.
				isSignUp = b.getBoolean("is_sign_up", false);
			}
		}
		bindViews();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops account events from touching views while paused.
		AccountManager.getInstance().deleteObserver(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		AccountManager.getInstance().addObserver(this);
		// 获取登录状态
		loginState = AccountManager.getInstance().getLoginState();
		// 账户系统闲置
		if (loginState == LoginState.IDLE) {
			loginButton.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			loginButton.setEnabled(true);
		} else if (loginState == LoginState.LOGGED) {
			setResult(RESULT_OK);
			LoginActivity.this.finish();
		}
	}

	/**
	 * 发送一个重置请求邮件到注册的邮箱
	 */
	final void sendResetEmail() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(signUpPasswordInput.getWindowToken(), 0);
		// 获取账户信息
		String email = resetEmailInput.getText().toString().trim().toLowerCase();
		if (email != null && !email.equals("")) {
			if (AccountFormatter.isValidAccount(email)) {
				// 进入加载状态
				resetEmailPanel.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				// 发送重置请求
				ApiRequestTask request = new ApiRequestTask(HttpMethod.GET, this, "/account/password/reset/email",
						TujiApp.getInstance(), 100);
				request.setListener(this);
				request.addParam("email", email);
				request.execute();
			} else {
				resetErrorText.setText(getString(R.string.signin_format_error));
			}
		} else {
			resetErrorText.setText(getString(R.string.email_empty_error));
		}
	}

	@Override
	public void onResponse(Object response, int statusCode, Object data, Object token) {
		// The token is parsed as an integer and only 100 is handled; any other token is ignored.
		switch (Integer.parseInt(token.toString())) {
		case 100:
			try {
				// A "success" response with status 10008 or 10202 shows a specific error, and
				// "success" with any other status shows nothing. Any other response, or any
				// exception such as a null response, shows the network error.
				if ("success".equals(response.toString())) {
					if (statusCode == 10008) {
						this.resetErrorText.setText(getString(R.string.server_error_emailNotReg));
					} else if (statusCode == 10202) {
						this.resetErrorText.setText(getString(R.string.server_error_uncheckedRegister));
					}
				} else {
					this.resetErrorText.setText(getString(R.string.err_net));
				}
			} catch (Exception e) {
				Logger.error(className, e.getMessage(), e);
				this.resetErrorText.setText(getString(R.string.err_net));
			}
			// 恢复按钮
			progressBar.setVisibility(View.INVISIBLE);
			resetEmailPanel.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// 账户管理器通知
		if (observable instanceof AccountManager && data instanceof AccountEvent) {
			AccountEvent event = (AccountEvent) data;
			// requestCode 200 marks a sign-up result, and every other code is treated as a login
			// result.
			if (event.requestCode != 200) {
				// 登录结果
				loginState = event.loginState;
				// Login controls are restored before the outcome is checked, even when LOGGED then
				// finishes the activity.
				loginButton.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
				loginButton.setEnabled(true);
				switch (loginState) {
				case NET_ERROR:
					loginErrorText.setText(getString(R.string.err_net));
					break;
				case PASSWORD_ERROR:
					// A wrong password clears only the password; USER_ERROR clears both fields.
					passwordInput.setText("");
					loginErrorText.setText(getString(R.string.err_password));
					break;
				case USER_ERROR:
					accountInput.setText("");
					passwordInput.setText("");
					loginErrorText.setText(getString(R.string.err_user));
					break;
				case LOGGED:
					setResult(RESULT_OK);
					LoginActivity.this.finish();
					break;
				default:
					break;
				}
			} else {
				// 注册结果
				signUpState = event.registerState;
				// The sign-up submit view and progress bar are reset before the outcome is shown.
				signUpPanel.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
				switch (signUpState) {
				case NET_ERROR:
					signUpErrorText.setText(getString(R.string.err_net));
					break;
				case ACCOUNT_EXIST:
					signUpErrorText.setText(getString(R.string.err_user_has_exists));
					break;
				case USER_ERROR:
					signUpAccountInput.setText("");
					signUpPasswordInput.setText("");
					signUpErrorText.setText(getString(R.string.signin_format_error));
					break;
				case SUCCESS:
					// 注册成功，直接到系统内部
					setResult(RESULT_OK);
					LoginActivity.this.finish();
					break;
				default:
					break;
				}
			}
		}
	}

}
