package com.up.tuji.view.story;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * Horizontal gallery of story pages: the selected page sits in the centre, its neighbours
 * beside it. Pages are dragged and flung by touch, and auto-play ("flip") turns one page
 * further every autoPlayDelay ms until the last page.
 */
public class StoryGallery extends AbsSpinner implements GestureDetector.OnGestureListener {

	/** A remaining scroll up to this many pixels is done at once, not animated. */
	private static final int SNAP_DISTANCE = 10;
	/** How long selection callbacks wait after a drag starts, in case a fling follows. */
	private static final int SCROLL_TO_FLING_TIMEOUT = 250;

	/** Pause between two pages while auto-playing, in ms. */
	int autoPlayDelay = 3000;
	boolean autoPlaying = false;
	StoryGalleryListener galleryListener;
	AbsListView.OnScrollListener onScrollListener;
	int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	/** Set when a fill finds no page to continue from; the fling stops at its next step. */
	boolean shouldStopFling;
	int downTouchPosition = -1;
	/** Pages are laid out left to right only. */
	boolean isRtl = false;
	/** While set, selection changes are held back and fired once the movement ends. */
	boolean suppressSelectionChanged;

	private final GestureDetector gestureDetector;
	private final FlingRunnable flingRunnable;
	private final AutoPlayHandler autoPlayHandler;
	private final GalleryStopRunnable stopRunnable;
	private final int touchSlop;
	private float downX;
	private boolean isFirstScroll;
	/** Distance of the selected page's centre from the gallery's centre, kept over a relayout. */
	private int selectedCenterOffset;

