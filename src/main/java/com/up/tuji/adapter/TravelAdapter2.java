/*
 * Shows a list of travels. Each row has a cover, title, start date, length in days, footmark count
 * and count of selected photos. bindView inflates a row once and sizes the cover and overlay to
 * screen width at 5:3. On every bind it resets click listeners, the share and delete visibility by
 * review status, and the texts. The cover loads through TravelManager.showCover with an
 * ImageLoadCallback that shows the overlay once the cover is ready. Taps go through
 * TravelItemClickListener to the OnItemActionListener set by setListener.
 */
package com.up.tuji.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.adapter.BaseListAdapter;
import com.up.tuji.R;
import com.up.tuji.TujiApp;
import com.up.tuji.client.metadata.FootMark;
import com.up.tuji.client.metadata.Scene;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.util.DensityUtils;
import com.up.tuji.util.HolidayTable;
import com.up.tuji.util.TravelManager;
import com.up.tuji.util.ViewUtils;

import java.util.List;

public class TravelAdapter2 extends BaseListAdapter<Travel> {
	protected OnItemActionListener listener;
	private Context context;
	private LayoutInflater inflater;
	private int screenWidth;

	public TravelAdapter2(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		// The cast requires context to be an Activity. The screen width is read once, here.
		WindowManager windowManager = ((Activity) context).getWindowManager();
		Display display = windowManager.getDefaultDisplay();

		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);

		screenWidth = displayMetrics.widthPixels;
	}

	private View bindView(int position, View view, ViewGroup parent) {
		TravelViewHolder3 holder;
		// A view without a tag is treated as new and inflated again.
		if (view != null && view.getTag() != null) {
			holder = (TravelViewHolder3) view.getTag();
		} else {
			view = inflater.inflate(R.layout.travel_item, null);
			holder = new TravelViewHolder3(this);
			holder.coverView = (ImageView) view.findViewById(R.id.travel_cover);
			holder.titleView = (TextView) view.findViewById(R.id.title_view);
			holder.titleView.setTypeface(TujiApp.getInstance()
					.getTitleTypeface());
			holder.startDateView = (TextView) view
					.findViewById(R.id.date_view);
			holder.actionView = (ImageView) view.findViewById(R.id.context_menu);

			holder.durationView = (TextView) view
					.findViewById(R.id.duration_view);
			holder.photoCountView = (TextView) view
					.findViewById(R.id.photo_count_view);
			holder.selectedCountView = (TextView) view
					.findViewById(R.id.selected_count_view);
			holder.overlayView = view.findViewById(R.id.overlay_view);
			holder.shareView = view.findViewById(R.id.shareView);
			holder.deleteView = view.findViewById(R.id.deleteView);
			/**
			 * Cover and overlay fill the available width at a 5:3 ratio
			 */
			int width =  screenWidth - parent.getPaddingRight() - parent.getPaddingLeft() - view.getPaddingLeft() - view.getPaddingRight();

			// 0.6 gives the 5:3 ratio. For example, 1080 px of screen minus 40 px of total padding
			// gives 1040 x 624.
			ViewUtils.setSize(holder.coverView, width, (int)(width * 0.6f));
			ViewUtils.setSize(holder.overlayView, width, (int)(width * 0.6f));

			view.setTag(holder);
		}
		
		// Action codes are 3 for share, 1 for the context menu and 2 for the cover; the listener
		// tells taps apart by this number. New listeners on each bind keep the position current.
		holder.shareView.setOnClickListener(new TravelItemClickListener(this, holder, position, 3));
		holder.actionView.setOnClickListener(new TravelItemClickListener(this, holder, position, 1));
		holder.coverView.setOnClickListener(new TravelItemClickListener(this, holder, position, 2));
		
		holder.coverView.setLongClickable(true);
		
		// Hidden until ImageLoadCallback reports that the cover is ready.
		holder.overlayView.setVisibility(View.INVISIBLE);
		Travel travel = getTravel(position);
		
		// Share shows only for status 0 and delete only for status 4; every other status hides
		// both.
		int reviewStatus =  travel.getReviewStatus();
		if(reviewStatus != 0)
			holder.shareView.setVisibility(View.GONE);
		else
			holder.shareView.setVisibility(View.VISIBLE);
		
		if(reviewStatus != 4)
			holder.deleteView.setVisibility(View.GONE);
		else
			holder.deleteView.setVisibility(View.VISIBLE);

		
		holder.position = position;

		// Inclusive day count: the absolute difference plus one, so a difference of 0 shows 1 day,
		// and the argument order does not change the sign.
		long days = Math.abs(HolidayTable.daysBetween(travel.getEndTime(),
				travel.getStartTime(), travel.getIsCheckTime())) + 1;
		holder.durationView.setText(days + context.getString(R.string.days));
		final List<FootMark> footMarks = travel.getFootMarks();

		// The number shown here is the count of footmarks, not photos.
		holder.photoCountView.setText(footMarks.size()
				+ context.getString(R.string.locations));
		int selectedCount = 0;
		// Counts every scene across all footmarks whose selected flag equals 1.
		for (FootMark footMark : footMarks) {
			for (Scene scene : footMark.getScenes()) {
				if (scene.getSelected() == 1) {
					selectedCount++;
				}
			}
		}
		holder.selectedCountView.setText(selectedCount
				+ context.getString(R.string.photos));
		TravelManager.showCover(holder.coverView, travel,
				new ImageLoadCallback(this, holder),
				DensityUtils.dpToPx(15));
		holder.titleView.setText(travel.getTitle());
		holder.startDateView.setText(HolidayTable.formatDate(travel.getStartTime()));

		return view;
	}

	public Travel getTravel(int pos) {
		return pos >= 0 && pos < items.size() ? items
				.get(pos) : null;
	}

	public void setListener(OnItemActionListener listener) {
		this.listener = listener;
	}

	/**
	 * A null list keeps the current items but still notifies.
	 */
	public void setTravels(List<Travel> travels) {
		if (travels != null) {
			clear();
			addAll(travels);
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return getTravel(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView, parent);
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
