/*
 * Lets the user edit the account alias and send it to the server. initViews fills the input from
 * the current account through AccountFormatter. The save button posts the account with the new
 * alias to /account/update/account and shows a loading dialog while the request runs.
 * AliasCallback receives this activity and the alias to handle the reply. onCreate creates the
 * dialog before any save click can happen, and onDestroy dismisses it.
 */
package com.up.tuji;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.up.tuji.client.account.Account;
import com.up.tuji.net.ApiRequestTask;
import com.up.tuji.net.HttpMethod;
import com.up.tuji.util.AccountFormatter;
import com.up.tuji.util.AccountManager;
import com.up.tuji.util.DeepCopy;
import com.up.tuji.util.JsonUtils;
import com.up.tuji.view.LoadingDialog;

public class AliasActivity extends TActivity implements View.OnClickListener {

    private LoadingDialog loadingDialog;
    private EditText aliasInput;

    protected void initViews() {
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.title_save).setOnClickListener(this);

        aliasInput = (EditText) findViewById(R.id.alias_input);

        loadAlias();
    }

    /**
     * When AccountManager has no account, the field is left as the layout set it.
     */
    private void loadAlias() {
        Account account = AccountManager.getInstance().getAccount();
        if (account != null) {
            String alias = AccountFormatter.format(account);
            aliasInput.setText(alias);
        }
    }

    private void submitAlias() {
        String alias = aliasInput.getText().toString();
        // Empty input sends nothing and shows no message.
        if (!TextUtils.isEmpty(alias)) {
            // 网络请求
            loadingDialog.show();

            ApiRequestTask requestTask = new ApiRequestTask(HttpMethod.POST, new AliasCallback(AliasActivity.this, alias), "/account/update/account", TujiApp.getInstance(), 0);

            // The alias is set on the object returned by DeepCopy, not on the one held by
            // AccountManager. The whole account is then sent as JSON under jsonAccount.
            Account account = DeepCopy.deepCopy(AccountManager.getInstance().getAccount());
            account.setAlias(alias);
            requestTask.addParam("jsonAccount", JsonUtils.toJson(account));

            requestTask.execute();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_alias);

        this.initViews();

        // Made cancelable so the user can dismiss it while the request runs. It is only
        // shown from the save click, after onCreate.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(true);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps a dialog that is still showing for a pending request from staying
        // attached to a destroyed window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.title_save:
                submitAlias();
                break;
            default:
                break;
        }
    }
}
