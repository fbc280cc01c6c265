/*
 * Callback through which a chosen district is handed to its listener.
 */
package com.up.tuji.fragment;

import com.up.tuji.obj.location.District;

public interface OnDistrictSelectedListener
{
    public void onDistrictSelected(District district);
}
