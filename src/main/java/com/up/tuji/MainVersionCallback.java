/*
 * When the version guide finishes, records the current version under last_version in the
 * activity's preferences. 300 ms later it closes the guide through MainMenuCloseRunnable, which
 * reads this object's activity and callback fields.
 */
package com.up.tuji;

import android.content.SharedPreferences;
import android.os.Handler;

import com.up.tuji.fragment.GuideFinishListener;
import com.up.tuji.fragment.GuideFragment;

class MainVersionCallback implements GuideFinishListener {

	final GuideFragment callback;
	final MainActivity activity;

	MainVersionCallback(MainActivity ac, GuideFragment c) {
		activity = ac;
		callback = c;
	}

	@Override
	public void onFinished() {
		SharedPreferences.Editor editor = activity.prefs.edit();
		editor.putInt("last_version", activity.currentVersion);
		// commit writes synchronously, so the version is stored before the delayed close runs.
		editor.commit();

		Handler handler = new Handler();
		Runnable runnable;
		runnable = new MainMenuCloseRunnable(this);
		handler.postDelayed(runnable, 300);
	}

}
