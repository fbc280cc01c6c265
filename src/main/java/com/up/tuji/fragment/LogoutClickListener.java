/*
 * When the logout dialog is confirmed, signs the account out, reloads the travel cache from the
 * database and finishes the host activity.
 */
package com.up.tuji.fragment;

import android.content.DialogInterface;

import com.up.tuji.util.TravelCache;

class LogoutClickListener implements DialogInterface.OnClickListener
{
    final MenuFragment owner;

    LogoutClickListener(MenuFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        com.up.tuji.util.AccountManager.getInstance().logout();
        // Reloaded after logout, so the cache matches the database after sign-out.
        TravelCache.getInstance().loadFromDb();
        owner.getActivity().finish();
    }
}
