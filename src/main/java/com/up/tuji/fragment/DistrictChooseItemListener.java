/*
 * Passes the suggestion at the tapped position to the fragment's district listener.
 */
package com.up.tuji.fragment;

import android.view.View;
import android.widget.AdapterView;

class DistrictChooseItemListener implements AdapterView.OnItemClickListener
{
    final DistrictChooseFragment owner;

    DistrictChooseItemListener(DistrictChooseFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // With no listener set, the tap is ignored.
        if (owner.listener != null)
        {
            owner.listener.onDistrictSelected(owner.suggestionAdapter.getSuggestion(position));
        }
    }
}
