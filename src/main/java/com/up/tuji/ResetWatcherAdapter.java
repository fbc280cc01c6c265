/*
 * Clears LoginActivity's reset error text after every edit of the reset email field; the before
 * and during callbacks do nothing.
 */
package com.up.tuji;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 重置邮箱输入监听：输入变化时清除重置错误提示
 */
class ResetWatcherAdapter implements TextWatcher {

	/**
	 * Read on each edit for its resetErrorText view.
	 */
	private final LoginActivity activity;

	ResetWatcherAdapter(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// 重新输入时清除上次的错误提示
		activity.resetErrorText.setText("");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
