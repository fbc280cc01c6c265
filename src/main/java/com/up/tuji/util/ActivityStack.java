/*
 * Tracks open activities in a process-wide list so they can be finished together. The list is
 * created by the first getInstance call. finishAll sets the app's session flag, then empties the
 * list, finishing each activity that is not already finishing.
 */
package com.up.tuji.util;

import android.app.Activity;

import com.up.tuji.TujiApp;

import java.util.LinkedList;

public class ActivityStack {

	private static LinkedList<Activity> activities;
	private static ActivityStack instance = null;

	private ActivityStack() {
	}

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
			activities = new LinkedList<Activity>();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void finishAll() {
		TujiApp.getInstance().setSessionValid(true);
		while (activities.size() != 0) {
			Activity activity = activities.poll();
			if (activity != null && !activity.isFinishing())
				activity.finish();
		}
	}

	public void removeActivity(Activity act) {
		activities.remove(act);
	}

}
