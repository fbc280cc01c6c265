/*
 * Turns one Travel into the pages of a horizontal story gallery. rebuildRows flattens the travel's
 * footmarks into a list of ViewState rows, and each row's columns value picks its page type: 0
 * cover, 1 date, 2 first photo of a footmark, 3 further photos shown alone or in pairs, 4 end
 * page. getView dispatches on that type to a create*View builder. Each builder inflates a
 * StoryPage once, caches its child views in a holder stored as the view tag, and rebinds data when
 * the view is reused. getView then sets each page's width and vertical offset and derives the
 * slopes of the lines joining neighbouring pages. setTravel must run before views are requested,
 * because the builders read travel, rows, theme, screen size and bottomPadding.
 */
package com.up.tuji.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.up.tuji.R;
import com.up.tuji.TujiApp;
import com.up.tuji.client.account.Account;
import com.up.tuji.client.metadata.FootMark;
import com.up.tuji.client.metadata.Image;
import com.up.tuji.client.metadata.Rect;
import com.up.tuji.client.metadata.Scene;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.obj.location.City;
import com.up.tuji.util.AccountFormatter;
import com.up.tuji.util.DensityUtils;
import com.up.tuji.util.FileUtils;
import com.up.tuji.util.GeoUtils;
import com.up.tuji.util.HolidayTable;
import com.up.tuji.util.ImageFilters;
import com.up.tuji.util.ThemeConfig;
import com.up.tuji.util.ThemeManager;
import com.up.tuji.util.TravelManager;
import com.up.tuji.util.TravelTextGenerator;
import com.up.tuji.util.ViewUtils;
import com.up.tuji.view.AnalogClock;
import com.up.tuji.view.AutoImageSwitcher;
import com.up.tuji.view.story.StoryGallery;
import com.up.tuji.view.story.StoryPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Adapter whose positions map one-to-one onto the rows list; getItemViewType returns each row's
 * columns value, so the row list alone decides which builder handles a position.
 */
public class TravelStoryAdapter extends TujiBaseAdapter {
	Travel travel;
	Random random = new Random();

	Context context;
	private LayoutInflater inflater;

	private ThemeConfig theme;

	/**
	 * Taken from the activity's display in the constructor and replaceable through setScreenSize;
	 * every page width, the cover frame and the photo boxes are derived from it.
	 */
	private int screenWidth = 0;

	private int screenHeight = 0;

	/**
	 * One entry per gallery page, rebuilt from scratch by rebuildRows; the index of an entry is
	 * its adapter position.
	 */
	private List<ViewState> rows = new ArrayList<ViewState>();

	/**
	 * Space kept free at the bottom of date and photo pages; it is also subtracted from the height
	 * available to photos, and the end page applies it as padding when it is created.
	 */
	private int bottomPadding = 0;

	/**
	 * Created by setTravel only when the travel has a cover image; the end page reuses its bitmap,
	 * or points its target at the end page's background icon while the load is still running.
	 */
	private CoverImageLoader coverLoader;

	/**
	 * File URLs of every selected scene that has an image, refilled by rebuildRows in the same
	 * order the photo rows are built.
	 */
	private List<String> imageUrls = new ArrayList<String>();
	final Handler handler = new TextUpdateHandler(this);
	/**
	 * When non-empty, the cover shows this text in its footmark line instead of the computed city
	 * list; setTravel clears it whenever it loads a cover.
	 */
	String customTitle;

	// If travel is local, this is set to true
	private boolean localMode = true;
	/**
	 * When true, titles and captions are set as plain text without inline icons, and the cover's
	 * map view is hidden.
	 */
	private boolean plainText = false;
	/**
	 * Copied from the local flag passed to setTravel; when true, the cover's edit icon shows the
	 * loading icon and a spin task is posted one second later.
	 */
	private boolean animateCover = false;

	/**
	 * The context must be an Activity, because it is cast to reach the window manager for the
	 * display metrics; a null theme falls back to the theme in the current theme directory.
	 */
	public TravelStoryAdapter(Context context, ThemeConfig theme2,
			boolean plainText) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Set the screen size
		Display d = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		d.getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		this.plainText = plainText;

