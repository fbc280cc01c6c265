/*
 * Clears LoginActivity's sign-up error text after every edit of the sign-up account or password
 * field; the before and during callbacks do nothing.
 */
package com.up.tuji;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 注册账户和密码输入监听：输入变化时清除注册错误提示
 */
class SignUpWatcherAdapter implements TextWatcher {

	/**
	 * Read on each edit for its signUpErrorText view.
	 */
	private final LoginActivity activity;

	SignUpWatcherAdapter(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// 重新输入时清除上次的错误提示
		activity.signUpErrorText.setText("");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
