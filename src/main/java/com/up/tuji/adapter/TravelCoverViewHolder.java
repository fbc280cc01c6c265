/*
 * Caches the photo-summary row's views: the auto-switching cover, its container and the badge.
 */
package com.up.tuji.adapter;

import android.view.View;

import com.up.tuji.view.AutoImageSwitcher;

public class TravelCoverViewHolder {
    final TravelAdapter adapter;
    public AutoImageSwitcher imageSwitcher;
    public View badgeView;
    public View imageContainer;

    public TravelCoverViewHolder(TravelAdapter adapter) {
        this.adapter = adapter;
    }

}
