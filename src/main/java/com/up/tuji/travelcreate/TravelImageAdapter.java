/*
 * Grid adapter that lays photos out in three columns grouped by day. setItems flattens the photos
 * into one list in which each new day starts a fresh row: a header cell plus two blank cells, with
 * short rows before it padded by blanks. getView then builds a different view for each of the four
 * item types. Photos already in the given travel are kept in imagesById, so their cells are
 * overlaid and preview taps on them are ignored. The last photo view and the last header view are
 * remembered so that the blank cells that follow can copy their height.
 */
package com.up.tuji.travelcreate;

import android.app.Activity;
import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.up.tuji.R;
import com.up.tuji.adapter.OnItemActionListener;
import com.up.tuji.adapter.TujiBaseAdapter;
import com.up.tuji.util.DensityUtils;
import com.up.tuji.util.GeoUtils;
import com.up.tuji.util.HolidayTable;
import com.up.tuji.client.metadata.FootMark;
import com.up.tuji.client.metadata.Image;
import com.up.tuji.client.metadata.Scene;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.obj.location.City;

import java.util.ArrayList;
import java.util.List;

public class TravelImageAdapter extends TujiBaseAdapter {

    private LayoutInflater inflater;
    /**
     * Last view returned for a photo item (type 0); type 2 blank cells copy its height.
     */
    private View lastDateView;
    /**
     * Last view returned for a header item (type 1); type 3 blank cells copy its height.
     */
    private View lastImageView;
    private int padding;
    private int screenWidth;

    private List<ImageItem> items = new ArrayList<ImageItem>();

    // 游记中已有的图片，按 imageId 索引
    LongSparseArray<Image> imagesById = new LongSparseArray<Image>();
    Context context;
    GridView gridView;
    int cellSize;

    public TravelImageAdapter(Context context, GridView gv, Travel outside) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // The context must be an Activity, or this cast fails.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        padding = DensityUtils.dpToPx(10.0F);
        // Cell side in px is the screen width less the padding on both sides, divided by three.
        // With a 1080 px screen and 30 px padding this gives (1080 - 60) / 3 = 340.
        cellSize = (screenWidth - padding * 2) / 3;
        gridView = gv;

