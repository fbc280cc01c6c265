/*
 * Item listener for ThemeActivity's theme list: any action loads the images of the theme passed as
 * data, which must be a Theme; position and actionId are not read.
 */
package com.up.tuji;

import android.view.View;

import com.up.tuji.adapter.OnItemActionListener;
import com.up.tuji.client.metadata.Theme;

class ThemeSelectListener implements OnItemActionListener {
    final ThemeActivity activity;

    ThemeSelectListener(ThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position, int actionId, Object data) {
        ThemeActivity.loadThemeImages(activity, (Theme) data);
    }
}
