package com.up.tuji.traveledit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of the grid's cover header, filled by initHeader and updateHeader.
 */
class HeaderHolder {
	public ImageView coverImage;
	public TextView titleText;
	public TextView dateText;
	public TextView dayCountText;
	public TextView footMarkCountText;
	public TextView sceneCountText;
	public View dateRow;
	public View actionButton;
	public View headerClickArea;
	final EditActivity activity;

	HeaderHolder(EditActivity activity) {
		this.activity = activity;
	}
}
