/*
 * Schedules LocalRefreshTask on a new Handler, so the fragment's hideTravel runs about 100 ms
 * later.
 */
package com.up.tuji.fragment;

import android.content.DialogInterface;
import android.os.Handler;

class LocalDialogClickListener implements DialogInterface.OnClickListener
{
    final LocalFragment owner;

    LocalDialogClickListener(LocalFragment owner)
    {
        this.owner = owner;
    }

    /**
     * The pressed button is not checked; every choice leads to the same delayed call.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // 延迟100ms后执行
        new Handler().postDelayed(new LocalRefreshTask(this), 100);
    }
}
