/*
 * Shows a grid of hot cities and a type-ahead search box over all known districts for picking a
 * district. The two districts from setDistricts are read when the views are built, so they must be
 * set before then. Picks from the search box and from the grid go to two item listeners built from
 * this fragment, and back reports null to the selection listener.
 */
package com.up.tuji.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;

import com.up.tuji.R;
import com.up.tuji.adapter.DistrictAdapter;
import com.up.tuji.adapter.DistrictAdapter2;
import com.up.tuji.obj.location.District;
import com.up.tuji.util.GeoUtils;

public class DistrictChooseFragment extends TFragment implements View.OnClickListener {

    private GridView gridView;
    DistrictAdapter2 districtAdapter;

    DistrictAdapter suggestionAdapter;
    AutoCompleteTextView autoCompleteView;
    OnDistrictSelectedListener listener;
    private District firstDistrict;
    private District secondDistrict;

    public void setListener(OnDistrictSelectedListener listener) {
        this.listener = listener;
    }

    public void setDistricts(District firstDistrict, District secondDistrict) {
        this.firstDistrict = firstDistrict;
        this.secondDistrict = secondDistrict;
    }

    @Override
    protected void initViews() {
        findView(R.id.back).setOnClickListener(this);
        autoCompleteView = (AutoCompleteTextView) findView(R.id.input_content);
        gridView = (GridView) findView(R.id.hot_cities);
        // The first district goes to the grid adapter's constructor and the second is marked as
        // selected, so the grid opens showing both.
        districtAdapter = new DistrictAdapter2(context, GeoUtils.getInstance().getHotCities(), firstDistrict);
        districtAdapter.setSelectedDistrict(secondDistrict);
        gridView.setAdapter(districtAdapter);
        autoCompleteView.setOnItemClickListener(new DistrictChooseItemListener(this));
        gridView.setOnItemClickListener(new DistrictSearchItemListener(this));
        // Suggestions appear after a single typed character.
        autoCompleteView.setThreshold(1);
        suggestionAdapter = new DistrictAdapter(context, android.R.layout.simple_dropdown_item_1line, GeoUtils.getInstance().getDistricts(), -1);
        autoCompleteView.setAdapter(suggestionAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                if (listener != null) {
                    // Null tells the listener the user left without choosing a district.
                    listener.onDistrictSelected(null);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.createView(inflater, container, savedInstanceState, R.layout.fragment_edit_location_districtchoose);
    }
}
