/*
 * Supplies one full-size ImageView for each page of a FlipNumberView digit, reading pageCount and
 * pageResIds from that view on every call. Changes made there therefore show on the adapter's next
 * refresh.
 */
package com.up.tuji.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Pages 0 to pageCount of one digit of a FlipNumberView, each drawn with pageResIds in turn.
 */
class FlipNumberAdapter extends BaseAdapter {

	final FlipNumberView flipNumber;
	final Context context;

	FlipNumberAdapter(FlipNumberView flipNumber, Context context) {
		this.flipNumber = flipNumber;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The +1 counts both ends: pageCount 9 gives ten pages, 0 to 9.
		return flipNumber.pageCount + 1;
	}

	@Override
	public Object getItem(int position) {
		// Pictures repeat when there are more pages than ids: with 10 ids, position 12 shows
		// pageResIds[2].
		return flipNumber.pageResIds[position % flipNumber.pageResIds.length];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = (ImageView) convertView;
		if (view == null) {
			view = new ImageView(context);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		view.setImageResource((Integer) getItem(position));
		return view;
	}
}
