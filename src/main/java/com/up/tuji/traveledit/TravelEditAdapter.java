/*
 * Presents a travel for editing as a flat grid of typed cells and supports dragging scenes between
 * foot marks. loadTravel flattens the travel into cells. It writes a cover row first, then a
 * day-header row whenever a foot mark starts a new day, then a header row for each foot mark,
 * followed by its scenes padded with filler cells to whole rows. Each full-width row is one real
 * view plus two invisible spacers that copy its height. moveItem keeps this row structure while a
 * scene moves by inserting or removing whole rows of filler, and it returns the moves the grid
 * should animate.
 */
package com.up.tuji.traveledit;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up.tuji.R;
import com.up.tuji.adapter.OnItemActionListener;
import com.up.tuji.util.DensityUtils;
import com.up.tuji.util.GeoUtils;
import com.up.tuji.util.HolidayTable;
import com.up.tuji.util.TravelManager;
import com.up.tuji.client.metadata.FootMark;
import com.up.tuji.client.metadata.Scene;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.view.LineAnalogClock;
import com.up.tuji.view.dynamicgrid.BaseDynamicGridAdapter;
import com.up.tuji.view.dynamicgrid.DynamicGridUtils;
import com.up.tuji.view.dynamicgrid.DynamicGridView;
import com.up.tuji.view.dynamicgrid.ItemMove;

import java.util.ArrayList;
import java.util.List;

