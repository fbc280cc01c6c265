/*
 * Narrows the districts shown by DistrictAdapter to those matching a typed prefix. The first
 * filter pass snapshots the adapter's current list into allDistricts, and every later pass
 * searches that snapshot. publishResults then replaces the adapter's districts list with the
 * matches and notifies its observers.
 */
package com.up.tuji.adapter;

import android.widget.Filter;

import com.up.tuji.obj.location.District;

import java.util.ArrayList;
import java.util.List;

class DistrictFilter extends Filter {
    final DistrictAdapter adapter;

    DistrictFilter(DistrictAdapter adapter) {
        this.adapter = adapter;
    }

    protected FilterResults performFiltering(CharSequence prefix) {
        FilterResults results = new FilterResults();

        // The snapshot is taken only once, so later passes search the full starting list even
        // after publishResults has narrowed districts.
        if (adapter.allDistricts == null) {
            synchronized (adapter.lock) {
                adapter.allDistricts = new ArrayList<District>(adapter.districts);
            }
        }

        // A null or empty prefix returns a copy of the whole snapshot, and this branch applies no
        // maxResults cap.
        if (prefix == null || prefix.length() == 0) {
            synchronized (adapter.lock) {
                ArrayList<District> list = new ArrayList<District>(
                        adapter.allDistricts);
                results.values = list;
                results.count = list.size();
            }
        } else {
            // Only the prefix is lowercased; names and pinyin strings are compared exactly as
            // stored.
            String prefixString = prefix.toString().toLowerCase();

            ArrayList<District> values = adapter.allDistricts;
            int count = values.size();

            List<District> newValues = new ArrayList<District>();
            for (int i = 0; i < count; i++) {
                District d = values.get(i);
                String name = d.getName();
                String value = d.getPinyin();

                // The checks are chained with else-if, so a district is added at most once, trying
                // the short pinyin first, then the full pinyin, then the name.
                if(d.getPinyinShort().startsWith(prefixString)){
                    newValues.add(d);
                }else if (value.startsWith(prefixString)) {
                    newValues.add(d);
                } else if (name.startsWith(prefixString)) {
                    newValues.add(d);
                } 
                
                // Stops once maxResults matches are collected: with 10, the loop breaks when the
                // tenth match makes the size 10 > 9. A maxResults of 0 or less means no limit.
                if(adapter.maxResults > 0 && newValues.size() > adapter.maxResults - 1){
                    break;
                }
            }

            results.values = newValues;
            results.count = newValues.size();
        }

        return results;
    }

    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        //noinspection unchecked
        adapter.districts = (List<District>) results.values;
        // An empty result invalidates the data instead of reporting a change.
        if (results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
