/*
 * Handles the server reply to an alias change. When the sender reads "success" and the tag is
 * 10014, it stores the new alias on the current account, saves it, and closes the activity that
 * asked.
 */
package com.up.tuji;

import com.up.tuji.client.account.Account;
import com.up.tuji.db.model.DBAccount;
import com.up.tuji.net.ResponseListener;
import com.up.tuji.util.AccountManager;
import com.up.tuji.util.Logger;

class AliasCallback implements ResponseListener {

	final AliasActivity aliasActivity;
	final String alias;
	
	AliasCallback(AliasActivity activity, String alias) {
		this.aliasActivity = activity;
		this.alias = alias;
	}
	
	@Override
	public void onResponse(Object sender, int tag, Object data, Object extra) {
		// Any exception, such as a null sender or no current account, is swallowed, and the
		// activity then stays open.
		try {
			if ("success".equals(sender.toString()) && tag == 10014) {
				Logger.debug(data.toString());
				Account account = AccountManager.getInstance().getAccount();
				account.setAlias(alias);
				new DBAccount(account).save();
				aliasActivity.finish();
			}
		} catch (Exception e) {
		}
	}
	
}
