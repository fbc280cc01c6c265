package com.up.tuji.view.dynamicgrid;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A GridView whose items can be dragged to a new place. startEditMode(position) lifts the item
 * under the finger; while the finger moves, the item follows it and each cell it passes over is
 * offered to BaseDynamicGridAdapter.moveItem, which reorders the data (or refuses). The cells
 * moved by a reorder slide from their old places. Lifting the finger drops the item and calls the
 * OnDropListener; edit mode lasts until stopEditMode().
 */
public class DynamicGridView extends GridView implements ViewTreeObserver.OnPreDrawListener {

	public interface OnDropListener {
		void onActionDrop();
	}

	public interface OnDragListener {
		void onDragStarted(int position);

		void onDragPositionsChanged(int oldPosition, int newPosition);
	}

	private static final int MOVE_DURATION = 200;

	private OnDropListener dropListener;
	private OnDragListener dragListener;
	private boolean editMode;
	private boolean wobbleInEditMode = true;
	private final List<ObjectAnimator> wobbles = new ArrayList<ObjectAnimator>();

	/**
	 * Id of the dragged item, INVALID_ROW_ID when none is dragged.
	 */
	private long mobileItemId = INVALID_ROW_ID;
	private BitmapDrawable hoverCell;
	private Rect hoverOrigin;
	private int touchStartX, touchStartY;
	private int lastX, lastY;
	private int lastTarget;

	/**
	 * Cell places before the last reorder, by item id, and its steps; used on the next draw.
	 */
	private Map<Long, Point> placesBefore;
	private List<ItemMove> pendingMoves;

	public DynamicGridView(Context context) {
		super(context);
	}

	public DynamicGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setWobbleInEditMode(boolean wobbleInEditMode) {
		this.wobbleInEditMode = wobbleInEditMode;
	}

	public void setOnDropListener(OnDropListener listener) {
		this.dropListener = listener;
	}

	public void setOnDragListener(OnDragListener listener) {
		this.dragListener = listener;
	}

	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * Enters edit mode and starts dragging the item at position, which must be on screen.
	 */
	public void startEditMode(int position) {
		if (!editMode) {
			editMode = true;
			if (wobbleInEditMode) {
				startWobble();
			}
		}
		View view = getChildAt(position - getFirstVisiblePosition());
		if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		hoverCell = new BitmapDrawable(getResources(), bitmap);
		hoverOrigin = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
		hoverCell.setBounds(hoverOrigin);
		touchStartX = lastX;
		touchStartY = lastY;
		lastTarget = position;
		mobileItemId = getAdapter().getItemId(position);
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		invalidate();
		if (dragListener != null) {
			dragListener.onDragStarted(position);
		}
	}

	public void stopEditMode() {
		editMode = false;
		mobileItemId = INVALID_ROW_ID;
		hoverCell = null;
		for (ObjectAnimator wobble : wobbles) {
			wobble.cancel();
			((View) wobble.getTarget()).setRotation(0);
		}
		wobbles.clear();
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		invalidate();
	}

	private void startWobble() {
		for (int i = 0; i < getChildCount(); i++) {
			ObjectAnimator wobble = ObjectAnimator.ofFloat(getChildAt(i), "rotation", -2f, 2f);
			wobble.setDuration(180);
			wobble.setRepeatMode(ValueAnimator.REVERSE);
			wobble.setRepeatCount(ValueAnimator.INFINITE);
			wobble.start();
			wobbles.add(wobble);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		lastX = (int) ev.getX();
		lastY = (int) ev.getY();
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A drag started by a long press on a child takes the rest of the gesture from it.
		return mobileItemId != INVALID_ROW_ID || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mobileItemId == INVALID_ROW_ID) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				Rect bounds = new Rect(hoverOrigin);
				bounds.offset(lastX - touchStartX, lastY - touchStartY);
				hoverCell.setBounds(bounds);
				switchCell();
				scrollAtEdge(bounds.height() / 4);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mobileItemId = INVALID_ROW_ID;
				hoverCell = null;
				invalidate();
				if (dropListener != null) {
					dropListener.onActionDrop();
				}
				break;
		}
		return true;
	}

	private int positionOf(long itemId) {
		ListAdapter adapter = getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItemId(i) == itemId) {
				return i;
			}
		}
		return INVALID_POSITION;
	}

	/**
	 * Offers the cell under the finger to the adapter, once per cell and only on a settled layout.
	 */
	private void switchCell() {
		int target = pointToPosition(lastX, lastY);
		if (target == INVALID_POSITION || target == lastTarget || isLayoutRequested()) {
			return;
		}
		lastTarget = target;
		int from = positionOf(mobileItemId);
		if (from == INVALID_POSITION || from == target) {
			return;
		}
		Map<Long, Point> places = new HashMap<Long, Point>();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			places.put(getAdapter().getItemId(getFirstVisiblePosition() + i), new Point(child.getLeft(), child.getTop()));
		}
		List<ItemMove> moves = ((BaseDynamicGridAdapter<?>) getAdapter()).moveItem(from, target);
		if (moves == null) {
			return;
		}
		placesBefore = places;
		pendingMoves = moves;
		getViewTreeObserver().addOnPreDrawListener(this);
		int to = positionOf(mobileItemId);
		if (dragListener != null && to != from) {
			dragListener.onDragPositionsChanged(from, to);
		}
	}

	private void scrollAtEdge(int edge) {
		int step = (int) (8 * getResources().getDisplayMetrics().density);
		if (lastY < edge) {
			smoothScrollBy(-step, 0);
		} else if (lastY > getHeight() - edge) {
			smoothScrollBy(step, 0);
		}
	}

	/**
	 * After the reorder's layout: every cell that moved starts at its old place and slides to its
	 * new one, after the delay of the step that covers its position.
	 */
	@Override
	public boolean onPreDraw() {
		getViewTreeObserver().removeOnPreDrawListener(this);
		if (placesBefore == null) {
			return true;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int position = getFirstVisiblePosition() + i;
			Point old = placesBefore.get(getAdapter().getItemId(position));
			if (old == null || (old.x == child.getLeft() && old.y == child.getTop())) {
				continue;
			}
			child.setTranslationX(old.x - child.getLeft());
			child.setTranslationY(old.y - child.getTop());
			child.animate().translationX(0).translationY(0).setDuration(MOVE_DURATION)
					.setStartDelay(delayAt(position));
		}
		placesBefore = null;
		pendingMoves = null;
		return true;
	}

	private int delayAt(int position) {
		int delay = 0;
		for (ItemMove move : pendingMoves) {
			int end = move.to < 0 ? Integer.MAX_VALUE : move.to;
			if (position >= Math.min(move.from, end) && position <= Math.max(move.from, end)) {
				delay = Math.max(delay, move.delay);
			}
		}
		return delay;
	}

	/**
	 * The dragged item is drawn only as the floating copy.
	 */
	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		if (mobileItemId != INVALID_ROW_ID) {
			int position = getFirstVisiblePosition() + indexOfChild(child);
			if (position < getAdapter().getCount() && getAdapter().getItemId(position) == mobileItemId) {
				return false;
			}
		}
		return super.drawChild(canvas, child, drawingTime);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (hoverCell != null) {
			hoverCell.draw(canvas);
		}
	}
}
