/*
 * Tests DynamicGridView's drag and drop without the app. A 3-column grid of six letters is laid
 * out at a fixed 300 by 600. A touch-down on the first cell followed by edit mode lifts it, and
 * moving and releasing over the fifth cell reorders the adapter's list. A drop listener records
 * that the drop was reported.
 */
package com.up.tuji.view.dynamicgrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// The widget needs no app: the plain Application keeps the test apart from TujiApp's start.
@Config(application = Application.class)
public class DynamicGridViewTest {

    /**
     * Each cell is a 100 by 100 TextView showing its letter, so three cells fill one row of the
     * 300-pixel-wide grid exactly.
     */
    static class LetterAdapter extends BaseDynamicGridAdapter<String> {
        LetterAdapter(Context context) {
            super(context, 3);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is built on every call and convertView is ignored, which costs nothing
            // for six cells.
            TextView view = new TextView(context);
            view.setLayoutParams(new AbsListView.LayoutParams(100, 100));
            view.setText(getItem(position));
            return view;
        }
    }

    /**
     * Same helper as EditActivityTest's touch: a single event at the target view's centre,
     * dispatched to the grid and then recycled.
     */
    private static void touch(View view, int action, View at) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action,
                (at.getLeft() + at.getRight()) / 2f, (at.getTop() + at.getBottom()) / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Dragging the first cell onto the fifth moves its item there in the adapter's own list, the
     * cells between moving back one, and the drop is reported.
     */
    @Test
    public void dragMovesItemToTheCellUnderTheFinger() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DynamicGridView grid = new DynamicGridView(activity, null);
        grid.setNumColumns(3);
        LetterAdapter adapter = new LetterAdapter(activity);
        List<String> letters = new ArrayList<String>(Arrays.asList("a", "b", "c", "d", "e", "f"));
        adapter.setData(letters);
        // The test keeps its own reference to letters and asserts on it after the drop, which
        // holds only if setData keeps this very list.
        grid.setAdapter(adapter);
        boolean[] dropped = {false};
        grid.setOnDropListener(() -> dropped[0] = true);
        // Measured and laid out by hand because the grid is never attached to a window; without
        // this no cells would be laid out for getChildAt or the touch coordinates.
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 600);

        // The down comes first so the grid has a touch position; startEditMode(0) then lifts cell
        // 0 directly instead of waiting for a long press.
        touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(0));
        grid.startEditMode(0);
        touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(4));
        touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(4));

        // Moving "a" from index 0 to index 4 shifts b, c, d and e back one place, while f stays at
        // index 5.
        assertEquals(Arrays.asList("b", "c", "d", "e", "a", "f"), letters);
        assertTrue(dropped[0]);
    }
}
