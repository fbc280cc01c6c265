/*
 * List adapter for picking a district. Each row shows the district name with its admin suffix
 * trimmed. A cover mark appears on rows whose name prefixes the current district's city. Once a
 * selected district is set, the first row's title is highlighted. setSelectedDistrict moves the
 * chosen district to the front, which is why getView treats position 0 as the selected row.
 */
package com.up.tuji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up.tuji.R;
import com.up.tuji.obj.location.District;
import com.up.tuji.util.GeoUtils;

import java.util.ArrayList;
import java.util.List;

public class DistrictAdapter2 extends TujiBaseAdapter {

	private int selectedPosition = -1;
	private District selectedDistrict;

	private Context context;
	private LayoutInflater inflater;
	private List<District> districts;
	private District currentDistrict;

	public DistrictAdapter2(Context context, List<District> districts,
			District current) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.districts = new ArrayList<District>();
		// The caller's list is kept rather than copied, so the reordering in setSelectedDistrict
		// changes the caller's list too.
		this.districts = districts;
		this.currentDistrict = current;
	}

	/**
	 * Returns null instead of throwing for positions outside the list.
	 */
	public District getDistrict(int position) {
		if (position >= 0 && position < districts.size()) {
			return districts.get(position);
		} else {
			return null;
		}
	}

	public void setSelectedDistrict(District d) {
		this.selectedDistrict = d;
		if (d != null && districts != null) {
			for (int i = 0; i < districts.size(); i++) {
				District dd = districts.get(i);
				// Prefix match on city name, so a chosen district whose city is CityX District
				// replaces an entry named CityX. Only the first match is removed. The chosen
				// district is then inserted at index 0 whether or not one matched, so with no
				// match the list grows by one.
				if (d.getCityName().startsWith(dd.getCityName())) {
					districts.remove(i);
					break;
				}
			}
			districts.add(0, d);
		}
	}

	@Override
	public int getCount() {
		return districts.size();
	}

	@Override
	public Object getItem(int position) {
		return getDistrict(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Row views are inflated once; their child views are cached in the tag holder so recycled
		// rows skip the lookups.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.activity_locationselect_item, null);
			AudioItemHolder holder = new AudioItemHolder(
					DistrictAdapter2.this);
			holder.title = (TextView) convertView
					.findViewById(R.id.text_item_title);
			holder.coverView = (ImageView) convertView.findViewById(R.id.cover);
			holder.badgeView = (ImageView) convertView
					.findViewById(R.id.item_badge);
			convertView.setTag(holder);
		}
		
		AudioItemHolder holder = (AudioItemHolder) convertView.getTag();
		District dd = getDistrict(position);
		// The cover mark follows currentDistrict, fixed at construction. The title colour below
		// follows selectedDistrict instead.
		if (currentDistrict != null && currentDistrict.getCityName().startsWith(dd.getCityName() )) {
			selectedPosition = position;
			holder.coverView.setVisibility(View.VISIBLE);
		} else {
			holder.coverView.setVisibility(View.GONE);
		}
		if (selectedDistrict != null && position == 0) {
			holder.title.setTextColor(context.getResources().getColor(
					R.color.text_highlight1));
		} else {
			holder.title.setTextColor(context.getResources().getColor(
					R.color.text_normal));
		}
		holder.title.setText(GeoUtils.trimAdminSuffix(getDistrict(position)
				.getName()));
		return convertView;
	}

}
