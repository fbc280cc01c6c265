/*
 * Lets the user choose a location for the FootMark passed in the intent. Each edit of the search
 * box requests AMap input tips for new, non-empty text. PoiSearchRunnable is posted 200 ms after
 * creation, and PoiItemClickListener handles list taps. startPoiSearch runs an asynchronous POI
 * query for keyword. When results for the current query arrive, the first POI's coordinates are
 * converted by GeoUtils.gcj02ToWgs84, and finishWithLocation returns the updated mark and the
 * travel as an OK result.
 */
package com.up.tuji;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.up.tuji.adapter.LocationAdapter;
import com.up.tuji.client.metadata.FootMark;
import com.up.tuji.client.metadata.Location;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.util.GeoUtils;

import java.io.Serializable;
import java.util.List;

public class POISearchActivity extends TActivity implements
        OnClickListener, OnPoiSearchListener,
        AMap.OnMarkerClickListener, TextWatcher {

    /**
     * keyword is the text startPoiSearch queries and shows in the progress dialog; poiAddress is
     * the address finishWithLocation stores. The constructor starts both empty.
     */
    String keyword;
    String poiAddress;
    FootMark footMark;
    /**
     * Set in onCreate: true when no Travel extra is present, otherwise true only when the travel's
     * isLocal equals 1.
     */
    boolean isLocal;

    private Travel travel;
    private PoiResult poiResult;
    ProgressBar progressBar;
    private PoiSearch.Query poiQuery;
    private PoiSearch poiSearch;
    private int pageIndex;
    /**
     * requestSuggestions skips any pattern equal to this value, ignoring case.
     */
    String currentKeyword;
    private ProgressDialog progressDialog;
    private ListView resultList;
    private EditText searchInput;
    LocationAdapter resultAdapter;

    public POISearchActivity() {
        keyword = "";
        poiAddress = "";
        progressDialog = null;
        pageIndex = 0;
    }

    /**
     * Empty text, or text matching currentKeyword ignoring case, sends no request. The progress
     * bar is shown until the tips listener reports; if the request throws AMapException, the bar
     * is hidden at once.
     */
    private void requestSuggestions(String pattern) {
        if (!TextUtils.isEmpty(pattern) && !pattern.equalsIgnoreCase(currentKeyword)) {
            progressBar.setVisibility(View.VISIBLE);
            Inputtips inputTips = new Inputtips(this, new InputTipsListener(this, pattern));
            try {
                inputTips.requestInputtips(pattern, "");
            } catch (AMapException ae) {
                ae.printStackTrace();
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The passed-in footMark itself is updated, then returned under "mark" with the travel under
     * "travel". travel is null when the intent carried no Travel.
     */
    final void finishWithLocation(String address, Location location) {
        footMark.setAddress(address);
        footMark.setLocation(location);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mark", footMark);
        bundle.putSerializable("travel", travel);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * One dialog is reused across searches. It cannot be cancelled, so only dismissProgress,
     * called from onPoiSearched, closes it.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在搜索:\n" + keyword);
        progressDialog.show();
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    public void searchFromInput() {
        requestSuggestions(searchInput.getText().toString().trim());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Each search restarts at page 0 with five results per page. A new Query object is built each
     * time, so onPoiSearched can drop results that belong to an earlier query.
     */
    protected void startPoiSearch() {
        showProgress();
        pageIndex = 0;
        poiQuery = new PoiSearch.Query(keyword, "", "");
        poiQuery.setPageSize(5);
        poiQuery.setPageNum(pageIndex);
        poiSearch = new PoiSearch(this, poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_search_button:
                searchFromInput();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.poi_search_layout);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The "mark" extra is required: footMark is used below without a null check when
                // the adapter is built.
                footMark = (FootMark) bundle.getSerializable("mark");
                Serializable serializable = bundle.getSerializable("travel");
                if (serializable == null || !(serializable instanceof Travel)) {
                    isLocal = true;
                } else {
                    travel = (Travel) serializable;
                    isLocal = travel.getIsLocal() == 1;
                }
            }
        }

        findViewById(R.id.home_search_button).setOnClickListener(this);
        searchInput = (EditText) findViewById(R.id.home_search_edit);
        searchInput.addTextChangedListener(this);
        progressBar = (ProgressBar) findViewById(R.id.suggestion_progress);

        resultList = (ListView) findViewById(R.id.result_list);
        resultList.setOnItemClickListener(new PoiItemClickListener(this));
        // The adapter starts from the mark's own address, POI names and location, so the list has
        // content before any search runs.
        resultAdapter = new LocationAdapter(this, null, footMark.getAddress());
        resultAdapter.setNames(footMark.getPois(), footMark.getLocation());
        resultList.setAdapter(resultAdapter);

        Handler handler = new Handler();
        handler.postDelayed(new PoiSearchRunnable(this), 200L);
    }

    @Override
    public boolean onMarkerClick(Marker mark) {
        mark.showInfoWindow();
        return false;
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail detail, int code) {
    }

    @Override
    public void onPoiSearched(PoiResult result, int status) {
        dismissProgress();
        // Status 0 is the only outcome handled. Results whose query is not the current poiQuery
        // are ignored. Only the first POI is used; an empty result closes the dialog and leaves
        // the screen open.
        if (status == 0) {
            if (result == null || result.getQuery() == null || !result.getQuery().equals(poiQuery)) {
                return;
            }
            poiResult = result;
            List<PoiItem> pois = poiResult.getPois();
            if (pois != null && pois.size() > 0) {
                LatLonPoint latLonPoint = pois.get(0).getLatLonPoint();
                Location location = new Location();
                location.setLatitude(latLonPoint.getLatitude());
                location.setLongitude(latLonPoint.getLongitude());
                location = GeoUtils.gcj02ToWgs84(location);
                finishWithLocation(poiAddress, location);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence textChar, int start, int before, int count) {
        // Every edit sends the trimmed text to requestSuggestions, which filters out empty text
        // and repeats.
        requestSuggestions(textChar.toString().trim());
    }
}
