package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.DistrictData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's Inputtips, answering from the app's district table
 * (DistrictData) in place of AMap's servers: the suggestions for a keyword are the districts it
 * names (DistrictData.matching), at most 10, as the service gives. As with the real SDK, the
 * answer comes later, on the main thread, with code 0 on success.
 */
public class Inputtips {
	private static final int MAX_TIPS = 10;
	/** The SDK's code for a search the service could not answer. */
	private static final int ERROR_NO_ANSWER = 27;

	public interface InputtipsListener {
		void onGetInputtips(List<Tip> tips, int rCode);
	}

	private final Context context;
	private final InputtipsListener listener;

	public Inputtips(Context context, InputtipsListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Suggestions for the keyword within the city ("" for all).
	 */
	public void requestInputtips(final String keyword, final String city) throws AMapException {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				List<Tip> tips = new ArrayList<Tip>();
				int code = 0;
				try {
					for (DistrictData.District d : DistrictData.matching(context, keyword, city)) {
						if (tips.size() == MAX_TIPS) {
							break;
						}
						tips.add(new Tip(d.district, d.address()));
					}
				} catch (IOException e) {
					code = ERROR_NO_ANSWER;
				}
				listener.onGetInputtips(tips, code);
			}
		});
	}
}
