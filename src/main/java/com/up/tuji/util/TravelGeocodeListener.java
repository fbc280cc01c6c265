/*
 * Names a Travel from reverse-geocoding results, saves it through DBTravel and reports the name to
 * an optional callback. Travels of type 1003 or 1004 get a city or province name, and all other
 * types get a POI, neighborhood or district name. The HereAddress path uses state or country, and
 * forward-geocode results are ignored.
 */
package com.up.tuji.util;

import android.text.TextUtils;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.db.model.DBTravel;
import com.up.tuji.obj.regeocode.HereAddress;

import java.util.List;

// Travel 反地理编码listener，自动存库
public class TravelGeocodeListener implements ReverseGeocodeListener {
    final TravelManager owner;
    private Travel travel;
    private AddressCallback callback;

    public TravelGeocodeListener(TravelManager travelManager, Travel t,
                                 AddressCallback callback) {
        owner = travelManager;
        travel = t;
        this.callback = callback;
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == 0) {
            if (result != null
                    && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                RegeocodeAddress address = result.getRegeocodeAddress();
                String name = null;
                int type = travel.getType();
                // useAdmin marks names taken from administrative areas, which later pass through
                // GeoUtils.trimAdminSuffix.
                boolean useAdmin = false;
                // For types 1003 and 1004 the city is used, falling back to province, and useAdmin
                // ends up true on both branches.
                if (type == 1003
                        || type == 1004) {
                    name = address.getCity();
                    if (TextUtils.isEmpty(name)) {
                        name = address.getProvince();
                        useAdmin = true;
                    } else {
                        useAdmin = true;
                    }
                } else {
                    // Otherwise a POI title picked by GeoUtils is tried first, then the
                    // neighborhood; only the district fallback is treated as administrative.
                    name = GeoUtils.pickPoiTitle(address.getPois());
                    if (TextUtils.isEmpty(name)) {
                        name = address.getNeighborhood();
                    }
                    if (TextUtils.isEmpty(name)) {
                        name = address.getDistrict();
                        useAdmin = true;
                    }
                }
                if (!TextUtils.isEmpty(name)) {
                    // Everything from the first '(' onward is cut before any suffix trimming.
                    name = name.split("\\(")[0];
                    if (useAdmin) {
                        name = GeoUtils.trimAdminSuffix(name);
                    }
                    travel.setAddress(name);
                    new DBTravel(travel).save();
                    if (callback != null) {
                        callback.onResult(name, travel);
                    }
                }
            } else {
                // Status 0 without a formatted address reports an empty name without saving; a
                // non-zero status, or an empty chosen name, reports nothing.
                if(callback!=null){
                    callback.onResult("", travel);
                }
            }
        }
    }

    @Override
    public void onAddressesReceived(List<HereAddress> addressList) {
        if (addressList != null && addressList.size() > 0) {
            HereAddress address = addressList.get(0);
            // Only the first entry is used, and its state, else its country, is trimmed as an
            // administrative name.
            String name = address.getState();
            if (TextUtils.isEmpty(name)) {
                name = address.getCountry();
            }
            if (!TextUtils.isEmpty(name)) {
                name = GeoUtils.trimAdminSuffix(name);
                travel.setAddress(name);
                new DBTravel(travel).save();
                if (callback != null) {
                    callback.onResult(name, travel);
                }
            }
        }
    }

}
