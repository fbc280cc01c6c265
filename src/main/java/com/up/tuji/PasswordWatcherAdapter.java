/*
 * Watches the password field and clears the same login error text.
 */
package com.up.tuji;

/**
 * 登录密码输入监听：输入变化时清除登录错误提示，与账户输入相同
 */
class PasswordWatcherAdapter extends AccountWatcherAdapter {

	PasswordWatcherAdapter(LoginActivity activity) {
		super(activity);
	}

}
