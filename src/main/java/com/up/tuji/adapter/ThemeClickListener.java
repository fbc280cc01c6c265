/*
 * Handles taps on a theme row's action button. Tapping an installed theme makes it the selection
 * and moves the check mark and labels from the previously selected row. Tapping an uninstalled
 * theme starts a download whose callbacks go to the adapter.
 */
package com.up.tuji.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.up.tuji.client.metadata.Theme;
import com.up.tuji.util.ThemeManager;

class ThemeClickListener implements OnClickListener {
    final ThemeAdapter adapter;

    ThemeClickListener(ThemeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // A tap on the button already marked as in use does nothing.
        if (v != this.adapter.selectedView) {
            int position = ((ThemeViewHolder) v.getTag()).position;
            Theme theme = this.adapter.getTheme(position);
            if (ThemeManager.getInstance().ensureThemeInstalled(theme)) {
                this.adapter.selectedPosition = position;
                // selectedView is null when no bound row shows the selection. In that case only
                // the tapped row is changed here, and later binds draw the other rows from
                // selectedPosition.
                if (this.adapter.selectedView != null) {
                    ImageView icon = ((ThemeViewHolder) this.adapter.selectedView.getTag()).checkIcon;
                    if (icon != null) {
                        icon.setVisibility(View.GONE);
                    }
                    ((ThemeViewHolder) this.adapter.selectedView.getTag()).actionButton.setText("使用");
                }
                ((ThemeViewHolder) v.getTag()).checkIcon.setVisibility(View.VISIBLE);
                ((ThemeViewHolder) v.getTag()).actionButton.setText("使用中");
                this.adapter.selectedView = v;
            }
            else {
                ((ThemeViewHolder) v.getTag()).actionButton.setText("下载中");
                // The adapter receives the download callbacks and redraws, which replaces this
                // label.
                ThemeManager.getInstance().downloadTheme(theme, this.adapter);
            }
        }

    }

}
