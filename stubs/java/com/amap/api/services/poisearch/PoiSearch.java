package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.DistrictData;
import com.amap.api.services.core.PoiItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's PoiSearch, answering from the app's district table
 * (DistrictData) in place of AMap's servers: the places found are the districts the keyword
 * names (DistrictData.matching), at their GCJ-02 points, a page at a time. As with the real SDK,
 * the answer comes later, on the main thread, with code 0 on success.
 */
public class PoiSearch {
	/** The SDK's code for a search the service could not answer. */
	private static final int ERROR_NO_ANSWER = 27;

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}

	/**
	 * A keyword, a category (unused: the data have none) and a city to search in ("" for all);
	 * pages are counted from 0.
	 */
	public static class Query {
		final String keyword;
		final String category;
		final String city;
		int pageSize = 20;
		int pageNum;

		public Query(String keyword, String category, String city) {
			this.keyword = keyword;
			this.category = category;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}

	private final Context context;
	private final Query query;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.context = context;
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				PoiResult result = null;
				int code = 0;
				try {
					List<DistrictData.District> found = DistrictData.matching(context, query.keyword, query.city);
					ArrayList<PoiItem> page = new ArrayList<PoiItem>();
					int start = query.pageNum * query.pageSize;
					for (int i = start; i < found.size() && i < start + query.pageSize; i++) {
						page.add(new PoiItem(found.get(i).gcj02(), found.get(i).district));
					}
					result = new PoiResult(query, page);
				} catch (IOException e) {
					code = ERROR_NO_ANSWER;
				}
				if (listener != null) {
					listener.onPoiSearched(result, code);
				}
			}
		});
	}
}
