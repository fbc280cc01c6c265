/*
 * Cycles a list of image URLs through a two-child ViewSwitcher: each step loads a URL into the
 * hidden child and then switches to it. A running flag is recomputed in updateRunning2 from three
 * conditions: window visible, started, and user present. When it turns on, one image is shown at
 * once and a message is posted to AutoImageSwitcherHandler, which shows the next image unless the
 * switcher has focus and reposts itself every flipInterval milliseconds until running turns off.
 * Attaching registers a receiver for screen-off and user-present broadcasts and starts the cycle
 * when autoStart is set; detaching unregisters it.
 */
package com.up.tuji.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.up.tuji.util.ImageFilters;
import com.up.tuji.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

@SuppressLint("HandlerLeak")
public class AutoImageSwitcher extends ViewSwitcher implements ViewSwitcher.ViewFactory {

	private static final String TAG = "AutoImageSwitcher";

	/**
	 * Message code for the flip timer; AutoImageSwitcherHandler tests for the literal 1, so the
	 * two must stay equal.
	 */
	private static final int defaultFlag = 1;
	/**
	 * Delay in milliseconds between flips, 5000 by default; read by the handler each time it
	 * reposts.
	 */
	int flipInterval = 5 * 1000;
	private int filterType;
	private Animation inAnimation;
	private Animation inAnimationCopy;
	private List<String> images;
	/**
	 * Position of the last image chosen; getNextName and getPrevName move it before reading.
	 */
	private int index;
	private Random random;
	private boolean shuffle;
	private Animation outAnimation;
	private Animation outAnimationCopy;
	private boolean autoStart;
	private String currentUrl = null;
	private DisplayImageOptions displayOptions;
	private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

	/**
	 * True only while the timer chain is active; updateRunning2 sets it, and the handler stops
	 * reposting once it is false.
	 */
	boolean running;
	private final Handler handler;
	
	private boolean started;
	private boolean visible;

	/**
	 * Starts true; it is one of the three conditions updateRunning2 combines and is
	 * package-private.
	 */
	boolean userPresent;

	private final BroadcastReceiver screenReceiver;

	public AutoImageSwitcher(Context context) {
		this(context, null);
	}

	public AutoImageSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		visible = false;
		running = false;
		started = false;
		autoStart = true;
		shuffle = true;
		userPresent = true;
		filterType = 0;
		images = new ArrayList<String>();
		index = 0;
		handler = new AutoImageSwitcherHandler(this);
		screenReceiver = new ScreenStateReceiver(this);
		
