package com.up.tuji.view.story;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A ViewGroup whose children come from an Adapter, keeping a selected position and telling an
 * OnItemSelectedListener when it changes. -1 and Long.MIN_VALUE mean no position and no row id.
 */
public abstract class AdapterView<T extends Adapter> extends ViewGroup {

	/** Adapter position of the first child. */
	int firstPosition = 0;
	boolean dataChanged;
	/** Set when the data changed while children were shown; the next layout keeps syncPosition. */
	boolean needSync = false;
	int syncPosition;
	int itemCount;
	int oldItemCount;
	int selectedPosition = -1;
	long selectedRowId = Long.MIN_VALUE;
	int nextSelectedPosition = -1;
	long nextSelectedRowId = Long.MIN_VALUE;
	/** Selection last reported, so a change is reported once. */
	private int oldSelectedPosition = -1;
	private long oldSelectedRowId = Long.MIN_VALUE;
	/** Set while children are laid out; selection changes are then posted instead of fired. */
	boolean inLayout = false;

	private OnItemSelectedListener onItemSelectedListener;
	private SelectionNotifier selectionNotifier;

	public AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract T getAdapter();

	public abstract void setAdapter(T adapter);

	public abstract void setSelection(int position);

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	public int getSelectedItemPosition() {
		return nextSelectedPosition;
	}

	public View getSelectedView() {
		return getChildAt(selectedPosition - firstPosition);
	}

	public Object getSelectedItem() {
		T adapter = getAdapter();
		int selection = getSelectedItemPosition();
		if (adapter != null && adapter.getCount() > 0 && selection >= 0) {
			return adapter.getItem(selection);
		}
		return null;
	}

	long getItemIdAtPosition(int position) {
		T adapter = getAdapter();
		return (adapter == null || position < 0) ? Long.MIN_VALUE : adapter.getItemId(position);
	}

	void setSelectedPositionInt(int position) {
		selectedPosition = position;
		selectedRowId = getItemIdAtPosition(position);
	}

	void setNextSelectedPositionInt(int position) {
		nextSelectedPosition = position;
		nextSelectedRowId = getItemIdAtPosition(position);
	}

	/**
	 * Remembers the shown position before the data changes, so the next layout stays there.
	 */
	void rememberSyncState() {
		if (getChildCount() > 0) {
			needSync = true;
			syncPosition = selectedPosition >= 0 ? selectedPosition : firstPosition;
		}
	}

	/**
	 * Picks the selection for new data: the remembered position, else the current one, kept
	 * inside 0..itemCount-1; none when there are no items.
	 */
	void handleDataChanged() {
		int position = -1;
		if (itemCount > 0) {
			position = needSync ? syncPosition : getSelectedItemPosition();
			position = Math.max(0, Math.min(position, itemCount - 1));
		}
		needSync = false;
		setNextSelectedPositionInt(position);
		if (position < 0) {
			setSelectedPositionInt(-1);
			checkSelectionChanged();
		}
	}

	void checkFocus() {
		T adapter = getAdapter();
		setFocusable(adapter != null && adapter.getCount() > 0);
	}

	void checkSelectionChanged() {
		if (selectedPosition != oldSelectedPosition || selectedRowId != oldSelectedRowId) {
			selectionChanged();
			oldSelectedPosition = selectedPosition;
			oldSelectedRowId = selectedRowId;
		}
	}

	void resetOldSelection() {
		oldSelectedPosition = -1;
		oldSelectedRowId = Long.MIN_VALUE;
	}

	void selectionChanged() {
		if (onItemSelectedListener != null) {
			if (inLayout) {
				// Not from inside a layout pass: the notifier waits until the data is in sync.
				if (selectionNotifier == null) {
					selectionNotifier = new SelectionNotifier(this);
				}
				selectionNotifier.post(selectionNotifier);
			} else {
				fireOnSelected();
			}
		}
	}

	void fireOnSelected() {
		if (onItemSelectedListener == null) {
			return;
		}
		int selection = getSelectedItemPosition();
		if (selection >= 0) {
			onItemSelectedListener.onItemSelected(this, getSelectedView(), selection,
					getAdapter().getItemId(selection));
		} else {
			onItemSelectedListener.onNothingSelected(this);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle state = new Bundle();
		state.putParcelable("super", super.onSaveInstanceState());
		state.putInt("position", getSelectedItemPosition());
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		Bundle bundle = (Bundle) state;
		super.onRestoreInstanceState(bundle.getParcelable("super"));
		if (bundle.getInt("position") >= 0) {
			dataChanged = true;
			needSync = true;
			syncPosition = bundle.getInt("position");
			requestLayout();
		}
	}
}
