package com.up.tuji.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.up.tuji.obj.location.District;

import java.util.ArrayList;
import java.util.List;

/**
 * Filterable district list; the filter swaps districts for its results, while allDistricts keeps
 * the full list.
 */
public class DistrictAdapter extends TujiBaseAdapter implements Filterable {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Contains the list of objects that represent the data of this
	 * ArrayAdapter. The content of this list is referred to as "the array" in
	 * the documentation.
	 */
	List<District> districts;

	/**
	 * The resource indicating what views to inflate to display the content of
	 * this array adapter.
	 */
	private int resourceId;

	/**
	 * If the inflated resource is not a TextView, {@link #textViewId} is used
	 * to specify the TextView to use.
	 */
	private int textViewId = 0;
	ArrayList<District> allDistricts;
	private DistrictFilter filter;
	final Object lock = new Object();
	int maxResults = 10;

	/**
	 * The given id is used as the row layout and no inner TextView id is set, so the layout itself
	 * must be a TextView. A maxResults of 0 or less means no cap.
	 */
	public DistrictAdapter(Context context, int textViewResourceId,
			List<District> objects, int maxResults) {
		init(context, textViewResourceId, 0, objects);
		this.maxResults = maxResults;
	}

	private View createViewFromResource(int position, View convertView,
			ViewGroup parent, int resource) {
		View view;
		TextView text;

		if (convertView == null) {
			view = inflater.inflate(resource, parent, false);
		} else {
			view = convertView;
		}

		try {
			if (textViewId == 0) {
				// If no custom field is assigned, assume the whole resource is
				// a TextView
				text = (TextView) view;
			} else {
				// Otherwise, find the TextView field within the layout
				text = (TextView) view.findViewById(textViewId);
			}
		} catch (ClassCastException e) {
			// A row that is not a TextView fails with IllegalStateException rather than a bare
			// ClassCastException.
			Log.e("ArrayAdapter",
					"You must supply a resource ID for a TextView");
			throw new IllegalStateException(
					"ArrayAdapter requires the resource ID to be a TextView", e);
		}

		// Rows read as the name, " - ", then the province name.
		text.setText(districts.get(position).getName()  + " - " + districts.get(position).getProvinceName());
		return view;
	}

	private void init(Context context, int resource, int textViewResourceId,
			List<District> objects) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		resourceId = resource;
		districts = objects;
		textViewId = textViewResourceId;
	}

	public String getName2(int position) {
		return districts.get(position).getName();
	}
	
	public District getSuggestion(int position){
		return districts.get(position);
	}

	/**
	 * Returns the district name, not the District; getSuggestion gives the object.
	 */
	public Object getItem(int position) {
		return getName2(position);
	}

	public int getCount() {
		return districts.size();
	}

	public Filter getFilter() {
		if (filter == null)
			filter = new DistrictFilter(this);
		return filter;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent,
				resourceId);
	}

}
