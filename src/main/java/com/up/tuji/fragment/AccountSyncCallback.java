/*
 * Handles the server reply to an account refresh for MineFragment. On a "success" code it parses
 * the JSON payload into an Account and copies four fields onto the signed-in account. It then
 * saves that account to the database and has the fragment redraw its user info.
 */
package com.up.tuji.fragment;

import com.up.tuji.client.account.Account;
import com.up.tuji.db.model.DBAccount;
import com.up.tuji.net.ResponseListener;
import com.up.tuji.util.AccountManager;
import com.up.tuji.util.JsonUtils;

class AccountSyncCallback implements ResponseListener
{
    final MineFragment owner;

    AccountSyncCallback(MineFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object code, int type, Object responseData, Object reason)
    {
        try{
            // If code is null, toString() throws; the catch below swallows it, so nothing happens.
            if ("success".equals(code.toString())) {
                Account account = (Account) JsonUtils.fromJson(responseData.toString(), Account.class);
                // Nothing changes when parsing yields null or nobody is signed in.
                if (account != null && AccountManager.getInstance().getAccount() != null) {
                    Account self = AccountManager.getInstance().getAccount();
                    self.setAvatar(account.getAvatar());
                    self.setAlias(account.getAlias());
                    self.setTravelCount(account.getTravelCount());
                    self.setIntegral(account.getIntegral());

                    // Only these four fields come from the reply; the rest of the local account is
                    // kept and saved as is.
                    new DBAccount(self).save();
                    owner.updateUserInfo();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
