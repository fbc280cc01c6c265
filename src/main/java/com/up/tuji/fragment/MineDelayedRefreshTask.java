/*
 * Runnable posted by MineDialogClickListener that calls the fragment's openTravelDetail when it
 * runs.
 */
package com.up.tuji.fragment;

class MineDelayedRefreshTask implements Runnable
{
    final MineDialogClickListener owner;

    MineDelayedRefreshTask(MineDialogClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.owner.openTravelDetail();
    }
}
