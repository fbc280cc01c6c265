/*
 * Runs when an avatar upload finishes. It hides the fragment's progress bar and shows a
 * network-error toast when the message has no address. Otherwise it shows the new image and saves
 * the address on the signed-in account.
 */
package com.up.tuji.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.tuji.R;
import com.up.tuji.client.account.Account;
import com.up.tuji.db.model.DBAccount;
import com.up.tuji.util.AccountManager;

class AvatarHandler extends Handler
{
    final MenuFragment owner;

    AvatarHandler(MenuFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Hidden first, so the spinner stops on both the failure and the success path.
        owner.progressBar.setVisibility(View.GONE);
        if (msg.obj == null) {
            Toast.makeText(owner.context, R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        ImageLoader.getInstance().displayImage(msg.obj.toString(), owner.avatarView);

        Account account = AccountManager.getInstance().getAccount();
        account.setAvatar(msg.obj.toString());
        new DBAccount(account).save();
    }
}
