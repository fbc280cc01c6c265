/*
 * Full-screen pager over the images of the creation grid, showing each image's date and letting
 * the user mark it selected. initItems must run before the view is created: it copies the grid's
 * items, leaving out images already in the given travel, and records where the tapped image lands.
 * initViews then opens the pager at that index, and onPageSelected keeps currentItem, date and
 * check icon in step. After the fragment is popped, CreateActivity.navigateBack reads isChanged
 * and getCurrentImageId to refresh and scroll its grid.
 */
package com.up.tuji.travelcreate;

import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.up.tuji.R;
import com.up.tuji.client.metadata.FootMark;
import com.up.tuji.client.metadata.Image;
import com.up.tuji.client.metadata.Scene;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.fragment.TFragment;
import com.up.tuji.util.HolidayTable;
import com.up.tuji.view.touchgallery.GalleryViewPager;

import java.util.ArrayList;
import java.util.List;

public class CreateGalleryFragment extends TFragment implements OnPageChangeListener {
    private GalleryViewPager viewPager;
    private TextView dateText;
    private ImageView selectIcon;
    private GalleryPagerAdapter pagerAdapter;
    private Animation scaleAnimation;
    private int currentIndex = 0;
    private long targetImageId = 0;
    /**
     * Package access so the check icon's listener can record that a selection changed.
     */
    boolean changed = false;
    /**
     * This fragment's own filtered list; the ImageItem objects in it are shared with the
     * activity's grid.
     */
    private List<ImageItem> items = new ArrayList<ImageItem>();
    ImageItem currentItem = null;

    public void initItems(List<ImageItem> source, long targetId, final Travel orig) {
        this.targetImageId = targetId;
        items.clear();
        // Image ids of every scene image in the original travel, used below to skip images it
        // already holds.
        LongSparseArray<Image> origItems = new LongSparseArray<Image>();
        if (orig != null) {
            for (FootMark mark : orig.getFootMarks()) {
                for (Scene scene : mark.getScenes()) {
                    origItems.put(scene.getImage().getImageId(), scene.getImage());
                }
            }
        }
        for (int n = 0; n < source.size(); n++) {
            ImageItem item = source.get(n);
            // Checked before filtering, so currentIndex is the index the target gets if kept; for
            // source A, B, C with A in the travel and target B, A is skipped and currentIndex is
            // 0. If the target itself is skipped, currentIndex points at the next kept item while
            // currentItem still holds the target.
            if (item.image.getImageId() == targetId) {
                currentIndex = items.size();
                currentItem = item;
            }
            if (origItems.get(item.image.getImageId()) == null) {
                items.add(item);
            }
        }
    }

    @Override
    protected void initViews() {
        dateText = (TextView)findView(R.id.create_photo_title);
        selectIcon = (ImageView)findView(R.id.item_select_icon);
        selectIcon.setOnClickListener(new CreateGalleryCheckListener(this));
        viewPager = (GalleryViewPager)findView(R.id.galleryPager);
        pagerAdapter = new GalleryPagerAdapter(context, items);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOnPageChangeListener(this);
        // Needs initItems to have found the target id, since currentItem is dereferenced here.
        dateText.setText(HolidayTable.formatDate(currentItem.image.getCreateTime(), "M月d日  h:mm"));
        refreshSelectIcon();
    }

    public boolean isChanged() {
        return this.changed;
    }

    public long getCurrentImageId() {
        // Indexes the filtered list, so the caller maps back through the image id rather than the
        // position; an empty list throws here.
        return this.items.get(viewPager.getCurrentItem()).image.getImageId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        registerEnabled = false;
        float p1 = 1.15f, p2 = 1.0f;
        // Shrinks from 1.15 to 1.0 about the icon's centre with a bounce over 500 ms; built once
        // and reused for every check.
        scaleAnimation = new ScaleAnimation(p1, p2, p1, p2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new BounceInterpolator());
        scaleAnimation.setDuration(500);
        return super.createView(inflater, container, savedInstanceState, R.layout.fragment_creategallery);
    }

    void updateSelectIcon(boolean showAnimation) {
        // A null currentItem shows the unselected icon.
        boolean select = currentItem != null && currentItem.selected;
        if (select) {
            selectIcon.setImageResource(R.drawable.ic_item_white_check);
            if (showAnimation) {
                selectIcon.startAnimation(scaleAnimation);
            }
        } else {
            selectIcon.setImageResource(R.drawable.ic_star_none);
        }
    }

    private void refreshSelectIcon() {
        // Page changes and first display pass false, so only an explicit request plays the bounce.
        updateSelectIcon(false);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int index) {
        // Keeps currentItem on the page now shown so the date and check icon describe it.
        currentItem = pagerAdapter.getItemAt(index);
        dateText.setText(HolidayTable.formatDate(currentItem.image.getCreateTime(), "M月d日  h:mm"));
        refreshSelectIcon();
    }
}
