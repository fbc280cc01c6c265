/*
 * Stores each Account as a JSON string in the Account table, keyed by the account id. The Account
 * constructor serializes the account, and get and getAll parse rows back into Account objects.
 * After parsing, the row key is written back as the account id.
 */
package com.up.tuji.db.model;

import android.text.TextUtils;

import com.up.tuji.client.account.Account;
import com.up.tuji.db.Model;
import com.up.tuji.db.annotation.Column;
import com.up.tuji.db.annotation.Table;
import com.up.tuji.db.query.Delete;
import com.up.tuji.db.query.Select;
import com.up.tuji.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库拓展类，用以存储多个账户信息
 */

@Table(name = "Account")
public class DBAccount extends Model {

    @Column(name = "accountString")
    private String accountString;

    public DBAccount() {
        super();
    }

    public DBAccount(Account account) {
        super();
        // The account id becomes the row key that get looks up.
        mId = account.getAccountId();
        accountString = JsonUtils.toJson(account);
    }

    //删除所有账户
    public static void deleteAll(){
        new Delete().from(DBAccount.class).execute();
    }

    public static Account get(long id){
        DBAccount dbAccount = load(DBAccount.class, id);
        Account account = null;
        // A missing row or an empty JSON string yields null instead of a parsed Account.
        if(dbAccount != null && !TextUtils.isEmpty(dbAccount.accountString)){
            account = (Account) JsonUtils.fromJson(dbAccount.accountString, Account.class);
            // Overrides whatever id the parsed JSON carried with the row key.
            account.setAccountId(dbAccount.mId);
        }

        return account;
    }

    public static List<Account> getAll(){
        List<DBAccount> dbAccounts = new Select().from(DBAccount.class).execute();
        List<Account> accounts = new ArrayList<Account>();
        for(DBAccount dbAccount : dbAccounts){
            // Rows with no JSON are skipped, so the list can be shorter than the row count and is
            // empty when no row is usable.
            if(dbAccount == null || TextUtils.isEmpty(dbAccount.accountString)) {
                continue;
            }
            Account account = (Account) JsonUtils.fromJson(dbAccount.accountString, Account.class);
            account.setAccountId(dbAccount.mId);
            accounts.add(account);
        }
        return accounts;
    }
}
