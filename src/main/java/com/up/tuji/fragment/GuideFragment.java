/*
 * Shows the guide as a swipeable pager of images. Page changes go to a listener built from this
 * fragment. The indicator view and the finish listener are package-visible fields kept next to the
 * pager.
 */
package com.up.tuji.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.up.tuji.R;
import com.up.tuji.adapter.ImagePagerAdapter2;

public class GuideFragment extends TFragment implements View.OnClickListener {

    private ViewPager viewPager;
    ImagePagerAdapter2 pagerAdapter;
    View indicatorView;

    OnGuideFinishedListener pageListener;

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findView(R.id.pager);
        pagerAdapter = new ImagePagerAdapter2(context);
        viewPager.setAdapter(pagerAdapter);
        indicatorView = findView(R.id.page_indicator);

        viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.createView(inflater, container, savedInstanceState, R.layout.fragment_media_guide);
    }
}
