/*
 * Mutable payload that AccountManager sends to observers to describe one login or registration
 * outcome.
 */
package com.up.tuji.util;

public class AccountEvent {

	public int requestCode;
	public LoginState loginState;
	public boolean loading;
	public RegisterState registerState;
	final AccountManager owner;
	public AccountEvent(AccountManager am) {
		owner = am;
	}

}
