/*
 * Receives the district chosen in DistrictActivity. A non-null choice is stored on the activity
 * and a confirm dialog is shown; null ends the activity with RESULT_CANCELED, so the caller gets
 * no district.
 */
package com.up.tuji;

import android.app.Activity;

import com.up.tuji.fragment.OnDistrictSelectedListener;
import com.up.tuji.obj.location.District;

class DistrictSelectListener2 implements OnDistrictSelectedListener {
    final DistrictActivity activity;

    DistrictSelectListener2(DistrictActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDistrictSelected(District district) {
        if (district != null) {
            activity.district = district;
            activity.showConfirmDialog();
        } else {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }
}
