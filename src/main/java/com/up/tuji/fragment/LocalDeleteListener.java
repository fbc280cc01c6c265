/*
 * After the list library animates rows away, removes each dismissed position from the travel
 * adapter and then leaves edit mode.
 */
package com.up.tuji.fragment;

import android.widget.AbsListView;

class LocalDeleteListener implements com.nhaarman.listviewanimations.itemmanipulation.OnDismissCallback
{
    final LocalFragment owner;

    LocalDeleteListener(LocalFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onDismiss(AbsListView absListView, int[] ints)
    {
        for (int index: ints)
        {
            owner.travelAdapter.remove(index);
        }
        // Edit mode is switched off only if it is on, and only after all removals.
        if(owner.travelAdapter.isEditMode())
        {
            owner.travelAdapter.setEditMode(false);
        }

    }
}
