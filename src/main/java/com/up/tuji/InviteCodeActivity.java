/*
 * Lets a user submit an invitation code. onCreate wires the close and OK buttons. When the
 * signed-in account already holds an invitation code, it is shown read-only and the OK button is
 * hidden. Submitting trims the input and rejects empty text with a toast. Otherwise the input is
 * locked, the loading dialog is shown, and invitationCode is posted to /account/invitationCode,
 * with InviteCodeResultListener handed this activity and the code.
 */
package com.up.tuji;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.up.tuji.client.account.Account;
import com.up.tuji.net.ApiRequestTask;
import com.up.tuji.net.HttpMethod;
import com.up.tuji.util.AccountManager;
import com.up.tuji.view.LoadingDialog;

/**
 * 输入邀请码<br>
 * 此Activity由用户选择输入邀请码时打开<br>
 * 只能在未输入邀请码状态下输入<br>
 */
public class InviteCodeActivity extends TActivity implements View.OnClickListener {

	EditText codeInput;
	LoadingDialog loadingDialog;

	/**
	 * 提交邀请码<br>
	 * 
	 */
	private void submitInviteCode() {
		String inviteCode = codeInput.getText().toString().trim();
		// 检查邀请码
		if (TextUtils.isEmpty(inviteCode)) {
			Toast.makeText(this, "邀请码不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			// Nothing here re-enables the field or hides the dialog, so that is left to the result
			// listener.
			codeInput.setEnabled(false);
			loadingDialog.show();
			// 发送邀请码
			ApiRequestTask asyncTask = new ApiRequestTask(HttpMethod.POST, null, "/account/invitationCode",
					TujiApp.getInstance(), 0);
			asyncTask.addParam("invitationCode", inviteCode);
			asyncTask.setListener(new InviteCodeResultListener(this, inviteCode));
			asyncTask.execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			finish();
			break;
		case R.id.btn_invite_ok:
			submitInviteCode();
			break;
		}
	}

	// 界面入口
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitecode);
		findViewById(R.id.btn_close).setOnClickListener(this);
		View okButton = findViewById(R.id.btn_invite_ok);
		okButton.setOnClickListener(this);
		codeInput = (EditText) findViewById(R.id.et_invitecode);
		loadingDialog = new LoadingDialog(this);
		Account account = AccountManager.getInstance().getAccount();
		// A missing account, or one with an empty stored code, leaves the form editable.
		if(account!=null&&!TextUtils.isEmpty(account.getBeInvitationCode())){
			codeInput.setEnabled(false);
			codeInput.setText(account.getBeInvitationCode());
			okButton.setVisibility(View.GONE);
		}
	}
}
