/*
 * Click handler that opens the district chooser. Each click builds a new DistrictChooseFragment,
 * hands it the selection callback and the activity's last and selected districts, and then puts it
 * into the initial fragment container under the tag "districtChooseFragment".
 */
package com.up.tuji;

import android.view.View;

import com.up.tuji.fragment.DistrictChooseFragment;
import com.up.tuji.fragment.OnDistrictSelectedListener;

class DistrictChooseClickListener implements View.OnClickListener {
    final InitialActivity activity;
    final OnDistrictSelectedListener callback;
    DistrictChooseClickListener(InitialActivity _this, final OnDistrictSelectedListener _callback) {
        this.activity = _this;
        this.callback = _callback;
    }
    @Override
    public void onClick(View v) {
        DistrictChooseFragment fragment = new DistrictChooseFragment();
        fragment.setListener(callback);
        fragment.setDistricts(activity.lastDistrict, activity.selectedDistrict);
        activity.replaceFragment(R.id.initialFragmentContainer, fragment, "districtChooseFragment", true);
    }
}
