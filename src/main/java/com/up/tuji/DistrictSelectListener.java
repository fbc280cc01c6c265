/*
 * Returns from the district picker and, when a district was chosen, stores it on the activity and
 * shows its name in the given text view.
 */
package com.up.tuji;

import android.widget.TextView;

import com.up.tuji.fragment.OnDistrictSelectedListener;
import com.up.tuji.obj.location.District;

class DistrictSelectListener implements OnDistrictSelectedListener {

	private final InitialActivity activity;
	private final TextView textView;

	DistrictSelectListener(InitialActivity activity, TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}

	@Override
	public void onDistrictSelected(District district) {
		// Navigation back happens first even when district is null, and a null district leaves
		// lastDistrict unchanged.
		activity.navigateBack();
		if (district != null) {
			activity.lastDistrict = district;
			activity.showDistrictName(textView);
		}
	}

}