		setFactory(this);
		initDisplayOptions();
	}

	/**
	 * With shuffle on, a uniform random index is drawn, which may repeat the current one;
	 * setImageURL then ignores the repeated URL, so that tick shows nothing new. Otherwise the
	 * index advances and wraps: size 3, index 2 gives 3 % 3 = 0. An empty list returns null, which
	 * setImageURL also ignores.
	 */
	private String getNextName() {
		String nextName = null;
		int size = images.size();
		if (size > 0) {
			if (shuffle) {
				index = random.nextInt(size);
			} else {
				index++;
				index = index % size;
			}
			if (index < size) {
				nextName = images.get(index);
			} else {
				nextName = images.get(size - 1);
			}
		}
		return nextName;
	}
	
	/**
	 * Steps backwards with wrap-around; adding size before the modulo keeps the result
	 * non-negative: index 0, size 3 gives (-1 + 3) % 3 = 2.
	 */
	private String getPrevName() {
		String prevName = null;
		int size = images.size();
		if (size > 0) {
			if (shuffle) {
				index = random.nextInt(size);
			} else {
				index --;
				index = (index + size) % size;
			}
			if (index >= 0) {
				prevName = images.get(index);
			} else {
				prevName = images.get(0);
			}
		}
		return prevName;
	}

	/**
	 * The stored animations are handed to the superclass here, because the overridden setters only
	 * store them and clearAnimation removes them from the superclass.
	 */
	public void showNextImage() {
		super.setInAnimation(inAnimation);
		super.setOutAnimation(outAnimation);
		setImageURL(getNextName());
	}

	public void start() {
		this.started = true;
		this.refreshRunning();
	}
	
	/**
	 * Removes only the switch animations held by the superclass; the stored copies stay, so the
	 * next showNextImage restores them. A running view animation is not cancelled, because the
	 * superclass clearAnimation is not called.
	 */
	@Override
	public void clearAnimation() {
		super.setInAnimation(null);
		super.setOutAnimation(null);
	}

	public int getFilterType() {
		return filterType;
	}

	public int getImagesCount() {
		return images.size();
	}
	public int getIndex() {
		return index;
	}

	/**
	 * Each child is a RelativeLayout whose single ImageView fills it (-1 is MATCH_PARENT);
	 * setImageURL casts child 0 of the next view to ImageView and relies on this shape.
	 */
	@Override
	public View makeView() {
		RelativeLayout rl = new RelativeLayout(getContext());
		ImageView v = new ImageView(getContext());
		rl.addView(v, -1, -1);
		return rl;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Registered on every attach and unregistered in onDetachedFromWindow, so registrations
        // stay paired.
        getContext().registerReceiver(screenReceiver, filter);
        
		// start only sets started; the cycle still waits until the window is visible and the user
		// is present.
		if(autoStart){
			this.start();
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cleared before the refresh so that running turns false and any pending flip message is
		// removed.
		visible = false;
		getContext().unregisterReceiver(this.screenReceiver);
		refreshRunning();
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// INVISIBLE and GONE both count as not visible and stop the cycle.
		visible = visibility == View.VISIBLE;
		updateRunning2(false);
	}
	
	public void setAutoStart(boolean autoStart) {
		this.autoStart = autoStart;
	}

	public void setFilterType(int filterType) {
		this.filterType = filterType;
	}
	
	public void setFlipInterval(int interval) {
		this.flipInterval = interval;
	}

	public void setImageURL(String imageUrl) {
		// Empty URLs and a URL equal to the current one, ignoring case, are skipped, so the same
		// image is never loaded twice in a row.
		if(TextUtils.isEmpty(imageUrl) || imageUrl.equalsIgnoreCase(currentUrl)){
			return;
		}
		
		currentUrl = imageUrl;
		ViewGroup rl = (ViewGroup) getNextView();
		ImageView iv = (ImageView) rl.getChildAt(0);
		iv.setScaleType(scaleType);
		// A filter type of zero or less loads the plain image; any positive type goes through
		// ImageFilters at a 250 x 250 target size.
		if (filterType <= 0) {
			
			// Shrinks the image from 1.2x to 1x over 6 seconds around a random pivot; each pivot
			// fraction lies between 0 and 1 of the view's size, so each image zooms from a
			// different spot.
			ScaleAnimation anim = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f, Animation.RELATIVE_TO_SELF, (float)Math.random(), Animation.RELATIVE_TO_SELF, (float)Math.random());
			anim.setDuration(6000);
			
			iv.startAnimation(anim);
			// The switch happens before the load starts, so the loading placeholder may show
			// first.
			showNext();
			
			ImageLoader.getInstance().displayImage(currentUrl, iv, displayOptions);
		} else {
			showNext();
			ImageFilters.displayFiltered(currentUrl, iv, new ImageSize(250, 250),
					filterType, null, true);
		}
	}

	/**
	 * Copies the strings into the view's own list, so later changes to the caller's list have no
	 * effect; a null argument throws. A non-empty list shows an image at once, whether or not the
	 * cycle is running.
	 */
	public void setImages(List<String> images2) {
		images.clear();
		Iterator<String> iterator = images2.iterator();

		while (iterator.hasNext()) {
			String s = iterator.next();
			images.add(s);
		}
		if (images.size() > 0) {
			showNextImage();
		}
	}

	/**
	 * Only stores the animation; it reaches the superclass on the next showNextImage.
	 */
	@Override
	public void setInAnimation(Animation in) {
		inAnimation = in;
		inAnimationCopy = in;
	}

	/**
	 * In order mode, the next image shown is the one at idx + 1, wrapped.
	 */
	public void setIndex(int idx) {
		index = idx;
	}

	@Override
	public void setOutAnimation(Animation out) {
		outAnimation = out;
		outAnimationCopy = out;
	}

	public void setShuffle(boolean shuffle) {
		this.shuffle = shuffle;
	}
	
	public void setScaleType(ImageView.ScaleType scaleType) {
		this.scaleType = scaleType;
	}
	
	/**
	 * Images are cached in memory and on disk and decoded as RGB_565, which uses 2 bytes per pixel
	 * instead of 4 for ARGB_8888. EXIF orientation is applied, and a black drawable is shown while
	 * loading. The Random used for shuffle is also created here, and it must exist before the
	 * first getNextName call.
	 */
	private void initDisplayOptions(){
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(new ColorDrawable(Color.BLACK))
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
		random = new Random();
		
	}
	
	// Flips only while the view is visible, started and the user is present
	final void updateRunning2(boolean param){
		boolean running2 = this.visible && this.started && this.userPresent;
		// Acts only when the combined state changes, so repeated calls never stack timers. On
		// turning on, one image is shown now and the first message is delayed by flipInterval; on
		// turning off, pending messages are removed. The parameter is not read.
		if(running2 != this.running){
			if(running2){
				showNextImage();
				Message msg = handler.obtainMessage(defaultFlag);
				handler.sendMessageDelayed(msg, flipInterval);
			} else {
				handler.removeMessages(defaultFlag);
			}
			this.running = running2;
		}
		Logger.debug(TAG, "updateRunning() mVisible=" + this.visible + ", mStarted=" + this.started + ", mUserPresent=" + this.userPresent + ", mRunning=" + this.running);
	}
	
	/**
	 * Package-private entry point that recomputes the running state.
	 */
	final void refreshRunning(){
		updateRunning2(true);
	}
}