		if (theme2 == null) {
			this.theme = new ThemeConfig(ThemeManager.getInstance()
					.getCurrentThemeDir());
		} else {
			this.theme = theme2;
		}
	}

	/**
	 * Builds the cover page (type 0). All data binding happens only when a new view is made:
	 * account, cover image, title, city names and listeners. A reused cover view therefore keeps
	 * what it showed when it was created, including the position captured by the edit listener.
	 * Only the edit icon's state is refreshed on every call.
	 */
	private View createCoverView(int position, View v, ViewGroup p) {
		final ExpandedSceneHolder holder;
		if (v == null) {
			StoryPage view = new StoryPage(context);
			v = view;
			view.setShiftChild(false);
			view.setParentWidth(screenWidth);

			holder = new ExpandedSceneHolder(this);
			holder.leftLine = view.getLeftLine();
			holder.rightLine = view.getRightLine();
			holder.leftLine.setVisibility(View.GONE);
			holder.rightLine.setVisibility(View.GONE);

			inflater.inflate(R.layout.cover_view, view.getChildLayout(), true);
			holder.imageSwitcher = (AutoImageSwitcher) view
					.findViewById(R.id.cover_image);
			holder.mapView = (TextView) view.findViewById(R.id.map_view);
			holder.maskView = (View) view.findViewById(R.id.cover_mask);
			holder.coverFrame = view.findViewById(R.id.frame_layout);
			holder.titleView = (TextView) view
					.findViewById(R.id.footmark_title);
			holder.titleView.setTypeface(TujiApp.getInstance()
					.getTitleTypeface());
			holder.titleView.setShadowLayer(5, 0, 0,
					theme.getTitleShadowColor());
			holder.titleView.setMovementMethod(LinkMovementMethod.getInstance());
			holder.footMarkView = (TextView) view
					.findViewById(R.id.footmark_edit);
			holder.infoView = (TextView) view.findViewById(R.id.info_text);
			holder.infoView.setTextColor(theme.getInfoColor());
			holder.infoView.setShadowLayer(5, 0, 0,
					theme.getInfoShadowColor());
			holder.infoView.setTypeface(theme.getInfoTypeface());

			// Reads travel directly, so the cover can only be built after setTravel has run.
			bindTripSummary(holder);

			holder.editView = (ImageView) view.findViewById(R.id.edit_icon);
			holder.playView = (ImageView) view.findViewById(R.id.play_icon);
			holder.playView.setImageDrawable(theme.getPlayBackground());

			holder.titleView.setBackgroundDrawable(theme.getTitleBack());
			holder.titleView.setPadding(30, 30, 30, 30);
			holder.titleView.setTextColor(theme.getTitleColor());
			holder.titleView.setTypeface(theme.getTitleTypeface());

			holder.accountView = (TextView) view.findViewById(R.id.tv_profile);
			holder.accountView.setTextColor(theme.getAliasColor());
			holder.accountView.setShadowLayer(5, 0, 0,
					theme.getAliasShadowColor());
			holder.accountView.setTypeface(theme.getAliasTypeface());
			holder.avatarView = (ImageView) view.findViewById(R.id.avatar);

			holder.footMarkView.setTextColor(theme.getTextColor());
			holder.accountView.setShadowLayer(5, 0, 0,
					theme.getShadowColor());
			holder.footMarkView.setShadowLayer(5, 0, 0,
					theme.getShadowColor());
			holder.backgroundView = view.findViewById(R.id.container);
			holder.mapView.setTextColor(theme.getTextColor());
			holder.mapView.setShadowLayer(5, 0, 0,
					theme.getShadowColor());
			holder.backgroundView.setBackgroundDrawable(theme
					.getCoverBackgroundDrawable());
			holder.imageSwitcher.setScaleType(ImageView.ScaleType.CENTER_CROP);

			holder.maskView.setBackgroundDrawable(theme
					.getCoverMaskDrawable());

			// Set the frame size
			ViewUtils.setViewSize(holder.coverFrame, screenWidth * theme
					.getCoverPosition().getWidth(), screenHeight * theme
					.getCoverPosition().getHeight());
			holder.coverFrame.setTranslationX(screenWidth
					* theme.getCoverPosition().getX());
			holder.coverFrame.setTranslationY(screenHeight
					* theme.getCoverPosition().getY());

			// One-second fade in and fade out, used as the switcher's cross-fade between images.
			Animation in = new AlphaAnimation(0.0f, 1.0f);
			in.setDuration(1000);
			Animation out = new AlphaAnimation(1.0f, 0.0f);
			out.setDuration(1000);

			holder.imageSwitcher.setInAnimation(in);
			holder.imageSwitcher.setOutAnimation(out);

			v.setTag(holder);

			// Without an account the name line is hidden; the avatar is loaded only when the
			// account has a non-empty avatar URL.
			if (travel.getAccount() != null) {
				holder.accountView.setVisibility(View.VISIBLE);
				Account account = travel.getAccount();
				String name = AccountFormatter.formatAccount(account);
				holder.accountView.setText(name);
				String avatar = account.getAvatar();
				if (!TextUtils.isEmpty(avatar)) {
					ImageLoader.getInstance().displayImage(avatar,
							holder.avatarView,
							TujiApp.getInstance().getPhotoOptions());
				}
			} else {
				holder.accountView.setVisibility(View.GONE);
			}

			// The switcher gets at most one URL, the travel's cover image; with no cover it gets
			// an empty list.
			List<String> urls = new ArrayList<String>();
			if (travel.getCoverImage() != null) {
				urls.add(FileUtils.toFileUrl(travel.getCoverImage().getUrl()));
			}
			holder.imageSwitcher.setImages(urls);
			bindTitle(holder);
			// City names come from a background thread, and only when no custom title is set.
			if (TextUtils.isEmpty(customTitle)) {
				loadCityNames(holder);
			} else {
				holder.footMarkView.setText(customTitle);
			}

			holder.editView.setOnClickListener(new EditClickListener(
					this, holder, position));

			holder.titleView.setOnClickListener(new ShareClickListener(this,
					holder));

			// In plain-text mode the map view is hidden and gets no click listener.
			if (plainText) {
				holder.mapView.setVisibility(View.GONE);
			} else {
				holder.mapView.setVisibility(View.VISIBLE);
				holder.mapView
						.setOnClickListener(new MapClickListener(this, holder));
			}
		} else {
			holder = (ExpandedSceneHolder) v.getTag();
		}
		// Cleared first so that a spin started for an earlier bind does not keep running on a
		// reused view.
		holder.editView.clearAnimation();

		if (!animateCover) {
			holder.editView.setImageDrawable(theme.getPlayIcon());
		} else {
			holder.editView.setImageDrawable(theme.getLoadingIcon());
			// The new Handler is bound to the looper of the calling thread, which is the UI thread
			// when called from getView, so the spin task runs there after 1000 ms.
			new android.os.Handler().postDelayed(new SpinAnimationTask(this,
					holder), 1000);
		}

		return v;
	}

	/**
	 * Joins the distinct cities of the footmarks in first-seen order with " - ", each name passed
	 * through GeoUtils.trimAdminSuffix. For example, footmarks in cities A, B, A give "A - B"; no
	 * footmarks, or none with a known city, give "".
	 */
	String joinCityNames(List<FootMark> footmarks) {
		String text = "";
		List<City> cities = uniqueCities(footmarks);
		if (cities.size() > 0) {
			text = GeoUtils.trimAdminSuffix(cities.get(0).getName());
			for (int i = 1; i < cities.size(); i++) {
				text = text + " - "
						+ GeoUtils.trimAdminSuffix(cities.get(i).getName());
			}
		}
		return text;
	}

	/**
	 * Shrinks the box to the scene image's aspect ratio while keeping it within maxWidth by
	 * maxHeight. For example, a 4000x3000 image (ratio 1.33) in a 900x1200 box (ratio 0.75) is
	 * wider than the box, so the height becomes 900 / 1.33 = 675 and the view is sized 900x675. A
	 * null view or scene, or a box under 1 pixel, leaves the view untouched.
	 */
	private void sizeSceneView(View view, Scene scene, int maxWidth,
			int maxHeight) {
		if (view == null || scene == null || maxWidth < 1 || maxHeight < 1) {
			return;
		}
		float ratio = 1.0f * scene.getImage().getWidth()
				/ scene.getImage().getHeight();
		if (ratio > 1.0f * maxWidth / maxHeight) {
			maxHeight = (int) (maxWidth / ratio);
		} else {
			maxWidth = (int) (maxHeight * ratio);
		}
		ViewUtils.setViewSize(view, maxWidth, maxHeight);
	}

	/**
	 * Writes "start date • N days • M photos" into the info line. N is the absolute day difference
	 * between end and start plus one, so a trip that starts and ends on the same day shows 1. M
	 * counts the scenes with selected == 1 across all footmarks; unlike rebuildRows, it does not
	 * also require an image.
	 */
	private void bindTripSummary(final ExpandedSceneHolder holder) {
		String summary = "";
		summary += HolidayTable.formatDate(travel.getStartTime()) + " • ";
		long days = Math.abs(HolidayTable.daysBetween(travel.getEndTime(),
				travel.getStartTime(), travel.getIsCheckTime())) + 1;
		summary += days + context.getString(R.string.days);
		summary += " • ";
		int totalPhotos = 0;
		List<FootMark> fms = travel.getFootMarks();
		for (FootMark f : fms) {
			for (Scene s : f.getScenes()) {
				if (s.getSelected() == 1) {
					totalPhotos++;
				}
			}
		}
		summary += totalPhotos + context.getString(R.string.tuji);
		summary += context.getString(R.string.photo);
		holder.infoView.setText(summary);
	}

	/**
	 * A null title leaves the previous text in place. Outside plain-text mode a trailing space is
	 * appended and replaced by a 30 dp music icon through an ImageSpan covering that last
	 * character.
	 */
	void setTitleText(ExpandedSceneHolder holder, String tContent) {

		if (tContent != null) {
			if (!plainText) {
				tContent += " ";
				SpannableStringBuilder ssb = new SpannableStringBuilder(
						tContent);

				Drawable d = context.getResources().getDrawable(
						R.drawable.ic_command_music_player);
				int iconSize = DensityUtils.dpToPx(30);
				d.setBounds(0, 0, iconSize, iconSize);
				ssb.setSpan(
						new ImageSpan(d, ImageSpan.ALIGN_BOTTOM),
						tContent.length() - 1, tContent.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.titleView.setText(ssb);
			} else {
				holder.titleView.setText(tContent);
			}
		}
	}

	/**
	 * Picks the title in three ways. A non-empty title is used as is. Otherwise, when the travel
	 * has a valid location, a known address becomes generated address text, which is also saved as
	 * the travel title through TravelManager. A missing address shows a fixed placeholder while
	 * the address is requested asynchronously with a callback holding this holder. With no valid
	 * location, generated travel text is shown and saved as the title.
	 */
	private void bindTravelTitle(Travel data,
			final ExpandedSceneHolder holder) {
		String address = data.getAddress();
		String title = data.getTitle();
		if (!TextUtils.isEmpty(title)) {
			setTitleText(holder, title);
		} else if (data.getLocation() != null
				&& data.getLocation().isLatLongValid()) {
			if (!TextUtils.isEmpty(address)) {
				String tContent = TravelTextGenerator.getInstance()
						.getAddressText(data);
				setTitleText(holder, tContent);
				TravelManager.getInstance().setTravelTitle(
						data.getTravelId(), tContent);
			} else {
				setTitleText(holder, "奇异之旅");
				TravelManager.getInstance().requestTravelAddress(
						data.getTravelId(), new TravelAddressCallback(
								this, data, holder));
			}
		} else {
			String tContent = TravelTextGenerator.getInstance()
					.getTravelText(data);
			TravelManager.getInstance().setTravelTitle(
					data.getTravelId(), tContent);
			setTitleText(holder, tContent);
		}
	}

	/**
	 * Builds the end page (type 4). As with the cover, listeners capture the position, and
	 * bottomPadding is applied to the padded view only when the view is first created; the fade
	 * and bounce animations and the background cover are set up again on every bind.
	 */
	private View createEndView(int position, View v, ViewGroup p) {
		final EndViewHolder holder;
		if (v == null) {
			StoryPage view = new StoryPage(context);
			v = view;
			view.setShiftChild(false);
			view.setParentWidth(screenWidth);

			holder = new EndViewHolder(this);
			holder.leftLine = view.getLeftLine();
			holder.rightLine = view.getRightLine();
			holder.leftLine.setVisibility(View.GONE);
			holder.rightLine.setVisibility(View.GONE);

			inflater.inflate(R.layout.end_page, view.getChildLayout(), true);
			holder.backgroundView = view.findViewById(R.id.container);
			holder.backgroundView.setBackgroundDrawable(theme
					.getCoverBackgroundDrawable());
			holder.paddedView = view.findViewById(R.id.end_padded);
			holder.paddedView.setPadding(0, 0, 0, bottomPadding);

			holder.bgIcon = (ImageView) view.findViewById(R.id.iv_background);
			holder.commentButton = view.findViewById(R.id.bt_comment);
			holder.playButton = view.findViewById(R.id.play);
			holder.tagButton = (View) view.findViewById(R.id.btn_tag);
			holder.deleteButton = (View) view.findViewById(R.id.bt_delete);
			holder.actionButton = (View) view
					.findViewById(R.id.bt_action);
			holder.toggleButton = (View) view
					.findViewById(R.id.btn_toggle);
			holder.moreView = view.findViewById(R.id.extra_view);

			// Frame animations
			holder.firstFadeView = view.findViewById(R.id.first_fade);
			holder.hiddenView = view.findViewById(R.id.hidden_view);
			holder.secondFadeView = view.findViewById(R.id.second_fade);
			holder.metaView = view.findViewById(R.id.extra_meta);
			holder.metaTextView = view.findViewById(R.id.text_view);

			holder.iconView = (ImageView) view.findViewById(R.id.image_icon);

			holder.commentButton
					.setOnClickListener(new CommentClickListener(this,
							holder, position));

			holder.playButton.setOnClickListener(new PlayClickListener(this,
					holder, position));

			holder.tagButton.setOnClickListener(new TagClickListener(this,
					holder, position));

			holder.deleteButton.setOnClickListener(new DeleteClickListener(
					this, holder, position));

			holder.actionButton.setOnClickListener(new ActionClickListener(
					this, holder, position));

			holder.toggleButton.setOnClickListener(new ToggleClickListener(
					this, holder));

			// The background icon shows only when the theme gives no cover background; the cover,
			// if any, is loaded into it below under the same condition.
			if (theme.getCoverBackgroundDrawable() != null) {
				holder.bgIcon.setVisibility(View.GONE);
			} else {
				holder.bgIcon.setVisibility(View.VISIBLE);

			}
			v.setTag(holder);
		} else {
			holder = (EndViewHolder) v.getTag();
		}

		// Reset on every bind so the two-frame sequence replays; FrameAnimationListener is
		// attached to the second frame's animation.
		holder.firstFadeView.setVisibility(View.VISIBLE);
		holder.hiddenView.setVisibility(View.INVISIBLE);

		// Timeline: first frame fades in from 1000 to 1300 ms, second frame from 1300 to 1600 ms,
		// then the three buttons scale in with a bounce from 2100 to 2700 ms.
		Animation frame1Animation = new AlphaAnimation(0.0f, 1.0f);
		frame1Animation.setDuration(300);
		frame1Animation.setStartOffset(1000);
		holder.firstFadeView.setAnimation(frame1Animation);

		Animation frame2Animation = new AlphaAnimation(0.0f, 1.0f);
		frame2Animation.setDuration(300);
		frame2Animation.setStartOffset(1300);
		holder.secondFadeView.setAnimation(frame2Animation);

		frame2Animation
				.setAnimationListener(new FrameAnimationListener(this, holder));

		// A single animation object is shared by the play, comment and toggle buttons, so they
		// scale in together.
		ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		anim.setDuration(600);
		anim.setStartOffset(2100);
		anim.setInterpolator(new BounceInterpolator());

		holder.playButton.setAnimation(anim);
		holder.commentButton.setAnimation(anim);
		holder.toggleButton.setAnimation(anim);

		// Mirrors the visibility rule above: the cover is shown only when the theme gives no
		// background drawable. If the loader already holds a bitmap it is set at once. Otherwise
		// the cover is loaded again with the loader as listener after its target is moved to this
		// icon; coverLoader exists only when setTravel found a cover image.
		if (theme.getCoverBackgroundDrawable() == null && coverLoader != null) {

			coverLoader.setTarget(holder.bgIcon);
			if (coverLoader.getBitmap() != null) {
				holder.bgIcon.setImageBitmap(coverLoader.getBitmap());
			} else {
				ImageLoader.getInstance()
						.loadImage(
								FileUtils.toFileUrl(travel.getCoverImage().getUrl()),
								new ImageSize(250, 250), coverLoader);
			}

		}

		return v;
	}

	/**
	 * De-duplicates by city id using a SparseArray as a seen-set while the list keeps
	 * first-occurrence order; footmarks for which no city is found are skipped.
	 */
	private List<City> uniqueCities(List<FootMark> footmarks) {
		SparseArray<City> cityMap = new SparseArray<City>();
		List<City> cities = new ArrayList<City>();
		for (FootMark f : footmarks) {
			City city = GeoUtils.getInstance().findCity(f.getLocation());
			if (city != null && cityMap.get(city.getId()) == null) {
				cityMap.put(city.getId(), city);
				cities.add(city);
			}
		}
		return cities;
	}

	/**
	 * Starts a new thread for every call; the task receives the holder whose footmark line it is
	 * to fill.
	 */
	private void loadCityNames(final ExpandedSceneHolder holder) {
		Thread thread = new Thread(new FootMarkTextTask(this, holder));
		thread.start();
	}

	/**
	 * Builds a date separator page (type 1) for the footmark starting a new day. The three labels
	 * are positioned inside a 150 dp square from the theme's rectangles, and each text size is 75%
	 * of its box height. For example, at a density of 2 the base is 300 px, and a rectangle height
	 * of 0.2 gives a 60 px box with 45 px text.
	 */
	private View createDateView(int position, View v, ViewGroup p) {
		ViewState s = getRow(position);

		final TravelHolder holder;
		if (v == null) {
			StoryPage view = new StoryPage(context);
			v = view;
			view.setParentWidth(screenWidth);
			holder = new TravelHolder(this);

			holder.leftLine = view.getLeftLine();
			holder.rightLine = view.getRightLine();

			holder.leftLine.setLineColor(theme.getLineColor());
			holder.leftLine.setLineSize(theme.getLineSize());

			holder.rightLine.setLineColor(theme.getLineColor());
			holder.rightLine.setLineSize(theme.getLineSize());

			inflater.inflate(R.layout.date_view, view.getChildLayout(), true);
			holder.dayLabelView = (TextView) view
					.findViewById(R.id.dayofweek_text);
			holder.monthView = (TextView) view.findViewById(R.id.month_text);
			holder.dayNumberView = (TextView) view
					.findViewById(R.id.dayofmonth_text);
			holder.backgroundView = view.findViewById(R.id.container);

			holder.backgroundView.setBackgroundDrawable(theme.getDayBack());
			int baseSize = DensityUtils.dpToPx(150);

			Rect rect = theme.getDayPosition();

			ViewUtils.setViewSize(
					holder.dayLabelView,
					baseSize * rect.getWidth(),
					baseSize * rect.getHeight());
			holder.dayLabelView.setTranslationX(baseSize * rect.getX());
			holder.dayLabelView.setTranslationY(baseSize * rect.getY());
			holder.dayLabelView.setTextColor(theme.getDayColor());
			holder.dayLabelView.setShadowLayer(5, 0, 0,
					theme.getDayShadowColor());
			holder.dayLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					rect.getHeight() * baseSize * 0.75f);
			holder.dayLabelView.setTypeface(theme.getDayTypeface());

			rect = theme.getDate1Position();

			ViewUtils.setViewSize(
					holder.monthView,
					baseSize * rect.getWidth(),
					baseSize * rect.getHeight());
			holder.monthView.setTranslationX(baseSize * rect.getX());
			holder.monthView.setTranslationY(baseSize * rect.getY());
			holder.monthView.setTextColor(theme.getDate1Color());
			holder.monthView.setShadowLayer(5, 0, 0,
					theme.getDate1ShadowColor());
			holder.monthView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					rect.getHeight() * baseSize * 0.75f);
			holder.monthView.setTypeface(theme.getDate1Typeface());

			rect = theme.getDate2Position();

			ViewUtils.setViewSize(
					holder.dayNumberView,
					baseSize * rect.getWidth(),
					baseSize * rect.getHeight());
			holder.dayNumberView.setTranslationX(baseSize * rect.getX());
			holder.dayNumberView.setTranslationY(baseSize * rect.getY());
			holder.dayNumberView.setTextColor(theme.getDate2Color());
			holder.dayNumberView.setShadowLayer(5, 0, 0,
					theme.getDate2ShadowColor());
			holder.dayNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					baseSize * rect.getHeight() * 0.75f);
			holder.dayNumberView.setTypeface(theme.getDate2Typeface());
			v.setTag(holder);
		} else {
			holder = (TravelHolder) v.getTag();
		}
		// Day number is the days between this footmark and the travel start plus one, so a
		// footmark on the start day reads "Day1"; month and day are formatted from the footmark's
		// own start time.
		long startTime = s.footMark.getStartTime();
		long day = HolidayTable.daysBetween(startTime, travel.getStartTime(),
				travel.getIsCheckTime()) + 1;
		String dString = "Day" + day;
		holder.dayLabelView.setText(dString);
		holder.monthView.setText(HolidayTable.formatDate(startTime, "yyyy.MM"));
		holder.dayNumberView.setText(HolidayTable.formatDate(startTime, "dd"));
		holder.backgroundView.setOnClickListener(new SceneClickListener(
				this, holder, position, 5));
		return v;
	}

	/**
	 * Checks the travel's own title first; bindTravelTitle repeats that check before falling back
	 * to address or generated text.
	 */
	private void bindTitle(final ExpandedSceneHolder holder) {
		String title = travel.getTitle();
		if (!TextUtils.isEmpty(title)) {
			setTitleText(holder, title);
		} else {
			bindTravelTitle(travel, holder);
		}

	}

	/**
	 * The first position and the last two positions get the full screen width. Type 1 rows take
	 * half the width except at position 1, which falls through with the full width. Type 2 rows
	 * are 20 px narrower, and types 0 and 4 are full width. Type 3 rows are 50 dp narrower when
	 * visible or expanded and 125 dp narrower otherwise; on a 1080 px screen at density 3 that
	 * gives 930 or 705 px. getView also calls this with position - 1 and position + 1, and those
	 * out-of-range values land in the full-width branch.
	 */
	private int itemWidth(int position) {
		int width = screenWidth;
		if (position > 0 && position < getCount() - 2) {
			switch (getItemViewType(position)) {
			case 1:
				if (position > 1) {
					return screenWidth / 2;
				}
				break;
			case 2:
				width = screenWidth - 20;
				break;
			case 0:
				width = screenWidth;
				break;
			case 4:
				width = screenWidth;
				break;
			default:
				ViewState x = getRow(position);
				if (x.visible || x.expanded) {
					width = screenWidth - DensityUtils.dpToPx(50);
				} else {
					width = screenWidth - DensityUtils.dpToPx(125);
				}
				break;
			}
		}
		return width;
	}

	/**
	 * Builds the first photo page of a footmark (type 2): one scene beside an analog clock set to
	 * the footmark's start time, with the footmark text as the caption.
	 */
	private View createPhotoView(int position, View v, ViewGroup p) {
		final CompactHolder holder;
		if (v == null) {
			StoryPage view = new StoryPage(context);
			v = view;
			view.setParentWidth(screenWidth);

			holder = new CompactHolder(this);
			holder.leftLine = view.getLeftLine();
			holder.rightLine = view.getRightLine();

			holder.leftLine.setLineColor(theme.getLineColor());
			holder.leftLine.setLineSize(theme.getLineSize());

			holder.rightLine.setLineColor(theme.getLineColor());
			holder.rightLine.setLineSize(theme.getLineSize());

			inflater.inflate(R.layout.scene_clock, view.getChildLayout(),
					true);
			holder.container = (LinearLayout) view
					.findViewById(R.id.container);
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.clockBase = view.findViewById(R.id.cover_mask);
			holder.label = (TextView) view.findViewById(R.id.label);
			holder.label.setMovementMethod(LinkMovementMethod.getInstance());
			holder.label.setTextColor(theme.getTextColor());
			holder.label.setTypeface(theme.getTextTypeface());
			holder.label.setShadowLayer(5, 0, 0,
					theme.getShadowColor());
			holder.clock = (AnalogClock) view.findViewById(R.id.clock);
			holder.clock.setTheme(theme);

			holder.innerView = (View) view.findViewById(R.id.clock_padding);
			holder.clockFrame = (View) view.findViewById(R.id.clock_frame);

			holder.clockFrame.setBackgroundDrawable(theme.getPhotoFrame());

			holder.clockBase.setBackgroundDrawable(theme
					.getPhotoMaskDrawable());

			holder.clockFrame.setPadding(30, 30, 30, 30);
			v.setTag(holder);
		} else {
			holder = (CompactHolder) v.getTag();
		}

		ViewState vs = getRow(position);
		Scene scene = vs.scenes.get(0);

		int margin = DensityUtils.dpToPx(15);

		// Starts from this page's width and the screen height, minus the container padding, 20 dp,
		// and bottomPadding for the height.
		int containerWidth = itemWidth(position)
				- holder.container.getPaddingLeft()
				- holder.container.getPaddingRight() - DensityUtils.dpToPx(20);

		int containerHeight = screenHeight - holder.container.getPaddingTop()
				- holder.container.getPaddingBottom()
				- DensityUtils.dpToPx(20) - bottomPadding;

		// A landscape image stacks the photo above the clock, so 65 dp plus four margins are taken
		// from the height. A portrait image puts them side by side, so 65 dp plus two margins are
		// taken from the width instead.
		if (scene.getImage().getWidth() > scene.getImage().getHeight()) {
			holder.container.setOrientation(LinearLayout.VERTICAL);
			containerHeight = containerHeight - DensityUtils.dpToPx(65)
					- margin * 4;
			holder.innerView.setPadding(margin, margin * 3, margin, 0);
		} else {
			holder.container.setOrientation(LinearLayout.HORIZONTAL);
			containerWidth = containerWidth - DensityUtils.dpToPx(65)
					- margin * 2;
			holder.innerView.setPadding(margin, margin * 8, margin, margin);
		}

		// The photo may use at most two thirds of the remaining height; sizeSceneView then fits
		// the image's aspect ratio inside that box.
		sizeSceneView(holder.icon, scene, containerWidth,
				(int) (2.0f * containerHeight / 3));

		String caption = vs.footMark.getText();

		holder.icon.setOnTouchListener(new SceneTouchListener(this,
				scene, position, holder.icon, true));
		// A null caption becomes a single space so the 17 dp text icon, placed over the first
		// character, still shows.
		if (!plainText) {
			caption = caption == null ? " " : " " + caption;
			SpannableStringBuilder ssb = new SpannableStringBuilder(caption);
			Drawable d = context.getResources().getDrawable(
					R.drawable.ic_command_text);
			int iconSize = DensityUtils.dpToPx(17);
			d.setBounds(0, 0, iconSize, iconSize);
			ssb.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), 0, 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.label.setText(ssb);
		} else {
			holder.label.setText(caption);
		}
		holder.label.setOnClickListener(new PlaceClickListener(this,
				holder, position));

		ImageFilters.displayScene(scene, localMode, holder.icon);
		holder.clock.setTime(vs.footMark.getStartTime());

		return v;
	}

	/**
	 * Vertical offset of a page; it applies only from position 2 up to getCount() - 3, and every
	 * other position gets 0. The expression cycles with period 5. Positions 2, 3, 4, 5, 6 give
	 * |4-2|, |0-2|, |1-2|, |2-2|, |3-2| times 100 dp minus 100 dp, which is +100, +100, 0, -100
	 * and 0 dp, and position 7 starts again at +100.
	 */
	private int itemOffset(int position) {
		int offset = 0;
		if (position > 1 && position < getCount() - 2) {
			int width = DensityUtils.dpToPx(100);
			offset = (Math.abs((position + 2) % 5 - 2) * width)
					- DensityUtils.dpToPx(100);
		}
		return offset;
	}

	/**
	 * Builds a type 3 page holding one scene or a captionless pair. Width loses 40 dp beyond the
	 * container padding, and height loses 40 dp and bottomPadding.
	 */
	private View createPairView(int position, View v, ViewGroup p) {
		final SceneHolder holder;
		if (v == null) {
			StoryPage view = new StoryPage(context);
			v = view;
			view.setParentWidth(screenWidth);
			holder = new SceneHolder(this);
			holder.leftLine = view.getLeftLine();
			holder.rightLine = view.getRightLine();

			holder.leftLine.setLineColor(theme.getLineColor());
			holder.leftLine.setLineSize(theme.getLineSize());

			holder.rightLine.setLineColor(theme.getLineColor());
			holder.rightLine.setLineSize(theme.getLineSize());

			inflater.inflate(R.layout.double_scene, view.getChildLayout(),
					true);
			holder.backgroundView = (View) view.findViewById(R.id.container);
			holder.firstImageView = (ImageView) view.findViewById(R.id.left);
			holder.secondImageView = (ImageView) view.findViewById(R.id.right);
			holder.firstCaptionView = (TextView) view
					.findViewById(R.id.label_left);
			holder.secondCaptionView = (TextView) view
					.findViewById(R.id.label_right);
			holder.firstFrame = (View) view.findViewById(R.id.left_frame);
			holder.secondFrame = (View) view.findViewById(R.id.right_frame);

			holder.firstFrame
					.setBackgroundDrawable(theme.getPhotoFrame());
			holder.secondFrame.setBackgroundDrawable(theme.getPhotoFrame());
			// Note the labels share the same mask right now
			holder.firstCaptionFrame = (View) view.findViewById(R.id.label_frame);
			holder.secondCaptionFrame = (View) view.findViewById(R.id.label_frame2);

			holder.firstCaptionFrame.setBackgroundDrawable(theme
					.getPhotoMaskDrawable());

			holder.secondCaptionFrame.setBackgroundDrawable(theme
					.getPhotoMaskDrawable());

			holder.firstFrame.setPadding(30, 30, 30, 30);
			holder.secondFrame.setPadding(30, 30, 30, 30);

			v.setTag(holder);
		} else {
			holder = (SceneHolder) v.getTag();
		}

		int containerWidth = itemWidth(position)
				- holder.backgroundView.getPaddingLeft()
				- holder.backgroundView.getPaddingRight()
				- DensityUtils.dpToPx(40);

		int containerHeight = screenHeight - holder.backgroundView.getPaddingTop()
				- holder.backgroundView.getPaddingBottom()
				- DensityUtils.dpToPx(40) - bottomPadding;

		ViewState vState = getRow(position);

		// Both captions are hidden first because a reused view may still show the caption from its
		// previous row; only the single-scene branch turns one back on.
		holder.firstCaptionView.setVisibility(View.GONE);
		holder.secondCaptionView.setVisibility(View.GONE);

		if (vState.scenes.size() > 1) {
			holder.secondFrame.setVisibility(View.VISIBLE);
			holder.secondCaptionFrame.setVisibility(View.VISIBLE);
			// The height left after 30 dp is split in half, and 30 dp moves from one image to the
			// other, toward the second image when it is portrait and toward the first otherwise.
			// For example, with 1200 px and 30 dp equal to 90 px, the portrait second image gets a
			// 690 px box and the first a 510 px box.
			int captionHeight = (int) (containerHeight - DensityUtils
					.dpToPx(30));
			Scene s2 = vState.scenes.get(1);
			if (s2.getImage().getHeight() > s2.getImage().getWidth()) {
				sizeSceneView(holder.firstImageView, vState.scenes.get(0),
						containerWidth, captionHeight / 2
								- DensityUtils.dpToPx(30));
				sizeSceneView(holder.secondImageView, vState.scenes.get(1),
						containerWidth, captionHeight / 2
								+ DensityUtils.dpToPx(30));
			} else {
				sizeSceneView(holder.firstImageView, vState.scenes.get(0),
						containerWidth, captionHeight / 2
								+ DensityUtils.dpToPx(30));
				sizeSceneView(holder.secondImageView, vState.scenes.get(1),
						containerWidth, captionHeight / 2
								- DensityUtils.dpToPx(30));
			}
			ImageFilters.displayScene(s2, localMode,
					holder.secondImageView);

			holder.secondImageView
					.setOnTouchListener(new SceneTouchListener(this,
							s2, position, holder.secondImageView));
		} else {
			// Fill the whole space with the one image.
			Scene s1 = vState.scenes.get(0);
			sizeSceneView(holder.firstImageView, s1, containerWidth,
					containerHeight);
			holder.secondFrame.setVisibility(View.GONE);
			holder.secondCaptionFrame.setVisibility(View.GONE);
			// A single scene's caption goes in the second caption slot when the row is not
			// expanded and the container is no wider than it is tall; otherwise it goes in the
			// first slot.
			if (!vState.expanded && containerWidth <= containerHeight) {
				holder.secondCaptionView.setVisibility(View.VISIBLE);
				holder.secondCaptionView.setText(s1.getText());
				holder.secondCaptionView.setTextColor(theme.getTextColor());
				holder.secondCaptionView.setTypeface(theme.getTextTypeface());
				holder.secondCaptionView.setShadowLayer(5, 0, 0,
						theme.getShadowColor());

				holder.secondCaptionView
						.setOnClickListener(new SceneItemClickListener(
								this, s1, position));
			} else {
				holder.firstCaptionView.setVisibility(View.VISIBLE);
				holder.firstCaptionView.setText(s1.getText());
				holder.firstCaptionView.setTextColor(theme.getTextColor());
				holder.firstCaptionView.setTypeface(theme.getTextTypeface());
				holder.firstCaptionView.setShadowLayer(5, 0, 0,
						theme.getShadowColor());

				holder.firstCaptionView
						.setOnClickListener(new SceneItemClickListener(
								this, s1, position));
			}
		}

		// The first scene is bound the same way in both branches, after the second image or
		// caption has been set up.
		Scene s = vState.scenes.get(0);

		holder.firstImageView.setOnTouchListener(new SceneTouchListener(
				this, s, position, holder.firstImageView));
		ImageFilters.displayScene(s, localMode, holder.firstImageView);

		return v;
	}

	/**
	 * Returns the position of the type 2 row, the first photo page, of the footmark with the same
	 * id; a null footmark or one without such a row returns 0, the cover.
	 */
	public int indexOfFootMark(FootMark f) {
		if (f != null) {
			long id = f.getFootMarkId();
			for (int i = 0; i < rows.size(); i++) {
				ViewState s = rows.get(i);
				if (id == s.footMark.getFootMarkId() && s.columns == 2) {
					return i;
				}
			}
		}
		return 0;
	}

	/**
	 * Rebuilds rows in page order: one cover, then for each footmark that has selected scenes with
	 * images an optional date row, a type 2 row and type 3 rows, then one end row. A travel that
	 * is null or has no footmarks leaves rows empty, so even the cover disappears. localMode is
	 * refreshed here from the travel.
	 */
	public void rebuildRows() {
		rows.clear();
		imageUrls.clear();
		if (travel == null) {

			return;
		}
		localMode = travel.getIsLocal() == 1;
		List<FootMark> fmarks = travel.getFootMarks();

		if (fmarks == null || fmarks.size() == 0) {
			return;
		}

		ViewState vs = new ViewState();
		vs.columns = 0;
		vs.footMark = fmarks.get(0);
		rows.add(vs);
		// Last date that produced a date row; a footmark gets a new date row when daysBetween from
		// this value is positive, and only then is the value advanced.
		long footMarkDate = 0;

		for (int i = 0; i < fmarks.size(); i++) {
			FootMark fm = fmarks.get(i);

			List<Scene> selectedScenes = new ArrayList<Scene>();
			List<Scene> scenes = fm.getScenes();
			for (int k = 0; k < scenes.size(); k++) {
				Scene scene = scenes.get(k);

				if (scene.getSelected() == 1 && scene.getImage() != null) {
					selectedScenes.add(scene);
					imageUrls.add(FileUtils.toFileUrl(scene.getImage().getUrl()));
				}

			}
			// Footmarks with no selected scene that has an image add no rows at all, not even a
			// date row.
			if (selectedScenes.size() > 0) {
				long daysBetween = HolidayTable.daysBetween(fm.getStartTime(),
						footMarkDate, fm.getIsCheckTime());
				if (daysBetween > 0) {
					// Add the date column
					vs = new ViewState();
					vs.columns = 1;
					vs.footMark = fm;
					rows.add(vs);
					footMarkDate = fm.getStartTime();
				}
				vs = new ViewState();
				vs.footMark = fm;
				vs.columns = 2;
				vs.scenes.add(selectedScenes.get(0));
				rows.add(vs);
				// stuff allows a pair in the next row, and clock alternates the expanded flag.
				// Every non-pair path sets stuff to false, so visible ends up true exactly for
				// paired rows, and the flip after each row means a pair is always followed by a
				// single.
				boolean stuff = true;
				boolean clock = true;
				for (int k = 1; k < selectedScenes.size(); k++) {

					vs = new ViewState();
					vs.footMark = fm;
					vs.columns = 3;
					Scene s = selectedScenes.get(k);
					vs.scenes.add(s);
					vs.expanded = clock;
					if (clock) {
						clock = false;
					} else {
						clock = true;
					}
					if (k < selectedScenes.size() - 1) {
						// Two consecutive scenes are paired only when neither has text and at
						// least one is not portrait (height no greater than width). Pairing
						// consumes the next scene through k++ and resets clock, so the following
						// row is expanded. For example, four captionless landscape scenes S0 to S3
						// give S0 as type 2, then S1 and S2 as a pair, then S3 alone.
						if (TextUtils.isEmpty(s.getText()) && stuff) {
							Scene s2 = selectedScenes.get(k + 1);
							if (TextUtils.isEmpty(s2.getText())) {
								if (s.getImage().getHeight() <= s.getImage()
										.getWidth()
										|| s2.getImage().getHeight() <= s2
												.getImage().getWidth()) {
									k++;
									clock = true;
									vs.scenes.add(s2);
								} else {
									stuff = false;
								}
							} else {
								stuff = false;
							}
						} else {
							stuff = false;
						}
					} else {
						stuff = false;
					}

					vs.visible = stuff;
					stuff = !stuff;

					rows.add(vs);
				}
			}
		}
		vs = new ViewState();
		vs.columns = 4;
		vs.footMark = fmarks.get(fmarks.size() - 1);
		rows.add(vs);
	}

	/**
	 * Triggers a rebind so date and photo pages recompute their heights and bottom padding; an end
	 * page that already exists keeps the padding it was created with.
	 */
	public void setBottomPadding(int padding) {
		this.bottomPadding = padding;
		notifyDataSetChanged();

	}

	/**
	 * Does not notify; new sizes are used on the next bind, and the cover frame keeps the size it
	 * was created with.
	 */
	public void setScreenSize(int width, int height) {
		this.screenWidth = width;
		this.screenHeight = height;

	}

	/**
	 * Null is ignored. Views that already exist keep the styling applied when they were created,
	 * because theme colours and drawables are set only in the creation branches.
	 */
	public void setTheme(ThemeConfig theme) {
		if (theme != null) {
			this.theme = theme;
		}
	}

	/**
	 * A null travel is ignored. Rows are rebuilt before the cover is handled, so getCount is
	 * correct even when no cover is found. refreshCover runs once unconditionally and again for a
	 * local travel whose cover is missing or unknown to TravelManager, and the cover is re-read
	 * after that.
	 */
	public void setTravel(Travel t, boolean local) {
		if (t != null) {
			this.animateCover = local;
			travel = t;
			rebuildRows();
			TravelManager.getInstance().refreshCover(t);
			Image coverImage = t.getCoverImage();
			if (t.getIsLocal() == 1
					&& (coverImage == null || TravelManager.getInstance()
							.getImage(coverImage.getImageId()) == null)) {
				// Recalculate cover
				TravelManager.getInstance().refreshCover(t);
				coverImage = t.getCoverImage();
			}
			// The old loader is dropped first, so with no cover image the end page shows no cover;
			// customTitle is cleared and the adapter notified only inside the cover branch.
			coverLoader = null;
			if (coverImage != null) {
				coverLoader = new CoverImageLoader(this);
				ImageLoader.getInstance().loadImage(FileUtils.toFileUrl(coverImage.getUrl()),
						new ImageSize(250, 250), coverLoader);
				customTitle = null;
				notifyDataSetChanged();

			}
		}
	}

	/**
	 * Returns null outside 0 to rows.size() - 1; the builders dereference the result, so they rely
	 * on getView being called only for valid positions.
	 */
	public ViewState getRow(int position) {
		if (position < 0 || position >= rows.size() || rows == null) {
			return null;
		}
		return rows.get(position);
	}

	public FootMark getFootMark(int position) {
		if (position < 0 || position >= getCount()) {
			return null;
		}
		return rows.get(position).footMark;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return getRow(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the row's columns value, 0 to 4, and 0 for an out-of-range position.
	 */
	@Override
	public int getItemViewType(int position) {
		if (rows != null && position >= 0 && position < rows.size()) {
			return rows.get(position).columns;
		}
		return 0;
	}

	/**
	 * Matches the five columns values 0 to 4, so recycled views handed to a builder were made by
	 * that same builder, which the holder casts in each create*View method rely on.
	 */
	@Override
	public int getViewTypeCount() {
		return 5;
	}

	/**
	 * Builds or reuses the page through its type's builder, then does layout shared by all types:
	 * width, vertical offset, line slopes, bottom padding and a page click listener.
	 */
	@Override
	public View getView(int position, View vi, ViewGroup pr) {
		// Make sure the theme is not null
		if (theme == null) {
			this.theme = new ThemeConfig(ThemeManager.getInstance()
					.getCurrentThemeDir());
		}
		int t = getItemViewType(position);

		View v;
		switch (t) {
		case 4:
			v = createEndView(position, vi, pr);
			break;
		case 0:
			v = createCoverView(position, vi, pr);
			break;
		case 1:
			v = createDateView(position, vi, pr);
			break;
		case 2:
			v = createPhotoView(position, vi, pr);
			break;
		case 3:
			v = createPairView(position, vi, pr);
			break;
		default:
			v = vi;
			break;
		}
		// Every builder stores a holder extending BaseHolder as the tag, which gives access to the
		// offset, width, slopes and the two lines.
		BaseHolder holder = (BaseHolder) v.getTag();

		int width = itemWidth(position);

		v.setLayoutParams(new StoryGallery.LayoutParams(width,
				ViewGroup.LayoutParams.MATCH_PARENT));

		holder.offset = itemOffset(position);
		holder.width = width;

		// The neighbours at position - 1 and position + 1 may be out of range; itemOffset then
		// returns 0 and itemWidth returns the full screen width.
		int k = itemOffset(position + 1);
		int z = itemOffset(position - 1);
		// Slope is the rise in offset divided by half the summed widths, the distance between the
		// two page centres. For example, with a previous offset of 300 px, this offset 0 and
		// widths 930 and 705 px, the left slope is 2 * (0 - 300) / 1635, about -0.37.
		holder.leftSlope = 2.0f * (holder.offset - z)
				/ (width + itemWidth(position - 1));
		holder.rightSlope = 2.0f * (k - holder.offset)
				/ (width + itemWidth(position + 1));

		// Position 1 follows the cover, which has no offset line to meet, so its left line is kept
		// flat.
		if (position != 1) {
			holder.leftLine.setSlope(holder.leftSlope);
		} else {
			holder.leftLine.setSlope(0);
		}

		holder.rightLine.setSlope(holder.rightSlope);

		v.setTag(holder);

		// Cover and end pages fill the full height; every other page reserves bottomPadding at its
		// foot.
		if (t == 0 || t == 4) {
			((StoryPage) v).setPaddingBottom(0);
		} else {
			((StoryPage) v).setPaddingBottom(bottomPadding);
		}

		// A new page click listener is attached on every bind so it carries the current position
		// and holder.
		v.setOnClickListener(new SceneClickListener(this, holder,
				position, 6));
		return v;
	}

}