        if (outside != null) { // 游记内的图片单独放置为一个table
            List<FootMark> marks = outside.getFootMarks();
            for (FootMark mark : marks) {
                List<Scene> scenes = mark.getScenes();
                for (Scene scene : scenes) {
                    imagesById.put(scene.getImage().getImageId(), scene.getImage());
                }
            }
        }

    }

    /**
     * Reuses the given view when there is one, otherwise creates a spacer; in both cases the
     * height source is replaced. This relies on the grid recycling views by type, so a non-null v
     * is already a spacer.
     */
    private MeasureTargetView obtainSpacerView(View v, ViewGroup parent, View measureTarget) {
        MeasureTargetView measureView = (MeasureTargetView) v;
        if (v == null) {
            v = new MeasureTargetView(this, context);
            measureView = (MeasureTargetView) v;
        }
        measureView.setMeasureTarget(measureTarget);
        return measureView;
    }

    /**
     * Builds the cell for a photo item (type 0) from item_create_folded_date, reusing the holder
     * stored in the tag. It binds the photo and sets a fresh preview listener for this position.
     */
    private View getDateView(int position, View v, ViewGroup parent) {
        ImageRowHolder holder = null;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_create_folded_date, null);
            holder = new ImageRowHolder(this, v);
            v.setTag(holder);
        } else {
            holder = (ImageRowHolder) v.getTag();
        }

        ImageItem item = getItemAt(position);
        holder.bindItem(item);

        holder.photoView.setOnClickListener(new ItemPreviewListener(this, position));
        lastDateView = v;
        return v;
    }

    /**
     * Linear scan that returns the first position whose item has this image id, or -1. Header and
     * blank items have no image and are skipped.
     */
    public int findPositionByImageId(long imageId) {
        int retval = -1;
        for (int position = 0; position < getCount(); ++position) {
            ImageItem item = getItemAt(position);
            if (item.image != null && item.image.getImageId() == imageId) {
                retval = position;
                break;
            }
        }

        return retval;
    }

    /**
     * Builds the header cell for a date-group item (type 1): a HeaderFrameLayout wrapping
     * item_create_gallery. It shows a check icon for the group's selection, the formatted date,
     * and the city found for the group's location.
     */
    public View getImageView(int position, View v, ViewGroup parent) {
        ImageItem item = getItemAt(position);

        ImageCellHolder holder = null;
        if (v == null) {
            v = new HeaderFrameLayout(this, context);
            HeaderFrameLayout frame = (HeaderFrameLayout) v;
            View view = inflater.inflate(R.layout.item_create_gallery, null);
            holder = new ImageCellHolder(this);
            holder.imageView = (ImageView) view.findViewById(R.id.image_view);
            holder.cityText = (TextView) view.findViewById(R.id.city_text);
            holder.dateText = (TextView) view.findViewById(R.id.date_text);
            frame.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            v.setTag(holder);
        } else {
            holder = (ImageCellHolder) v.getTag();
        }

        // A new listener is set on every bind, because a recycled view may now show a different
        // group and position.
        holder.imageView.setOnClickListener(new ItemCheckListener(this, item, position));
        if (item != null && item.selected) {
            holder.imageView.setImageResource(R.drawable.selected_green);
        } else {
            holder.imageView.setImageResource(R.drawable.unselected);
        }

        long date = item.date;
        holder.dateText.setText(HolidayTable.formatDate(date));
        City city = GeoUtils.getInstance().findCity(item.location);
        if (city != null) {
            holder.cityText.setText(GeoUtils.trimAdminSuffix(city.getName()));
        } else {
            // The city text is cleared when no city matches, so a recycled cell does not keep an
            // old name.
            holder.cityText.setText("");
        }
        return v;
    }


    /**
     * Returns null instead of throwing when the position is out of range.
     */
    public ImageItem getItemAt(int position) {
        return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the flat list. When a photo's day differs from the current group's, the row so far
     * is padded with type 2 blanks to a multiple of three, then a header and two type 3 blanks
     * fill a whole row. For example, a header row plus four photos makes 7 items; 7 % 3 = 1, so 2
     * blanks go in before the next header. Null entries are skipped.
     */
    public void setItems(List<ImageItem> items) {
        this.items.clear();
        if (items != null) {
            ImageItem folder = null;

            try {
                long prev = 0;
                for (ImageItem img : items) {
                    if (img == null) {
                        continue;
                    }
                    long cur = img.date;
                    // A non-zero day difference starts a new group. prev starts at 0 and
                    // afterwards holds the date of the current group's first photo.
                    if (HolidayTable.daysBetween(prev, cur, 0) != 0) {
                        // 补齐预留的空位
                        int m = this.items.size() % 3;
                        if (m != 0) {
                            int space = 3 - m;
                            for (int j = 0; j < space; j++) {
                                this.items.add(new ImageItem(2, null, 0));
                            }
                        }

                        folder = new ImageItem(1, null, img.date);
                        // A header is its own parent.
                        folder.parent = folder;
                        this.items.add(folder);

                        // 预留一行的空位
                        this.items.add(new ImageItem(3, null, img.date));
                        this.items.add(new ImageItem(3, null, img.date));

                        prev = cur;
                    }
                    img.parent = folder;
                    // The group takes its location from the first photo with a valid latitude and
                    // longitude.
                    if (folder.location == null && img.location != null && img.location.isLatLongValid()) {
                        folder.location = img.location;
                    }
                    folder.children.add(img);
                    this.items.add(img);
                }
            } catch (Exception e) {
                // 出错时保留已处理的部分
            }
        }

        // Runs even after an exception, so the grid shows whatever was built up to that point.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is in the range 0 to 3, matching the four view types below. The grid recycles
        // views only within one type, which the casts in the view builders depend on.
        return getItemAt(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View v = convertView;
        // Blank cells take their height from the photo or header view built most recently, which
        // in a top-down layout pass is the one in their own row.
        switch (type) {
            case 0: // 图片
                v = getDateView(position, convertView, parent);
                lastDateView = v;
                break;
            case 1: // 日期分组
                v = getImageView(position, convertView, parent);
                lastImageView = v;
                // forceLayout makes the view measure again on the next pass even if its specs look
                // unchanged, so a recycled header or spacer picks up current sizes.
                v.forceLayout();
                break;
            case 2: // 当前行剩余的空白
                v = obtainSpacerView(convertView, parent, lastDateView);
                v.forceLayout();
                // INVISIBLE keeps the spacer's space in the row while drawing nothing.
                v.setVisibility(View.INVISIBLE);
                break;
            case 3: // 分组所在行的空白
                v = obtainSpacerView(convertView, parent, lastImageView);
                v.forceLayout();
                v.setVisibility(View.INVISIBLE);
                break;
        }

        return v;
    }
}
