/*
 * Handles the server reply to an invite code submission, re-enabling the input and dismissing the
 * loading dialog before acting on the result.
 */
package com.up.tuji;

import android.widget.Toast;

import com.up.tuji.client.account.Account;
import com.up.tuji.net.ResponseListener;
import com.up.tuji.util.AccountManager;

class InviteCodeResultListener implements ResponseListener {

	private final InviteCodeActivity activity;
	private final String inviteCode;

	InviteCodeResultListener(InviteCodeActivity activity, String inviteCode) {
		this.activity = activity;
		this.inviteCode = inviteCode;
	}
	
	@Override
	public void onResponse(Object result, int code, Object extra, Object obj) {
		activity.codeInput.setEnabled(true);
		activity.loadingDialog.dismiss();
		// A result other than "success" shows the network error toast, whatever the code.
		if ("success".equals(result.toString())) {
			switch (code) {
			// Code 10000 accepts the code: it is stored on the account, the account is passed back
			// through login, and the screen closes; 10003 and every other code each show their own
			// fixed toast.
			case 10000:
				Account account = AccountManager.getInstance().getAccount();
				account.setBeInvitationCode(inviteCode);
				AccountManager.getInstance().login(account);
				activity.finish();
				break;
			case 10003:
				Toast.makeText(activity, "不能自己邀请自己", Toast.LENGTH_SHORT)
				.show();
				break;
			default:
				Toast.makeText(activity, "输入了错误的邀请码", Toast.LENGTH_SHORT)
				.show();
				break;
			}
		} else {
			Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
		}
	}

}
