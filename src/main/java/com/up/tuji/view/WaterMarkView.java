/*
 * Draws a travel's watermark: an image placed by a fractional rectangle, plus text blocks filled
 * from the travel. rebuild clears the children, sizes the view, resolves the watermark, adds the
 * image and text views, and then bindTexts fills them. The watermark is taken from a set value,
 * else looked up by the travel's id, else the default. Positions are fractions of the layout size,
 * and font sizes scale with the width in dp relative to 320. A travel must be set before rebuild,
 * and title or address text may arrive later through callbacks.
 */
package com.up.tuji.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.up.taghere.domain.metadata.Point;
import com.up.taghere.domain.metadata.Rect;
import com.up.taghere.domain.metadata.Travel;
import com.up.taghere.domain.metadata.UPColor;
import com.up.taghere.domain.metadata.watermark.WaterMark;
import com.up.taghere.domain.metadata.watermark.WmText;
import com.up.tuji.R;
import com.up.tuji.util.DensityUtils;
import com.up.tuji.util.TravelManager;
import com.up.tuji.util.TravelTextGenerator;
import com.up.tuji.util.WaterMarkManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WaterMarkView extends RelativeLayout implements View.OnClickListener {
	private RoundImageView imageView;
	WaterMarkTextView titleView;
	Travel travel;
	private WaterMark waterMark;
	private OnTextClickListener textClickListener;
	private int layoutWidth = 720;
	private int layoutHeight = 720;

	private String title;
	/**
	 * Cleared on every rebuild and refilled in the watermark's text order.
	 */
	private List<WaterMarkTextView> textViews = new ArrayList<WaterMarkTextView>();
	private int imageRoundWidth = 0;
	private int imageRoundHeight = 0;
	/**
	 * Layout width in dp; at 320, font sizes are used unchanged.
	 */
	private int textScaleBase = 320;

	public WaterMarkView(Context context) {
		this(context, null);
	}

	public WaterMarkView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WaterMarkView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Wraps the text in a vertical LinearLayout and anchors it to a parent edge so that its
	 * aligned side meets the start point.
	 */
	private void addTextView(WmText text) {
		WaterMarkTextView textView = new WaterMarkTextView(this, getContext(),
				text);
		int alignmentType = text.getAlignmentType();
		Point startPoint = text.getStartPoint();
		RelativeLayout.LayoutParams tvLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int x;
		int y;
		int gravity = Gravity.LEFT;

		// The start point is a fraction of the layout size. For example, 0.5, 0.9 at 720 by 720
		// gives x 360 and y 648.
		x = (int) (startPoint.getX() * layoutWidth);
		y = (int) (startPoint.getY() * layoutHeight);
		LinearLayout layout = new LinearLayout(getContext());
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		switch (alignmentType) {
		case 1: // 左上
			gravity = Gravity.LEFT;
			layoutParams.addRule(ALIGN_PARENT_LEFT);
			layoutParams.addRule(ALIGN_PARENT_TOP);
			layoutParams.setMargins(x, y, 0, 0);
			break;
		case 2: // 左下
			gravity = Gravity.LEFT;
			layoutParams.addRule(ALIGN_PARENT_LEFT);
			layoutParams.addRule(ALIGN_PARENT_BOTTOM);
			// The bottom margin is the distance from y to the bottom edge, for example 720 - 648 =
			// 72, so the block ends at y.
			layoutParams.setMargins(x, 0, 0, this.layoutHeight - y);
			break;
		case 3: // 右上
			gravity = Gravity.RIGHT;
			layoutParams.addRule(ALIGN_PARENT_RIGHT);
			layoutParams.addRule(ALIGN_PARENT_TOP);
			layoutParams.setMargins(0, y, this.layoutWidth - x, 0);
			break;
		case 4: // 右下
			gravity = Gravity.RIGHT;
			layoutParams.addRule(ALIGN_PARENT_RIGHT);
			layoutParams.addRule(ALIGN_PARENT_BOTTOM);
			layoutParams.setMargins(0, 0, this.layoutWidth - x,
					this.layoutHeight - y);
			break;
		case 5: // 上方居中
			gravity = Gravity.CENTER_HORIZONTAL;
			// 使用width来控制文字在水印区域居中
			layoutParams.width = x * 2;
			layoutParams.addRule(ALIGN_PARENT_TOP);
			layoutParams.setMargins(0, y, 0, 0);
			break;
		case 6: // 下方居中
			gravity = Gravity.CENTER_HORIZONTAL;
			// 使用width来控制文字在水印区域居中
			layoutParams.width = x * 2;
			layoutParams.addRule(ALIGN_PARENT_BOTTOM);
			layoutParams.setMargins(0, 0, 0, this.layoutHeight - y);
			break;
		// Any other type gets no rules or margins and sits at the top left.
		default:
			break;
		}

		addView(layout, layoutParams);
		layout.addView(textView, tvLayoutParams);
		layout.setGravity(gravity);
		layout.setOrientation(LinearLayout.VERTICAL);
		textView.setGravity(gravity);

		// 确定颜色
		if (text.getTextColor() != null) {
			UPColor textColor = text.getTextColor();
			textView.setTextColor(Color.argb(textColor.getA(),
					textColor.getR(), textColor.getG(), textColor.getB()));
		} else {
			textView.setTextColor(Color.WHITE);
		}
		if (text.getBackgroundColor() != null) {
			UPColor bgColor = text.getBackgroundColor();
			textView.setBackgroundColor(Color.argb(bgColor.getA(),
					bgColor.getR(), bgColor.getG(), bgColor.getB()));
		} else {
			textView.setBackgroundColor(Color.TRANSPARENT);
		}
		int shadowColor = Color.BLACK;
		if (text.getShadowColor() != null) {
			UPColor sdColor = text.getShadowColor();
			shadowColor = Color.argb(sdColor.getA(), sdColor.getR(),
					sdColor.getG(), sdColor.getB());
		}
		textView.setShadowLayer(5f, 0, 0, shadowColor);

		// Every text view reports to the same listener, which is not told which text was clicked.
		textView.setOnClickListener(this);

		// 确定字体
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text.getFontSize()
				* textScaleBase / 320);
		switch (text.getTypeFace()) {
		case 1: // 粗体
			textView.setTypeface(Typeface.DEFAULT_BOLD);
			break;
		default:
			textView.setTypeface(Typeface.DEFAULT);
			break;
		}

		textViews.add(textView);
	}

	/**
	 * Shows the cached address, or clears the text and requests the address, handing this view to
	 * the callback.
	 */
	private void loadAddress(final WaterMarkTextView targetTextView) {
		String address = travel.getAddress();
		if (!TextUtils.isEmpty(address)) {
			targetTextView.setText(address);
		} else {
			targetTextView.setText("");
			TravelManager.getInstance().requestTravelAddress(
					travel.getTravelId(),
					new AddressTextCallback(this, targetTextView));
		}
	}

	private void bindTexts() {
		int resId = WaterMarkManager.resolveIdFromPath(waterMark.getUrl());
		// A negative resource id falls back to the launcher icon.
		if (resId < 0) {
			resId = R.drawable.ic_launcher;
		}
		imageView.setImageResource(resId);
		for (WaterMarkTextView textView : textViews) {
			WmText wmText = textView.getWmText();
			// Other text types get no text here.
			switch (wmText.getType()) {
			case 0: // 按规则生成的文字
				textView.setText(WaterMarkManager.formatTemplate(
						wmText.getRule(), travel));
				break;
			case 1: // 标题
				// Keeps the title view so a later setTitle can update it; if there are several
				// title texts, the last one is kept.
				titleView = textView;
				updateTitle();
				break;
			case 3: // 地址
				loadAddress(textView);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Does nothing until bindTexts has found a title view. An explicit title takes precedence over
	 * a default one.
	 */
	private void updateTitle() {
		if (titleView != null) {
			if (!TextUtils.isEmpty(title)) {
				titleView.setText(title);
			} else {
				updateDefaultTitle();
			}
		}
	}

	/**
	 * Uses the travel's own title first. For type 1004 with a valid location, it builds a title
	 * from the address, or shows a placeholder and requests the address. Otherwise it picks a
	 * title from the month of the travel's midpoint.
	 */
	private void updateDefaultTitle() {
		String address = travel.getAddress();
		String title = travel.getTitle();
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		} else if (travel.getType() == 1004
				&& (travel.getLocation() != null && travel.getLocation()
						.isLatLongValid())) {
			if (!TextUtils.isEmpty(address)) {
				String defaultTitle = TravelTextGenerator.getInstance()
						.buildLocationText(address);
				titleView.setText(defaultTitle);
				// 缓存起来
				TravelManager.getInstance().setTravelTitle(
						travel.getTravelId(), defaultTitle);
			} else {
				titleView.setText("奇异之旅");
				TravelManager.getInstance().requestTravelAddress(
						travel.getTravelId(), new TitleAddressCallback(this));
			}
		} else {
			// Takes the midpoint of the start and end times. Calendar months run 0 to 11, so
			// adding 1 turns March (2) into 3.
			long centerTime = (travel.getStartTime() + travel.getEndTime()) / 2;
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(centerTime);
			int month = calendar.get(Calendar.MONTH);
			String defaultTitle = TravelTextGenerator.getInstance().pickTextForType(
					month + 1);
			// 缓存起来
			TravelManager.getInstance().setTravelTitle(travel.getTravelId(),
					defaultTitle);
			titleView.setText(defaultTitle);
		}
	}

	public void rebuild() {
		removeAllViews();
		// Existing params are kept and resized, so any parent-specific params type survives.
		ViewGroup.LayoutParams wmLayoutParams = getLayoutParams();
		if (wmLayoutParams == null) {
			wmLayoutParams = new ViewGroup.LayoutParams(layoutWidth,
					layoutHeight);
		} else {
			wmLayoutParams.width = layoutWidth;
			wmLayoutParams.height = layoutHeight;
		}
		setLayoutParams(wmLayoutParams);
		// A watermark already set by setWaterMark or a deep update takes precedence over the
		// lookup.
		if (waterMark == null) {
			waterMark = WaterMarkManager.getInstance().getWaterMark(
					travel.getWaterMarkId());
		}
		if (waterMark == null) {
			waterMark = WaterMarkManager.getInstance().getDefaultWaterMark();
		}
		// If no watermark is found at all, the view stays empty.
		if (waterMark != null) {
			imageView = new RoundImageView(getContext());
			imageView.setRoundCorners(imageRoundWidth, imageRoundHeight);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			Rect imageRect = waterMark.getImageRect();
			RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
					(int) (imageRect.getWidth() * layoutWidth),
					(int) (imageRect.getHeight() * layoutHeight));
			imageLayoutParams.setMargins(
					(int) (imageRect.getX() * layoutWidth),
					(int) (imageRect.getY() * layoutHeight), 0, 0);
			addView(imageView, imageLayoutParams);
			// removeAllViews already dropped the old text views, so the list is cleared to match.
			textViews.clear();
			List<WmText> textList = waterMark.getTexts();
			for (WmText wmText : textList) {
				addTextView(wmText);
			}
			bindTexts();
		}
	}

	/**
	 * Corner sizes take effect only on the next rebuild.
	 */
	public void setRoundCorners(int width, int height) {
		imageRoundWidth = width;
		imageRoundHeight = height;
	}

	/**
	 * A null travel is ignored. A deep update reloads the watermark by id; if that gives null,
	 * rebuild falls back to the default. Nothing is redrawn here.
	 */
	public void updateTravel(Travel travel, boolean deepUpdate) {
		if (travel != null) {
			this.travel = travel;
			// 如果要深度更新则更新WaterMark
			if (deepUpdate) {
				waterMark = WaterMarkManager.getInstance().getWaterMark(
						travel.getWaterMarkId());
			}
		}
	}

	public void setSize(int width, int height) {
		layoutWidth = width;
		layoutHeight = height;
		// Fonts are scaled against this width in dp, so a 320 dp wide view keeps the stored font
		// sizes.
		textScaleBase = DensityUtils.pxToDp(width);

		rebuild();
	}

	public Travel getTravel() {
		return travel;
	}

	/**
	 * Returns -1 when no watermark is loaded.
	 */
	public long getWaterMarkId() {
		return waterMark != null ? waterMark.getWaterMarkId() : -1;
	}

	@Override
	public void onClick(View v) {
		if (textClickListener != null) {
			textClickListener.onTextClick();
		}
	}

	public void setOnTextClickListener(OnTextClickListener listener) {
		this.textClickListener = listener;
	}

	/**
	 * Applies the title at once if a title view is bound; otherwise it is used at the next
	 * bindTexts.
	 */
	public void setTitle(String title) {
		this.title = title;
		updateTitle();
	}

	/**
	 * Changes the travel without reloading the watermark or redrawing.
	 */
	public void setTravel(Travel travel) {
		updateTravel(travel, false);
	}

	/**
	 * Takes effect at the next rebuild.
	 */
	public void setWaterMark(WaterMark wm) {
		this.waterMark = wm;
	}

}
