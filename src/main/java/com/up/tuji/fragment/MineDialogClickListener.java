/*
 * Posts MineDelayedRefreshTask on a new Handler with a 100 ms delay, so openTravelDetail runs
 * after this click returns.
 */
package com.up.tuji.fragment;

import android.content.DialogInterface;
import android.os.Handler;

class MineDialogClickListener implements DialogInterface.OnClickListener
{
    final MineFragment owner;

    MineDialogClickListener(MineFragment owner)
    {
        this.owner = owner;
    }

    /**
     * The pressed button is ignored; every choice schedules the same task.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // 延迟100ms后执行
        new Handler().postDelayed(new MineDelayedRefreshTask(this), 100);
    }
}
