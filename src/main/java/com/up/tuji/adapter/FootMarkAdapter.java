/*
 * Feeds a list with a travel's footmarks grouped by day. setTravel flattens the travel into date
 * header items and footmark items, and getView picks the date or photo layout by item type.
 * Selection is shared by setSelectedPosition, which repaints everything through
 * notifyDataSetChanged, and setSelectedHolder. The row click listeners call setSelectedHolder,
 * which repaints only the old and new rows. Clicks arrive on each row's divider view and are
 * forwarded to the parent list as item clicks.
 */
package com.up.tuji.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.tuji.R;
import com.up.tuji.client.metadata.FootMark;
import com.up.tuji.client.metadata.Scene;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.util.FileUtils;
import com.up.tuji.util.HolidayTable;
import com.up.tuji.view.AutoFitTextView;

import java.util.ArrayList;
import java.util.List;

public class FootMarkAdapter extends TujiBaseAdapter {

	private Travel travel;
	private Context context;
	private LayoutInflater inflater;
	private List<FootMarkItem> items;

	/**
	 * A value of -1 means no row is selected; setTravel resets it to -1 each time.
	 */
	private int selectedPosition = -1;
	
	/**
	 * The scene holder last drawn or clicked as selected, kept so its background can be reset to
	 * white when another row is picked.
	 */
	private ViewHolder selectedHolder = null;

