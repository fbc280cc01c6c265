package com.up.tuji.util;

import android.text.TextUtils;
import android.util.Patterns;

import com.up.tuji.client.account.Account;

public class AccountFormatter {

	/**
	 * The name an account is shown by: its alias, else its email, else its UID.
	 */
	public static String format(Account account) {
		if (!TextUtils.isEmpty(account.getAlias())) {
			return account.getAlias();
		}
		if (!TextUtils.isEmpty(account.getEmail())) {
			return account.getEmail();
		}
		return account.getUID();
	}

	public static String formatAccount(Account account) {
		return format(account);
	}

	public static String getDisplayName(Account account) {
		return format(account);
	}

	/**
	 * Accounts are email addresses; this checks the form of one.
	 */
	public static boolean isValidAccount(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

}
