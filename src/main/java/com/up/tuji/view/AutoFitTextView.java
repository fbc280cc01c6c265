package com.up.tuji.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text until it fits the view's width within its maximum lines (and
 * its height), never above the size set on it. It refits whenever the text, the size or the view
 * changes; fitText() refits at once.
 */
public class AutoFitTextView extends TextView {
	/**
	 * The size set from XML or setTextSize; 0 until the constructor has run.
	 */
	private float maxTextSize;

	public AutoFitTextView(Context context) {
		this(context, null);
	}

	public AutoFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxTextSize = getTextSize();
	}

	@Override
	public void setTextSize(int unit, float size) {
		maxTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
		fitText();
	}

	public void fitText() {
		if (maxTextSize == 0) {
			return;
		}
		int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
		int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
		float size = maxTextSize;
		if (width > 0 && getText().length() > 0) {
			TextPaint paint = new TextPaint(getPaint());
			while (size > 1) {
				paint.setTextSize(size);
				StaticLayout layout = new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL,
						getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
				boolean linesFit = getMaxLines() < 0 || layout.getLineCount() <= getMaxLines();
				if (linesFit && (height <= 0 || layout.getHeight() <= height)) {
					break;
				}
				size -= 1;
			}
		}
		if (size != getTextSize()) {
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		fitText();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw || h != oldh) {
			fitText();
		}
	}
}
