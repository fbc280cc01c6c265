/*
 * Responds to the create button on a local list item. It hides that item, records the current time
 * as the last tidy time in TravelManager, and opens CreateActivity for a result.
 */
package com.up.tuji.fragment;

import android.content.Intent;
import android.view.View;

import com.up.tuji.travelcreate.CreateActivity;
import com.up.tuji.util.TravelManager;

class LocalCreateClickListener implements View.OnClickListener
{
    final LocalFragment owner;
    final LocalItemHolder holder;

    LocalCreateClickListener(LocalFragment owner, LocalItemHolder holder)
    {
        this.owner   = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v)
    {
        // holder.itemView is the row this listener was built for.
        holder.itemView.setVisibility(View.GONE);

        TravelManager.getInstance().setLastTidyTime(System.currentTimeMillis());
        // 进入travel create页面
        Intent intent = new Intent();
        intent.setClass(owner.context, CreateActivity.class);
        // The fragment's result handling sees request code 101 for this launch.
        owner.startActivityForResult(intent, 101);
    }
}
