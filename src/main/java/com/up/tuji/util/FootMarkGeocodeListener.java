/*
 * Turns a reverse-geocoding result into a short place name and a list of nearby POI names for one
 * FootMark. It saves the footmark to the local or the cloud footmark table, depending on
 * localSave, and then reports the name to an optional AddressCallback. Two result sources are
 * handled: a result object with a status code, and a list of HereAddress entries. Forward-geocode
 * results are ignored.
 */
package com.up.tuji.util;

import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.up.tuji.client.metadata.FootMark;
import com.up.tuji.db.model.DBCloudFootMark;
import com.up.tuji.db.model.DBFootMark;
import com.up.tuji.obj.regeocode.HereAddress;

import java.util.ArrayList;
import java.util.List;

// FootMark 反地理编码listener，自动存库
public class FootMarkGeocodeListener implements ReverseGeocodeListener {
    final TravelManager owner;
    protected AddressCallback callback;
    protected FootMark footMark;
    private boolean localSave;

    public FootMarkGeocodeListener(TravelManager travelManager,
                                   final FootMark f, boolean localSave, AddressCallback callback) {
        owner = travelManager;
        this.localSave = localSave;
        footMark = f;
        this.callback = callback;
    }

    @Override
    public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only status 0 with a non-null formatted address is processed; otherwise nothing is saved
        // and the callback is not called.
        if (rCode == 0) {
            if (result != null
                    && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                RegeocodeAddress address = result.getRegeocodeAddress();
                // An address already on the footmark wins; otherwise the first non-empty of
                // building, first POI title, neighborhood and district is used.
                String name = footMark.getAddress();
                if (TextUtils.isEmpty(name)) {
                    name = address.getBuilding();
                }
                if (TextUtils.isEmpty(name)) {
                    List<PoiItem> poiList = address.getPois();
                    if (poiList != null && poiList.size() > 0) {
                        name = poiList.get(0).getTitle();
                    }
                }
                if (TextUtils.isEmpty(name)) {
                    name = address.getNeighborhood();
                }
                if (TextUtils.isEmpty(name)) {
                    name = address.getDistrict();
                }
                if (!TextUtils.isEmpty(name)) {
                    // Text from the first opening parenthesis on is dropped, so "Park (East Gate)"
                    // becomes "Park " with its trailing space kept.
                    name = name.split("\\(")[0];
                    footMark.setAddress(name);
                    // The chosen name always comes first; each POI title, cut the same way, is
                    // appended unless it equals the name ignoring case, so POI titles may still
                    // repeat among themselves.
                    List<String> poiList = new ArrayList<String>();
                    poiList.add(name);
                    if (address.getPois() != null) {
                        for (PoiItem poiItem : address.getPois()) {
                            String poiName = poiItem.getTitle().split("\\(")[0];
                            if (!poiName.equalsIgnoreCase(name)) {
                                poiList.add(poiName);
                            }
                        }
                    }
                    String[] strArray = new String[poiList.size()];
                    poiList.toArray(strArray);
                    footMark.setPois(strArray);
                    if (localSave) {
                        // For local saves the footmark held by TravelManager is looked up by id,
                        // updated and stored; if it is not found nothing is saved, but the
                        // callback still fires.
                        FootMark f1 = TravelManager.getInstance().getFootMark(footMark.getFootMarkId());
                        if (f1 != null) {
                            f1.setPois(footMark.getPois());
                            f1.setAddress(footMark.getAddress());
                            new DBFootMark(f1).save();
                        }
                    } else {
                        new DBCloudFootMark(footMark).save();
                    }
                    if (callback != null) {
                        callback.onResult(footMark.getAddress(), footMark);
                    }
                }
            }
        }
    }

    @Override
    public void onAddressesReceived(List<HereAddress> addressList) {
        if (addressList != null && addressList.size() > 0) {
            HereAddress address = addressList.get(0);
            // Here the name falls back from city to state to country, the POI list is left
            // unchanged, and a local save stores this footmark object directly rather than the
            // TravelManager copy.
            String name = address.getCity();
            if (TextUtils.isEmpty(name)) {
                name = address.getState();
            }
            if (TextUtils.isEmpty(name)) {
                name = address.getCountry();
            }
            if (!TextUtils.isEmpty(name)) {
                footMark.setAddress(name);
                if (localSave) {
                    new DBFootMark(footMark).save();
                } else {
                    new DBCloudFootMark(footMark).save();
                }
                if (callback != null) {
                    callback.onResult(name, footMark);
                }
            }
        }
    }
}
