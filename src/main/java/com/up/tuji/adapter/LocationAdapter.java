/*
 * Lists place names to choose from, each optionally followed by its district, and shows an icon on
 * the row whose text equals the selected name. Rows can come from search tips (name and district),
 * from a name array that shares one Location, or from a ready list. All three paths go through
 * setItems, which copies into the adapter's own list and refreshes the view.
 */
package com.up.tuji.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.up.tuji.R;
import com.up.tuji.client.metadata.Location;

import java.util.ArrayList;
import java.util.List;

public class LocationAdapter extends TujiBaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<LocationItem> items;
    private String selectedName;
    /**
     * Index of a row that matched selectedName; it is -1 until a match is found.
     */
    private int selectedPosition = -1;
    
    public LocationAdapter(Context context, List<LocationItem> names, String selectedName) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        items = new ArrayList<LocationItem>();
        this.selectedName = selectedName;
        setItems(names);
    }
    public LocationItem getLocationItem(int position) {
        // Out-of-range positions give null, so getItem does not throw on a bad index.
        if (position < 0 || position >= items.size()) 
            return null;
        return items.get(position);
    }
    public void setTips(List<Tip> tips) {
        // Builds a fresh list, because setItems clears the adapter's list before reading its
        // argument and would otherwise empty its own source.
        List<LocationItem> items = new ArrayList<LocationItem>();
        for (Tip tip : tips) {
            LocationItem item = new LocationItem();
            item.name = tip.getName();
            item.district = tip.getDistrict();
            items.add(item);
        }
        setItems(items);
    }
    public void setNames(String[] names, Location location) {
        // A null array leaves the current rows as they are instead of clearing them.
        if (names == null) return;
        List<LocationItem> items = new ArrayList<LocationItem>();
        for (String n : names) {
            LocationItem item = new LocationItem();
            item.name = n;
            // Every row built here shares the same Location object.
            item.location = location;
            items.add(item);
        }
        setItems(items);
    }
    public void setItems(List<LocationItem> its) {
        // Clears first, so passing null empties the adapter.
        items.clear();
        if (its != null) {
            for (int i=0; i<its.size(); i++) {
                LocationItem item = its.get(i);
                // This match ignores case and uses the bare name, while getView compares name plus
                // district exactly. For example, a selectedName of "park" matches an item named
                // "Park" here, but the icon appears only for an exact full-text match.
                if (!TextUtils.isEmpty(selectedName) && selectedName.equalsIgnoreCase(item.name))
                    selectedPosition = i;
                items.add(item);
            }
        }
        // Makes the list call getView again for the visible rows.
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }
    @Override
    public LocationItem getItem(int position) {
        return getLocationItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LocationViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.location_list_item, null);
            holder = new LocationViewHolder(this);
            holder.nameView = (TextView) view.findViewById(R.id.locationListItemName);
            holder.iconView = (ImageView) view.findViewById(R.id.locationListItemIcon);
            view.setTag(holder);
        } else {
            holder = (LocationViewHolder) view.getTag();
        }
        // Row text is the name, followed by a space and the district when one is present.
        String text = items.get(position).name;
        if (!TextUtils.isEmpty(items.get(position).district))
            text += " " + items.get(position).district;
        // Case-sensitive comparison against the full row text; a match also updates
        // selectedPosition.
        if (selectedName != null && selectedName.equals(text)) {
            selectedPosition = position;
            holder.iconView.setVisibility(View.VISIBLE);
        } else
            holder.iconView.setVisibility(View.GONE);
        holder.nameView.setText(text);
        return view;
    }
}
