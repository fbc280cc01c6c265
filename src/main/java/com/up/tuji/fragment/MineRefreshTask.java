/*
 * Runnable that puts MineFragment's pull-to-refresh view into its refreshing state when run.
 */
package com.up.tuji.fragment;

class MineRefreshTask implements Runnable
{
    final MineFragment owner;

    MineRefreshTask(MineFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.pullToRefresh.setRefreshing();
    }
}
