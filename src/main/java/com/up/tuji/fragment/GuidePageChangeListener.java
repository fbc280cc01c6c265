/*
 * Watches the guide pager and ignores scroll callbacks. When the last page is selected, it blocks
 * touches on the indicator view and tells the fragment's page listener that the guide is finished.
 */
package com.up.tuji.fragment;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener
{
    final GuideFragment owner;

    GuidePageChangeListener(GuideFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels)
    {
        //@@ Do nothing.
    }

    @Override
    public void onPageSelected(int position)
    {
        // getCount() - 1 is the last index: with 4 pages, selecting position 3 ends the guide.
        if (position == owner.pagerAdapter.getCount() -1)
        {
            // guide finished.
            owner.indicatorView.setOnTouchListener(new GuideTouchListener(this));

            if (owner.pageListener != null)
            {
                owner.pageListener.onGuideFinished();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        //@@ Do nothing.
    }
}
