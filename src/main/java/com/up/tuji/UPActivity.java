/*
 * Base activity for the app's screens. onCreate records the concrete class name as the log tag,
 * keeps the activity as its context and adds it to ActivityStack, which onDestroy undoes. Back
 * presses go first to the resumed current TFragment and otherwise to navigateBack. Fragment swaps
 * go through replaceFragmentWithAnimation, and onPause and onResume report to StatService and
 * coordinate process state through TujiApp and TravelManager.
 */
package com.up.tuji;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.baidu.mobstat.StatService;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.fragment.TFragment;
import com.up.tuji.util.ActivityStack;
import com.up.tuji.util.Logger;
import com.up.tuji.util.TravelManager;

import java.util.List;

public class UPActivity extends FragmentActivity {

	protected String tag = UPActivity.class.getName();
	protected Context context;
	/**
	 * Receives back presses while it is resumed; removeFragment clears it when it removes that
	 * fragment.
	 */
	protected TFragment currentFragment = null;
	protected boolean returnToMain = false;

	public void navigateBack() {
		// MainActivity never relaunches itself here; it falls back to the normal back behaviour.
		if (returnToMain && !((Object) this instanceof MainActivity)) {
			Intent intent = new Intent();
			intent.setClass(context, MainActivity.class);
			context.startActivity(intent);
		} else {
			// Calling super.onBackPressed skips this class's override, so navigateBack does not
			// route back into currentFragment.
			super.onBackPressed();
		}
	}

	public void replaceFragment(int containerViewId, Fragment fragment,
			String fragmentTag, boolean addToBackStack) {
		// FADE is the transition used for plain replacements.
		replaceFragmentWithAnimation(containerViewId, fragment, fragmentTag,
				addToBackStack, TransitionType.FADE);
	}

	public void replaceFragmentWithAnimation(int containerViewId,
			Fragment fragment, String fragmentTag, boolean addToBackStack,
			TransitionType transitionType) {
		try {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();

			switch (transitionType) {
			case ZOOM:
				transaction.setCustomAnimations(R.anim.activity_open_enter,
						R.anim.activity_open_exit, R.anim.activity_close_enter,
						R.anim.activity_close_exit);
				break;
			case PUSH:
				transaction.setCustomAnimations(R.anim.push_right_in,
						R.anim.push_left_out, R.anim.push_left_in,
						R.anim.push_right_out);
				break;
			case FADE:
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				break;
			case NULL:
			default:
				break;
			}

			// fragmentTag names only the back-stack entry; replace is called without a tag.
			if (addToBackStack) {
				transaction.addToBackStack(fragmentTag);
			}
			transaction.replace(containerViewId, fragment);
			transaction.commit();
		} catch (Exception e) {
			Logger.error(tag, e.getMessage(), e);
		}
	}
	
	public void removeFragment(Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.remove(fragment);
		// Clearing the reference stops onBackPressed from routing to a removed fragment.
		if (currentFragment == fragment) {
			currentFragment = null;
		}
		transaction.commit();
	}

	public void setCurrentFragment(TFragment fragment) {
		currentFragment = fragment;
	}

	@Override
	public void onBackPressed() {
		if (currentFragment != null && currentFragment.isResumed()) {
			currentFragment.goBack();
		} else {
			navigateBack();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntent();
		tag = this.getClass().getName();
		context = this;
		ActivityStack stack = ActivityStack.getInstance();
		stack.addActivity(this);
		StatService.setSessionTimeOut(30);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityStack stack = ActivityStack.getInstance();
		stack.removeActivity(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		try {
			Handler handler = new Handler();
			DelayedAppRunnable runnable = new DelayedAppRunnable(this);
			// One second later, DelayedAppRunnable asks TujiApp to refresh its main-process state.
			// Errors while posting are ignored.
			handler.postDelayed(runnable, 1000);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		// Travels are checked only when TujiApp reports it is not in the main process and the
		// manager holds at least one travel.
		if (!TujiApp.getInstance().isInMainProcess()) {
			List<Travel> travels = TravelManager.getInstance().getTravels();
			if (travels != null && travels.size() > 0) {
				TravelManager.getInstance().checkTravelsAsync();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
