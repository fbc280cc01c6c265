/*
 * Builds the ViewPager pages for a list of foot marks, plus one blank page at the end. Each foot
 * mark page is a square puzzle board with a half-transparent bar of three buttons over its bottom
 * edge. Taps on cells and buttons go through FootMarkPageListener to the listener set here, tagged
 * with the page position and a request code. Pages are built fresh in instantiateItem and removed
 * in destroyItem, and each page's view is also its key object.
 */
package com.up.tuji.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up.taghere.domain.metadata.FootMark;
import com.up.tuji.R;
import com.up.tuji.view.PuzzleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the old travel screen: one puzzle board per foot mark, as wide as the screen, with its
 * edit and share buttons along the bottom; the last page holds no foot mark.
 */
public class FootMarkPagerAdapter extends TujiPagerAdapter {

	private Context context;
	private List<FootMark> footMarks = new ArrayList<FootMark>();
	/**
	 * Package-visible so FootMarkPageListener reads it at tap time; while it is null, taps are
	 * ignored.
	 */
	FootMarkActionListener listener;

	public FootMarkPagerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// One more than the foot marks, so an empty list still gives one blank page.
		return footMarks.size() + 1;
	}

	/**
	 * Null for the last page.
	 */
	public FootMark getFootMark(int position) {
		return position < footMarks.size() ? footMarks.get(position) : null;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view;
		if (position < footMarks.size()) {
			// The screen width is used for both sides, so the board is square: a 1080 px wide
			// screen gives 1080 by 1080.
			int size = context.getResources().getDisplayMetrics().widthPixels;
			FrameLayout page = new FrameLayout(context);
			PuzzleLayout puzzleLayout = new PuzzleLayout(context);
			puzzleLayout.setFootMark(footMarks.get(position));
			// Cell taps report request code 2 with the tapped cell's index.
			puzzleLayout.setOnCellClickListener(new FootMarkPageListener(this, position, 2));
			puzzleLayout.resize(size, size, false);
			page.addView(puzzleLayout);

			LinearLayout actionBar = new LinearLayout(context);
			// Black at alpha 0x80, about half opaque, over the board.
			actionBar.setBackgroundColor(0x80000000);
			actionBar.addView(createAction(R.string.menu_edit_mark, position, 1));
			actionBar.addView(createAction(R.string.menu_share_weixin, position, 3));
			actionBar.addView(createAction(R.string.menu_share_moments, position, 4));
			// FrameLayout stacks its children, so the bar lies over the bottom of the board.
			page.addView(actionBar, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					Gravity.BOTTOM));
			view = page;
		} else {
			view = new View(context);
		}
		container.addView(view);
		return view;
	}

	private TextView createAction(int textId, int position, int requestCode) {
		TextView action = new TextView(context);
		action.setText(textId);
		action.setTextColor(Color.WHITE);
		action.setGravity(Gravity.CENTER);
		action.setPadding(0, 24, 0, 24);
		// Width 0 with weight 1 gives each of the three actions an equal third of the bar.
		action.setLayoutParams(new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		action.setOnClickListener(new FootMarkPageListener(this, position, requestCode));
		return action;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void setFootMarks(List<FootMark> footMarks) {
		// The list is stored by reference, so the caller's later changes to it change getCount and
		// the pages that are built.
		this.footMarks = footMarks;
		notifyDataSetChanged();
	}

	public void setListener(FootMarkActionListener listener) {
		this.listener = listener;
	}
}