	public FootMarkAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = new ArrayList<FootMarkItem>();
	}

	private View getDayView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_date, null);
			DayViewHolder holder = new DayViewHolder(FootMarkAdapter.this);
			holder.divider = convertView.findViewById(R.id.divider);
			holder.divider.setSoundEffectsEnabled(false);
			holder.dayText = (TextView) convertView
					.findViewById(R.id.text_item_days);
			holder.monthText = (TextView) convertView
					.findViewById(R.id.text_item_month);
			holder.dayOfMonthText = (TextView) convertView
					.findViewById(R.id.text_item_day);
			holder.view = convertView.findViewById(R.id.item_root);
			convertView.setTag(holder);
		}
		DayViewHolder holder = (DayViewHolder) convertView.getTag();
		FootMarkItem item = getItemAt(position);
		long time = item.time;
		// The day number counts from the travel start, so a daysBetween result of 0 shows Day1 and
		// 2 shows Day3.
		long days = HolidayTable.daysBetween(time, travel.getStartTime(),
				travel.getIsCheckTime()) + 1;
		holder.dayText.setText("Day" + days);
		holder.monthText.setText(HolidayTable.formatDate(time, "yyyy.MM"));
		holder.dayOfMonthText.setText(HolidayTable.formatDate(time, "dd"));

		holder.position = position;

		// A new listener is set on every bind, because a recycled view may now show a different
		// position.
		holder.divider.setOnClickListener(new DayClickListener(
				FootMarkAdapter.this, parent, position, holder));

		return convertView;
	}

	private View getSceneView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_photo, null);
			SceneViewHolder2 holder = new SceneViewHolder2(FootMarkAdapter.this);
			holder.view = convertView.findViewById(R.id.item_root);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.divider = convertView.findViewById(R.id.divider);
			holder.divider.setSoundEffectsEnabled(false);
			holder.titleText = (AutoFitTextView)convertView.findViewById(R.id.text_item_center);
			convertView.setTag(holder);
		}
		SceneViewHolder2 holder = (SceneViewHolder2) convertView.getTag();

		// The background is set on every bind, because a recycled view may still carry another
		// row's highlight.
		if (position == selectedPosition) {
			holder.view.setBackgroundColor(context.getResources().getColor(
					R.color.press_background));
			selectedHolder = holder;
		} else {
			holder.view.setBackgroundColor(Color.WHITE);
		}
		holder.position = position;
		FootMarkItem item = items.get(position);
		List<Scene> scenes = item.footMark.getScenes();
		// Shows the first scene marked selected (getSelected equals 1); setTravel keeps only
		// footmarks that have at least one such scene.
		for (Scene s : scenes) {
			if (s.getSelected() == 1) {
				ImageLoader.getInstance().displayImage(
						FileUtils.toFileUrl(s.getImage().getUrl()), holder.image);
				break;
			}
		}
		holder.divider.setOnClickListener(new SceneClickListener2(
				FootMarkAdapter.this, parent, position, holder));
		holder.titleText.setText(String.valueOf(item.index));

		return convertView;
	}

	/**
	 * Returns 0 both for a null footmark and when no footmark item has the same id.
	 */
	public int indexOfFootMark(FootMark footMark) {
		int position = 0;
		if (footMark != null) {
			long id = footMark.getFootMarkId();
			for (int i = 0; i < items.size(); i++) {
				FootMarkItem item = items.get(i);
				if (item.type == FootMarkItem.TYPE_FOOTMARK
						&& id == item.footMark.getFootMarkId()) {
					position = i;
					break;
				}
			}
		}
		return position;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	public void setSelectedHolder(ViewHolder holder) {
		// Only scene holders get painted. A date holder still becomes the selection, so the
		// previous scene is unhighlighted and nothing is highlighted in its place.
		if (holder.position != selectedPosition) {
			if (selectedHolder != null
					&& selectedHolder instanceof SceneViewHolder2) {
				selectedHolder.view.setBackgroundColor(Color.WHITE);
			}
			if (holder instanceof SceneViewHolder2) {
				holder.view.setBackgroundColor(context.getResources().getColor(
						R.color.press_background));
			}
			selectedHolder = holder;
			selectedPosition = holder.position;
		}
	}

	public void setTravel(Travel travel) {
		if (travel != null) {
			items.clear();
			this.travel = travel;
			List<FootMark> marks = travel.getFootMarks();
			long preTime = 0;
			FootMarkItem dayItem = null;
			int index = 1;
			if (marks != null) {
				// Example: marks A and C on one day, B on that day with no selected scene, and D
				// on the next day give the items Date, A(1), C(2), Date, D(3). B is skipped and
				// uses no index.
				for (int i = 0; i < marks.size(); i++) {
					FootMark mark = marks.get(i);
					boolean hasSelected = false;
					List<Scene> scenes = mark.getScenes();
					for (Scene s : scenes) {
						if (s.getSelected() == 1) {
							hasSelected = true;
						}
					}
					if (hasSelected) {
						long markTime = mark.getStartTime();
						// preTime starts at 0 and dayItem at null, so the first kept mark always
						// opens a date header. Later marks open one only when daysBetween against
						// the last header's time is non-zero.
						if (HolidayTable.daysBetween(markTime, preTime,
								mark.getIsCheckTime()) != 0
								|| dayItem == null) {
							dayItem = new FootMarkItem(FootMarkAdapter.this);
							dayItem.footMark = mark;
							dayItem.type = FootMarkItem.TYPE_DATE;
							dayItem.time = markTime;
							items.add(dayItem);
							preTime = markTime;
						}
						// The header collects every kept mark of its day; its own footMark and
						// time are those of the first one.
						dayItem.marks.add(mark);
						FootMarkItem item = new FootMarkItem(
								FootMarkAdapter.this);
						item.footMark = mark;
						item.time = markTime;
						item.index = index;
						index++;
						items.add(item);
					}
				}
			}
			selectedPosition = -1;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public FootMarkItem getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public int getItemViewType(int position) {
		return getItemAt(position).type;
	}

	@Override
	public int getViewTypeCount() {
		// The two types match TYPE_DATE 0 and TYPE_FOOTMARK 1. Android needs view types from 0 to
		// count minus 1 so that recycled views go only to rows with the same layout.
		return 2;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		switch (getItemViewType(position)) {
		case FootMarkItem.TYPE_DATE:
			view = getDayView(position, convertView, parent);
			break;
		case FootMarkItem.TYPE_FOOTMARK:
			view = getSceneView(position, convertView, parent);
			break;
		}
		return view;
	}

}
