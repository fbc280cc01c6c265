/*
 * Share callback for MineFragment whose complete, cancel and failure handlers all do nothing, so
 * the outcome of a share is ignored.
 */
package com.up.tuji.fragment;

import com.up.tuji.util.ShareCallback;

class MineSyncListener implements ShareCallback
{
    final MineFragment owner;

    MineSyncListener(MineFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onComplete()
    {
        //@@ do nothing.
    }

    @Override
    public void onCancel()
    {
        //@@ do nothing.
    }

    @Override
    public void onFailure()
    {
        //@@ do nothing.
    }
}