public class TravelEditAdapter extends BaseDynamicGridAdapter<GridItem> implements
        OnItemActionListener {
    /**
     * The list loadTravel fills and passes to setData.
     */
    public List<GridItem> items = new ArrayList<GridItem>();
    protected OnItemActionListener listener;
    private int spacing, screenWidth;
    /**
     * Side of one square scene cell in pixels; SceneViewHolder sizes its container with it.
     */
    int itemSize;
    private LayoutInflater inflater;
    private Travel travel;
    private boolean loadAddress = true;
    DynamicGridView gridView;
    /**
     * The most recently built view of each full-width kind. Spacer cells use these as height
     * targets, so a spacer depends on its row's real view having been built first.
     */
    private View footMarkView;
    private View headerView;
    private View sceneRowView;
    private View dayHeaderView;

    public TravelEditAdapter(Context context, int numColumns,
                             DynamicGridView gridView) {
        super(context, numColumns);
        this.gridView = gridView;
        inflater = LayoutInflater.from(context);

        // The context must be an Activity, or this cast fails.
        Display display = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        spacing = DensityUtils.dpToPx(10.0F);
        // Example: a 1080 px screen at density 3 gives 30 px spacing, and with 3 columns each cell
        // is (1080 - 60) / 3 = 340 px.
        itemSize = (screenWidth - spacing * (columnCount - 1)) / columnCount;
    }

    /**
     * Counts the filler cells (type 3) in one foot-mark group. moveItem compares the count with 0
     * and 2 to decide whether to add or remove a filler row.
     */
    private int countPlaceholders(int day) {
        int count = 0;
        for (int i = 0; i < data.size(); i++) {
            GridItem item = data.get(i);
            if (item.day == day && item.type == 3) {
                count++;
            }
        }

        return count;
    }

    private View getFootMarkView(final int position, View convertView,
                                 ViewGroup parent) {
        FootMarkViewHolder holder = null;
        if (convertView == null) {
            // Wrapped in a HeaderLayout so the row spans the grid's full width instead of one
            // cell.
            HeaderLayout headerLayout = new HeaderLayout(this, context);
            convertView = headerLayout;
            View view = inflater.inflate(R.layout.travel_edit_foot_mark, null);
            holder = new FootMarkViewHolder(this);
            holder.addressView = (TextView) view
                    .findViewById(R.id.location_address);
            holder.clock = (LineAnalogClock) view.findViewById(R.id.clock_view);
            holder.divider = view.findViewById(R.id.scene_row_header_line);
            holder.timeView = (TextView) view.findViewById(R.id.foot_mark_time);
            headerLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            convertView.setTag(holder);
        } else {
            holder = (FootMarkViewHolder) convertView.getTag();
        }
        GridItem gridItem = getItem(position);
        FootMark mark = gridItem.footMark;

        holder.timeView.setText(HolidayTable.formatDate(mark.getStartTime(),
                "HH:mm"));
        holder.clock.setTime(mark.getStartTime());
        holder.footMark = mark;

        String text = mark.getAddress();
        if (TextUtils.isEmpty(text)) {
            // A placeholder prompt is shown until an address is known.
            text = "选择位置";
        }

        // A lookup starts when the address is empty, or when the location is in China and has no
        // POIs. The callback writes the result back only if this holder still shows the same foot
        // mark.
        if (loadAddress
                && (TextUtils.isEmpty(mark.getAddress()) || (GeoUtils.isInChina(mark
                .getLocation()) && (mark.getPois() == null || mark
                .getPois().length == 0)))) {
            TravelManager.getInstance().resolveFootMarkLocation(mark,
                    loadAddress, new AddressLoadCallback(this, holder));
        }

        holder.addressView.setText(text);
        // Reads the cell before this header, which the cover row provides at the top. The divider
        // is hidden when that cell belongs to a day-header row (type 7 or 8).
        GridItem prevItem = getItem(position - 1);
        if (prevItem.type == 7 || prevItem.type == 8) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // A new listener is set on each bind so the reported position matches the reused row.
        holder.addressView.setOnClickListener(new AdapterClickListener(this, holder, position));

        return convertView;
    }

    private MeasureView getMeasureView(View convertView, ViewGroup parent,
                                       View target) {
        // A convertView here always comes from the same view type, and every type routed here
        // builds a MeasureView.
        MeasureView mView = (MeasureView) convertView;
        if (mView == null) {
            mView = new MeasureView(this, context);
        }

        // Retargeted on every bind, because the target is whichever header of that kind was built
        // last.
        mView.setMeasureTarget(target);
        return mView;
    }

    /**
     * The number of scene cells in one foot-mark group. moveItem accepts a drop on a foot-mark
     * header only when this is 0.
     */
    private int countScenes(int day) {
        int count = 0;
        for (int i = 0; i < data.size(); i++) {
            GridItem item = data.get(i);
            if (item.day == day && item.type == 2) {
                count++;
            }
        }

        return count;
    }

    private View getDayHeaderView(int position, View convertView,
                                  ViewGroup parent) {
        DayHeaderHolder headerHolder = null;

        if (convertView == null) {
            HeaderLayout header = new HeaderLayout(this, context);
            convertView = header;

            View view = inflater.inflate(R.layout.travel_edit_day_header, null);
            headerHolder = new DayHeaderHolder(this);
            headerHolder.dayText = (TextView) view.findViewById(R.id.day_index);
            headerHolder.dateText = (TextView) view
                    .findViewById(R.id.day_header_date);

            header.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            convertView.setTag(headerHolder);
        } else {
            headerHolder = (DayHeaderHolder) convertView.getTag();
        }

        GridItem item = getItem(position);
        long date = item.footMark.getStartTime();
        // The day label is daysBetween plus one, so a result of 0 shows as Day1.
        long day = HolidayTable.daysBetween(date, travel.getStartTime(),
                travel.getIsCheckTime()) + 1;

        headerHolder.dayText.setText("Day" + day);
        headerHolder.dateText.setText(HolidayTable.formatDate(date));

        return convertView;
    }

    /**
     * Index of the group's first scene cell, or data.size() if the group has none.
     */
    private int firstSceneIndex(int day) {
        int last = data.size();
        for (int i = 0; i < data.size(); i++) {
            GridItem item = data.get(i);
            if (item.day == day && item.type == 2) {
                last = i;
                break;
            }
        }

        return last;
    }

    /**
     * Index of the last scene in the first contiguous run of the group's scenes, or data.size() if
     * there is none.
     */
    private int lastSceneIndex(int day) {
        int last = data.size();
        boolean start = false;
        for (int i = 0; i < data.size(); i++) {
            GridItem item = data.get(i);
            if (item.day == day && item.type == 2) {
                last = i;
                start = true;
            } else {
                if (start) {
                    break;
                }
            }
        }

        return last;
    }

    /**
     * Last index of the first contiguous run of cells with this day value. Example: day values
     * [-1,-1,-1,0,0,0,0,1] with day 0 give 6. If no cell has the value, the result is data.size().
     */
    private int lastIndexOfDay(int day) {
        int last = data.size();
        boolean start = false;

        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).day == day) {
                last = i;
                start = true;
            } else {
                if (start) {
                    break;
                }
            }
        }

        return last;
    }

    /**
     * First index with this day value, or data.size() if none.
     */
    private int firstIndexOfDay(int day) {
        int first = data.size();

        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).day == day) {
                first = i;
                break;
            }
        }

        return first;
    }

    /**
     * Scans the cells in order; a missing id yields 0, which is the cover cell's position.
     */
    public int positionOfScene(long sceneId) {
        for (int i = 0; i < getCount(); i++) {
            GridItem item = getItem(i);
            if (item.type == 2
                    && item.scene.getSceneId() == sceneId) {
                return i;
            }
        }

        return 0;
    }

    public int loadTravel(Travel travel, long sceneId) {
        this.travel = travel;
        // Start time of the mark that opened the last day header. Each mark is compared against
        // it, so a new header is added whenever a mark falls on a different day.
        long last = 0;
        int pos = -1;

        items.clear();
        // The cover row: the real header (type 5) plus two spacers (type 6), all with day -1.
        items.add(new GridItem(null, null, 5, -1));
        items.add(new GridItem(null, null, 6, -1));
        items.add(new GridItem(null, null, 6, -1));

        for (int i = 0; i < travel.getFootMarks().size(); i++) {
            FootMark mark = travel.getFootMarks().get(i);
            if (HolidayTable.daysBetween(last, mark.getStartTime()) != 0) {
                items.add(new GridItem(null, mark, 7,
                        -1));
                items.add(new GridItem(null, mark, 8,
                        -1));
                items.add(new GridItem(null, mark, 8,
                        -1));
                last = mark.getStartTime();
            }

            // The day of a foot-mark cell is the mark's list index i, not a calendar day. Cover
            // and day-header cells use -1, so they never join a group.
            items.add(new GridItem(null, mark, 0, i));
            items.add(new GridItem(null, mark, 1, i));
            items.add(new GridItem(null, mark, 1, i));

            int size = mark.getScenes().size();
            for (int j = 0; j < size; j++) {
                Scene scene = mark.getScenes().get(j);
                if (sceneId == scene.getSceneId()) {
                    // The scene's index is items.size() just before it is added. pos stays -1 if
                    // no scene matches.
                    pos = items.size();
                }

                items.add(new GridItem(scene, mark, 2, i));
            }

            // Pads the scenes to whole rows. With 3 columns, 4 scenes give remain 1, so 2 fillers
            // are added; 3 scenes or 0 scenes add none.
            int remain = size % getColumnCount();
            if (remain != 0) {
                remain = getColumnCount() - remain;
                for (int j = 0; j < remain; j++) {
                    items.add(new GridItem(null, mark, 3, i));
                }
            }
        }

        setData(items);

        return pos;
    }

    @Override
	public List<ItemMove> moveItem(int fromPosition, int toPosition) {
        // Returns null for a rejected drop; otherwise it returns the moves the grid should
        // animate.
        GridItem fromItem = getItem(fromPosition);
        GridItem toItem = getItem(toPosition);
        List<ItemMove> result = null;

        // A drop onto a filler cell is rejected.
        if (toItem.type == 3) {
            return result;
        }

        int toTailEmptyCount = 0;
        int fromTailEmptyCount = 0;

        // A drop on a foot-mark header row is accepted only for a mark without scenes. A filler
        // row is then appended after the group, and toPosition ends on its last cell.
        if (toItem.type == 0 || toItem.type == 1) {
            if (countScenes(toItem.day) != 0) {
                return null;
            }

            toPosition = lastIndexOfDay(toItem.day);
            for (int i = 0; i < getColumnCount(); i++) {
                GridItem item = new GridItem(null, null, 3, toItem.day);
                toPosition = toPosition + 1;
                onItemAdded(item);
                data.add(toPosition, item);
            }
        }

        // Within one group, the target is clamped into the group's scene range. Example: scenes at
        // 10..13 and a drop at 15 move the scene to 13.
        if (fromItem.day == toItem.day) {// 同一天的
            int tailPos = lastSceneIndex(fromItem.day);
            int headPos = firstSceneIndex(fromItem.day);

            int target = toPosition;
            if (target > tailPos) {
                target = tailPos;
            }

            if (target < headPos) {
                target = headPos;
            }

            result = super.moveItem(fromPosition, target);
        } else {
            int toTailIndex = lastIndexOfDay(toItem.day);
            int fromTailIndex = lastIndexOfDay(fromItem.day);
            int toHeadIndex = firstIndexOfDay(toItem.day);
            int fromHeadIndex = firstIndexOfDay(fromItem.day);

            toTailEmptyCount = countPlaceholders(toItem.day);
            fromTailEmptyCount = countPlaceholders(fromItem.day);

            // The target group is only its header row, as with a type 4 header. The drop aims one
            // row further down, and the header becomes type 0 again.
            if (toTailIndex - toHeadIndex == getColumnCount() - 1) {
                // 当前放置的一行所有的位置都占满了
                toPosition = toPosition + getColumnCount();
                toItem.type = 0;
            }

            // No fillers in the target group means its last row is full, so a filler row is
            // appended. If the source lies after the target, the source indices shift down by one
            // row.
            boolean needToRelocate = toTailEmptyCount == 0;
            if (needToRelocate) {
                if (fromPosition > toPosition) {
                    fromPosition = fromPosition + getColumnCount();
                    fromTailIndex = fromTailIndex + getColumnCount();
                    fromHeadIndex = fromHeadIndex + getColumnCount();
                }
                for (int i = 0; i < getColumnCount(); i++) {
                    GridItem item = new GridItem(null, null, 3, toItem.day);
                    toTailIndex = toTailIndex + 1;
                    onItemAdded(item);
                    data.add(toTailIndex, item);
                }
            }

            // The dragged scene trades places with the target group's last cell, a filler. Each
            // cell then takes the other's day and foot mark, so each belongs to its new group.
            GridItem item = data.get(toTailIndex);
            DynamicGridUtils.swap(data, fromPosition, toTailIndex);
            item.day = fromItem.day;
            item.footMark = fromItem.footMark;
            fromItem.day = toItem.day;
            fromItem.footMark = toItem.footMark;

            // reorder runs within the source group, from the vacated slot to its tail, and within
            // the target group, from its tail to the drop position.
            DynamicGridUtils.reorder(data, fromPosition, fromTailIndex);
            DynamicGridUtils.reorder(data, toTailIndex, toPosition);

            // With three columns, two fillers mean the moved scene was alone in its last row. That
            // row now holds only fillers and is removed.
            boolean shouldFillHole = fromTailEmptyCount == 2;

            if (shouldFillHole) {
                // Removing a row before the target shifts the target's indices up by one row.
                if (fromPosition < toPosition) {
                    toPosition = toPosition - getColumnCount();
                    toHeadIndex = toHeadIndex - getColumnCount();
                    toTailIndex = toTailIndex - getColumnCount();
                }

                // Removes columnCount cells, walking back from the source group's tail.
                for (int i = 0; i < getColumnCount(); i++) {
                    GridItem emptyItem = data.get(fromTailIndex);
                    onItemRemoved(emptyItem);
                    data.remove(fromTailIndex);
                    fromTailIndex = fromTailIndex - 1;
                }
            }

            if (fromTailIndex - fromHeadIndex == getColumnCount() - 1) {
                // 删除后只剩头部一个cell
                data.get(fromHeadIndex).type = 4;
            }

            // The first moves listed are the source group closing up, then the scene moving into
            // its drop slot.
            result = new ArrayList<ItemMove>();
            if (fromPosition < fromTailIndex) {
                result.add(new ItemMove(fromPosition, fromTailIndex, 0));
            }

            // The drop slot is clamped to the first cell after the target's header row.
            if (toPosition < toHeadIndex + getColumnCount()) {
                toPosition = toHeadIndex + getColumnCount();
            }

            result.add(new ItemMove(toTailIndex, toPosition, 0));

            // 添加空位，减少空位的动画要放在后面
            if (needToRelocate && shouldFillHole) {
                // When one row was added and another removed, a single combined move spans between
                // the two changes.
                if (fromPosition < toPosition) {
                    result.add(new ItemMove(fromTailIndex + 1,
                            toTailIndex, 1, 200));
                } else {
                    result.add(new ItemMove(toTailIndex + 1, fromTailIndex,
                            2, 200));
                }
            } else {
                if (needToRelocate) {
                    result.add(new ItemMove(toTailIndex + 1, -1,
                            2, 200));
                }

                if (shouldFillHole) {
                    result.add(new ItemMove(fromTailIndex + 1,
                            -1, 1, 200));
                }
            }

            // The cross-group path changes the list structurally, so the grid is told to rebind.
            notifyDataSetChanged();
        }

        return result;
    }

    /**
     * A null header leaves the previous one in place. A header must be set before the cover cell
     * is drawn, because getView calls into it.
     */
    public void setHeaderView(View headerView) {
        if (headerView != null) {
            HeaderLayout headerLayout = new HeaderLayout(this, context);
            headerLayout.addView(headerView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            this.headerView = headerLayout;
        }
    }

    /**
     * Satisfies the interface with no action; cell clicks go to the separate listener set through
     * setListener.
     */
    @Override
	public void onItemClick(View view, int position, int action,
                            Object data) {
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * The cells in their current order, drags included: setData keeps this list as data.
     */
    public List<GridItem> getGridItems() {
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        // The cell type doubles as the view type, so types 0 to 8 each get their own recycling
        // pool.
        GridItem item = data.get(position);
        return item.type;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay greater than the highest cell type in use.
        return 9;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // Spacer cells measure against the header built most recently, so they rely on the grid
        // binding each row's real view before that row's spacers.
        switch (getItemViewType(position)) {
            case 0:
            // A foot-mark header left without scenes (type 4) is drawn like a normal one.
            case 4:
                view = getFootMarkView(position, convertView, parent);
                footMarkView = view;
                footMarkView.forceLayout();
                break;
            case 1:
                view = getMeasureView(convertView, parent, footMarkView);
                view.forceLayout();
                view.setVisibility(View.INVISIBLE);
                break;
            case 3:
                view = getMeasureView(convertView, parent, sceneRowView);
                view.forceLayout();
                view.setVisibility(View.INVISIBLE);
                break;
            case 2: {
                SceneViewHolder holder;
                if (convertView == null) {
                    view = LayoutInflater.from(getContext())
                            .inflate(R.layout.grid_scene_item, null);
                    holder = new SceneViewHolder(this, view);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (SceneViewHolder) view.getTag();
                }

                holder.position = position;
                Scene scene = getItem(position).scene;
                holder.bindScene(scene);

                // Remembered so filler cells (type 3) can copy the height of a scene cell.
                sceneRowView = view;
                break;
            }
            case 5:
                // Returns the same view on every call and ignores convertView.
                view = headerView;
                view.forceLayout();
                break;
            case 6: {
                view = getMeasureView(convertView, parent, headerView);
                view.forceLayout();
                view.setVisibility(View.INVISIBLE);
                break;
            }
            case 7: {
                view = getDayHeaderView(position, convertView, parent);
                dayHeaderView = view;
                view.forceLayout();
                break;
            }
            case 8: {
                view = getMeasureView(convertView, parent, dayHeaderView);
                view.forceLayout();
                view.setVisibility(View.INVISIBLE);
                break;
            }
            default:
                // Any unknown type gets a bare TextView.
                TextView textView = new TextView(context);
                view = textView;
                break;
        }

        return view;
    }
}
