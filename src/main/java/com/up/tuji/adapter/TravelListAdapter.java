/*
 * List adapter that turns Travel items into rows showing a cover, title, author, counts and like
 * state. Each getView call reuses or inflates a row, keeps a TravelViewHolder in its tag, and
 * rebinds the data and fresh listeners. Cover clicks reach OnItemActionListener, while
 * LikeClickListener toggles likes and calls back into bindLikeState.
 */
package com.up.tuji.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.adapter.BaseListAdapter;
import com.up.tuji.R;
import com.up.tuji.TujiApp;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.util.AccountFormatter;
import com.up.tuji.util.DensityUtils;
import com.up.tuji.util.TravelManager;
import com.up.tuji.util.ViewUtils;

import java.util.List;

public class TravelListAdapter extends BaseListAdapter<Travel> {

	private LayoutInflater inflater;
	private int screenWidth;

	Context context;

	public TravelListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The context must be an Activity, or the cast throws. The screen width is read only here.
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;
	}

	private View createItemView(int position, View convertView,
			ViewGroup parent) {

		TravelViewHolder item;
		// A recycled view without a tag is treated like a missing one, and a fresh row is
		// inflated.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.list_item_travel, null);
			item = new TravelViewHolder(this);
			item.coverImage = (ImageView) convertView
					.findViewById(R.id.travelItemCover);
			item.titleView = (TextView) convertView
					.findViewById(R.id.item_travelTitle);
			item.titleView.setTypeface(TujiApp.getInstance()
					.getTitleTypeface());
			item.likeCountView = (TextView) convertView
					.findViewById(R.id.tvLikeCount);
			item.viewCountView = (TextView) convertView
					.findViewById(R.id.tvViewCount);
			item.likeButton = (ImageView) convertView
					.findViewById(R.id.likeIcon);
			item.coverOverlay = convertView.findViewById(R.id.itemOverlay);
			item.authorView = (TextView) convertView.findViewById(R.id.author);

			// Used as the cover width: screen width minus the list's and the row's horizontal
			// padding. For example, 1080 px with 16 px on each of the four sides gives 1080 - 64 =
			// 1016.
			int outerHeight = screenWidth - parent.getPaddingRight()
					- parent.getPaddingLeft()
					- convertView.getPaddingLeft()
					- convertView.getPaddingRight();
			// Cover height is 60% of that width plus 40 dp, for example 1016 * 0.6 = 609 px plus
			// 40 dp.
			int innerHeight = (int) (outerHeight * 0.6f)
					+ DensityUtils.dpToPx(40.0f);

			ViewUtils.setSize(item.coverImage, outerHeight, innerHeight);
			convertView.setTag(item);
		} else {
			item = (TravelViewHolder) convertView.getTag();
		}

		// Listeners are rebuilt on every bind so that a reused row reports its current position.
		item.coverImage.setOnClickListener(new ItemClickListener(this, item,
				position, 0));
		item.coverImage.setLongClickable(true);

		// The overlay stays hidden until CoverLoadCallback reports that the cover is ready.
		item.coverOverlay.setVisibility(View.INVISIBLE);
		// The position must be within items, because a null travel is dereferenced just below.
		Travel travel = getTravel(position);
		item.likeCountView.setText(String.valueOf(travel.getLikeCount()));
		item.viewCountView.setText(String.valueOf(travel.getViewedCount()));
		item.position = position;
		item.travel = travel;
		String account = AccountFormatter.format(travel.getAccount());

		item.authorView.setText("by_" + account);

		TravelManager.showCover(item.coverImage, travel,
				new CoverLoadCallback(this, item), DensityUtils.dpToPx(15.0f));

		item.titleView.setText(travel.getTitle());
		bindLikeState(item);

		item.likeButton.setOnClickListener(new LikeClickListener(this, travel,
				item));

		return convertView;
	}

	/**
	 * Returns null for a negative index, or for one at or past the item count, instead of
	 * throwing.
	 */
	public Travel getTravel(int position) {
		if (position >= 0 && position < items.size())
			return items.get(position);
		else
			return null;
	}

	protected OnItemActionListener listener;

	public void setListener(OnItemActionListener listener) {
		this.listener = listener;
	}

	public void bindLikeState(TravelViewHolder item) {
		bindLikeState(item, false);
	}

	/**
	 * Looks up the travel by the holder's stored position. A non-null travel like means liked, and
	 * the animation plays only when requested on a liked travel. Negative like counts show as 0.
	 */
	public void bindLikeState(TravelViewHolder item, boolean animation) {
		Travel travel = getTravel(item.position);

		if (travel.getTravelLike() != null) {
			item.likeButton.setImageResource(R.drawable.ic_heart_active_small);

			if (animation)
				item.likeButton.startAnimation(likeAnimation);
		} else {
			item.likeButton.setImageResource(R.drawable.ic_heart_small);
		}

		long count = travel.getLikeCount();

		if (count <= 0) {
			count = 0;
		}

		item.likeCountView.setText(String.valueOf(count));
	}

	/**
	 * A single animation shared by all rows: a 500 ms bounce from 115% down to normal size around
	 * the view's center.
	 */
	private Animation likeAnimation;
	{
		likeAnimation = new ScaleAnimation(1.15f, 1f, 1.15f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		((ScaleAnimation) likeAnimation)
				.setInterpolator(new BounceInterpolator());
		likeAnimation.setDuration(500L);
	}

	/**
	 * A null list keeps the current items but still notifies observers. Otherwise the items are
	 * cleared and replaced in order.
	 */
	public void setTravels(List<Travel> travels) {

		if (travels != null) {
			clear();
			for (int i = 0; i < travels.size(); i++) {
				add(travels.get(i));
			}

		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null items list counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getTravel(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createItemView(position, convertView, parent);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
