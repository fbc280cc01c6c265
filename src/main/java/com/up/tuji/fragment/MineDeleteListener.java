/*
 * When the list library finishes dismissing rows, removes each dismissed position from
 * MineFragment's adapter, in the order the positions are given.
 */
package com.up.tuji.fragment;

import android.widget.AbsListView;

class MineDeleteListener implements com.nhaarman.listviewanimations.itemmanipulation.OnDismissCallback
{
    final MineFragment owner;

    MineDeleteListener(MineFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onDismiss(AbsListView view, int[] ints)
    {
        for (int index: ints)
        {
            owner.adapter.remove(index);
        }
    }
}
