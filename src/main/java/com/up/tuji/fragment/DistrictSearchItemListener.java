/*
 * Handles a tap on a search result in DistrictChooseFragment. It reports the district at that
 * position to the fragment's listener, if one is set, and then hides the soft keyboard.
 */
package com.up.tuji.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

class DistrictSearchItemListener implements AdapterView.OnItemClickListener
{
    final DistrictChooseFragment owner;

    DistrictSearchItemListener(DistrictChooseFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (owner.listener != null)
        {
            owner.listener.onDistrictSelected(owner.districtAdapter.getDistrict(position));
        }

        // The keyboard is hidden even when no listener is set, using the auto-complete view's
        // window token.
        InputMethodManager im = (InputMethodManager) owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(owner.autoCompleteView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏键盘
    }
}