	public StoryGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, this);
		flingRunnable = new FlingRunnable(this);
		autoPlayHandler = new AutoPlayHandler(this);
		stopRunnable = new GalleryStopRunnable(this);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		onScrollListener = listener;
	}

	public void setOnFlipListener(StoryGalleryListener listener) {
		galleryListener = listener;
	}

	/**
	 * Starts auto-play from the selected page.
	 */
	public void play() {
		if (autoPlaying) {
			return;
		}
		autoPlaying = true;
		if (galleryListener != null) {
			galleryListener.onStart();
		}
		autoPlayHandler.sendEmptyMessageDelayed(1, autoPlayDelay);
	}

	/**
	 * Keeps auto-play going: the next page turns autoPlayDelay ms from now.
	 */
	public void playNext() {
		if (autoPlaying) {
			autoPlayHandler.removeMessages(1);
			autoPlayHandler.sendEmptyMessageDelayed(1, autoPlayDelay);
		}
	}

	/**
	 * Stops auto-play without telling the flip listener.
	 */
	public void pauseFlip() {
		autoPlaying = false;
		autoPlayHandler.removeMessages(1);
	}

	void stopAutoPlay() {
		pauseFlip();
		if (galleryListener != null) {
			galleryListener.onStop();
		}
	}

	/**
	 * Drops the page views; the next layout builds them again from the adapter.
	 */
	public void resetItems() {
		removeAllViewsInLayout();
		requestLayout();
	}

	/**
	 * Lays the pages out again at the next frame.
	 */
	public void refresh() {
		post(new GalleryUpdateRunnable(this));
	}

	/**
	 * Reads the adapter again and rebuilds the pages at the next frame.
	 */
	public void reload() {
		itemCount = adapter == null ? 0 : adapter.getCount();
		dataChanged = true;
		refresh();
	}

	void update() {
		layoutItems();
	}

	/**
	 * FlingRunnable steps once per frame, so what is posted here runs with the next animation
	 * frame.
	 */
	@Override
	public boolean post(Runnable action) {
		postOnAnimation(action);
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		pauseFlip();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		inLayout = true;
		layoutItems();
		inLayout = false;
	}

	/**
	 * Places the selected page in the centre, then fills both sides with pages.
	 */
	private void layoutItems() {
		if (dataChanged) {
			handleDataChanged();
		}
		if (itemCount == 0) {
			resetList();
			return;
		}
		if (nextSelectedPosition >= 0) {
			setSelectedPositionInt(nextSelectedPosition);
		}
		recycleAllViews();
		detachAllViewsFromParent();
		firstPosition = selectedPosition;
		View selected = makeAndAddView(selectedPosition, 0, true);
		int childrenWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		selected.offsetLeftAndRight(getPaddingLeft() + childrenWidth / 2 - selected.getWidth() / 2
				+ selectedCenterOffset);
		fillToGalleryRight();
		fillToGalleryLeft();
		recycler.clear();
		invalidate();
		checkSelectionChanged();
		dataChanged = false;
		needSync = false;
		setNextSelectedPositionInt(selectedPosition);
	}

	/**
	 * Takes the page from the recycler while the data is unchanged, else from the adapter, and
	 * lays it out starting (fromLeft) or ending at x.
	 */
	private View makeAndAddView(int position, int x, boolean fromLeft) {
		View child = null;
		if (!dataChanged) {
			child = recycler.scrapView(position);
		}
		ViewGroup.LayoutParams lp;
		if (child != null) {
			// A page from the recycler is still attached to the window: it only goes back
			// into the list, so it is not told about attaching a second time.
			lp = child.getLayoutParams();
			attachViewToParent(child, fromLeft ? -1 : 0, lp);
		} else {
			child = adapter.getView(position, null, this);
			lp = child.getLayoutParams();
			if (lp == null) {
				lp = generateDefaultLayoutParams();
			}
			addViewInLayout(child, fromLeft ? -1 : 0, lp, true);
		}
		int verticalPadding = getPaddingTop() + getPaddingBottom();
		child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width),
				getChildMeasureSpec(heightMeasureSpec, verticalPadding, lp.height));
		int width = child.getMeasuredWidth();
		int height = child.getMeasuredHeight();
		// Pages are centred vertically.
		int top = getPaddingTop() + (getHeight() - verticalPadding - height) / 2;
		int left = fromLeft ? x : x - width;
		child.layout(left, top, left + width, top + height);
		return child;
	}

	/**
	 * Adds pages after the last child up to the right edge. A page starting right at the edge is
	 * added too, so a full-width neighbour is there to scroll to.
	 */
	private void fillToGalleryRight() {
		int galleryRight = getWidth() - getPaddingRight();
		int numChildren = getChildCount();
		View prev = getChildAt(numChildren - 1);
		int position;
		int left;
		if (prev != null) {
			position = firstPosition + numChildren;
			left = prev.getRight();
		} else {
			firstPosition = position = itemCount - 1;
			left = getPaddingLeft();
			shouldStopFling = true;
		}
		while (left <= galleryRight && position < itemCount) {
			prev = makeAndAddView(position, left, true);
			left = prev.getRight();
			position++;
		}
	}

	private void fillToGalleryLeft() {
		int galleryLeft = getPaddingLeft();
		View prev = getChildAt(0);
		int position;
		int right;
		if (prev != null) {
			position = firstPosition - 1;
			right = prev.getLeft();
		} else {
			position = 0;
			right = getWidth() - getPaddingRight();
			shouldStopFling = true;
		}
		while (right >= galleryLeft && position >= 0) {
			prev = makeAndAddView(position, right, false);
			firstPosition = position;
			right = prev.getLeft();
			position--;
		}
	}

	/**
	 * Detaches the children that moved out past the left (toLeft) or right edge and keeps them
	 * in the recycler.
	 */
	private void detachOffScreenChildren(boolean toLeft) {
		int numChildren = getChildCount();
		int start = 0;
		int count = 0;
		if (toLeft) {
			int galleryLeft = getPaddingLeft();
			for (int i = 0; i < numChildren; i++) {
				View child = getChildAt(i);
				if (child.getRight() >= galleryLeft) {
					break;
				}
				count++;
				recycler.put(firstPosition + i, child);
			}
		} else {
			int galleryRight = getWidth() - getPaddingRight();
			for (int i = numChildren - 1; i >= 0; i--) {
				View child = getChildAt(i);
				if (child.getLeft() <= galleryRight) {
					break;
				}
				start = i;
				count++;
				recycler.put(firstPosition + i, child);
			}
		}
		detachViewsFromParent(start, count);
		if (toLeft) {
			firstPosition += count;
		}
	}

	/**
	 * Moves the pages by deltaX (negative to the left), no further than the first or last page
	 * reaching the centre, and selects the page in the centre.
	 */
	void trackMotionScroll(int deltaX) {
		if (getChildCount() == 0) {
			return;
		}
		boolean toLeft = deltaX < 0;
		int limitedDeltaX = getLimitedMotionScrollAmount(toLeft, deltaX);
		if (limitedDeltaX != deltaX) {
			// The end is reached, so the fling stops there.
			FlingRunnable.endFling(flingRunnable, false);
			onFinishedMovement();
		}
		// Each page is moved through offsetLeftAndRight, which StoryPage follows with its children.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			getChildAt(i).offsetLeftAndRight(limitedDeltaX);
		}
		detachOffScreenChildren(toLeft);
		if (toLeft) {
			fillToGalleryRight();
		} else {
			fillToGalleryLeft();
		}
		recycler.clear();
		setSelectionToCenterChild();
		View selected = getSelectedView();
		if (selected != null) {
			selectedCenterOffset = getCenterOfView(selected) - getCenterOfGallery();
		}
		invalidate();
	}

	private int getLimitedMotionScrollAmount(boolean toLeft, int deltaX) {
		View extreme = getChildAt((toLeft ? itemCount - 1 : 0) - firstPosition);
		if (extreme == null) {
			return deltaX;
		}
		int extremeCenter = getCenterOfView(extreme);
		int galleryCenter = getCenterOfGallery();
		if (toLeft ? extremeCenter <= galleryCenter : extremeCenter >= galleryCenter) {
			return 0;
		}
		int difference = galleryCenter - extremeCenter;
		return toLeft ? Math.max(difference, deltaX) : Math.min(difference, deltaX);
	}

	private void setSelectionToCenterChild() {
		int galleryCenter = getCenterOfGallery();
		View selected = getSelectedView();
		if (selected != null && selected.getLeft() <= galleryCenter && selected.getRight() >= galleryCenter) {
			return;
		}
		int closest = Integer.MAX_VALUE;
		int index = 0;
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (child.getLeft() <= galleryCenter && child.getRight() >= galleryCenter) {
				index = i;
				break;
			}
			int distance = Math.min(Math.abs(child.getLeft() - galleryCenter),
					Math.abs(child.getRight() - galleryCenter));
			if (distance < closest) {
				closest = distance;
				index = i;
			}
		}
		int position = firstPosition + index;
		if (position != selectedPosition) {
			setSelectedPositionInt(position);
			setNextSelectedPositionInt(position);
			checkSelectionChanged();
		}
	}

	private int getCenterOfGallery() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
	}

	private static int getCenterOfView(View view) {
		return view.getLeft() + view.getWidth() / 2;
	}

	private boolean scrollToChild(int childIndex) {
		View child = getChildAt(childIndex);
		if (child == null) {
			return false;
		}
		flingRunnable.startScroll(getCenterOfGallery() - getCenterOfView(child));
		return true;
	}

	/**
	 * Scrolls the next page into the centre.
	 */
	boolean moveNext() {
		return itemCount > 0 && selectedPosition < itemCount - 1
				&& scrollToChild(selectedPosition - firstPosition + 1);
	}

	/**
	 * Brings the selected page into the centre.
	 */
	void scrollIntoSlots() {
		View selected = getSelectedView();
		if (selected == null) {
			return;
		}
		int amount = getCenterOfGallery() - getCenterOfView(selected);
		if (Math.abs(amount) > SNAP_DISTANCE) {
			flingRunnable.startScroll(amount);
		} else {
			trackMotionScroll(amount);
			onFinishedMovement();
		}
	}

	/**
	 * Ends a slowed-down movement at once on the page that has not yet passed the centre in the
	 * direction of the movement (toLeft: pages moving left).
	 */
	void snapToItem(boolean toLeft) {
		View target = getSelectedView();
		if (target == null) {
			return;
		}
		int center = getCenterOfGallery();
		int targetCenter = getCenterOfView(target);
		if (toLeft ? targetCenter < center : targetCenter > center) {
			View next = getChildAt(selectedPosition - firstPosition + (toLeft ? 1 : -1));
			if (next != null) {
				target = next;
			}
		}
		trackMotionScroll(center - getCenterOfView(target));
		onFinishedMovement();
	}

	private void onFinishedMovement() {
		if (suppressSelectionChanged) {
			suppressSelectionChanged = false;
			super.selectionChanged();
		}
		selectedCenterOffset = 0;
		reportScrollState(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		invalidate();
	}

	@Override
	void selectionChanged() {
		if (!suppressSelectionChanged) {
			super.selectionChanged();
		}
	}

	private void reportScrollState(int state) {
		if (scrollState != state) {
			scrollState = state;
			if (onScrollListener != null) {
				onScrollListener.onScrollStateChanged(null, state);
			}
		}
	}

	/**
	 * Pages take clicks, so a sideways drag past the touch slop is taken over from them.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			gestureDetector.onTouchEvent(ev);
			return false;
		}
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// The down event already reached the detector in onInterceptTouchEvent.
		if (action != MotionEvent.ACTION_DOWN) {
			gestureDetector.onTouchEvent(event);
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (flingRunnable.scroller.isFinished()) {
				scrollIntoSlots();
			}
		}
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		flingRunnable.stop(false);
		downTouchPosition = pointToPosition((int) e.getX(), (int) e.getY());
		isFirstScroll = true;
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		getParent().requestDisallowInterceptTouchEvent(true);
		if (isFirstScroll) {
			suppressSelectionChanged = true;
			postDelayed(stopRunnable, SCROLL_TO_FLING_TIMEOUT);
		}
		reportScrollState(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		trackMotionScroll(-(int) distanceX);
		isFirstScroll = false;
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Selection callbacks wait until the fling settles.
		removeCallbacks(stopRunnable);
		suppressSelectionChanged = true;
		reportScrollState(AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		flingRunnable.fling((int) -velocityX);
		return true;
	}

	/**
	 * A tap on a side page scrolls it into the centre.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (downTouchPosition >= 0) {
			scrollToChild(downTouchPosition - firstPosition);
			return true;
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}
}
