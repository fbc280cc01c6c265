/*
 * Base activity for the app's screens. Each instance registers with ActivityStack from onCreate to
 * onDestroy, reports pause and resume to Baidu StatService, and records itself as TujiApp's
 * current activity on resume. Subclasses swap fragments through replaceFragment, and a back press
 * goes to the resumed currentFragment first, then to navigateBack. On resume, when TujiApp does
 * not flag the main process, it checks the loaded travels, or starts an import if none are loaded.
 */
package com.up.tuji;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.baidu.mobstat.StatService;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.fragment.TFragment;
import com.up.tuji.util.ActivityStack;
import com.up.tuji.util.Logger;
import com.up.tuji.util.TravelManager;

import java.util.List;

public class TActivity extends FragmentActivity {

	/**
	 * Replaced by the runtime subclass name in onCreate and used as the log tag in
	 * replaceFragment.
	 */
	public String className = TActivity.class.getName();
	public Context context;
	
	protected TFragment currentFragment = null;
	/**
	 * When true, navigateBack in any activity except MainActivity starts MainActivity instead of
	 * the default back action.
	 */
	protected boolean returnToMain = false;
	
	public void replaceFragment(int containerId, Fragment newFragment, String tag, boolean backable) {
		replaceFragment(containerId, newFragment, tag, backable, TransitionType.FADE);
	}
	
	/**
	 * Any failure, for example committing after the activity's state is saved, is logged and the
	 * swap is dropped.
	 */
	public void replaceFragment(int containerId, Fragment newFragment, String tag, boolean backable, TransitionType transitionType) {
		try {
	        FragmentManager fragmentManager = this.getSupportFragmentManager();
	        FragmentTransaction transaction = fragmentManager.beginTransaction();
	        switch (transitionType) {
		        case FADE:
		        	transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		        	break;
		        case PUSH:
			        transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
			    	break;
		        case ZOOM:
		        	transaction.setCustomAnimations(R.anim.zoom_enter, R.anim.zoom_exit, R.anim.zoom_enter_2, R.anim.zoom_exit_2);
		        	break;
	        }
	        // Only swaps marked backable are recorded under tag, so Back can pop them; otherwise
	        // the replaced fragment cannot be returned to.
	        if (backable) {
	        	transaction.addToBackStack(tag);
	        }
	        transaction.replace(containerId, newFragment);
	        transaction.commit();
		} catch (Exception e) {
			Logger.error(className, e.getMessage(), e);
		}
	}
	
	public void setCurrentFragment(TFragment fragment) {
		currentFragment = fragment;
	}
	
	public void navigateBack() {
		// Starting MainActivity does not finish this activity; the default back handling runs only
		// in the else branch.
		if (this.returnToMain && !(this instanceof MainActivity)) {
			Intent intent = new Intent();
			intent.setClass(context, MainActivity.class);
			context.startActivity(intent);
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onBackPressed() {
		// The fragment gets the press only while it is resumed; a stale reference falls through to
		// navigateBack.
		if (this.currentFragment != null && this.currentFragment.isResumed()) {
			this.currentFragment.goBack();
		} else {
			this.navigateBack();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntent();
		// className and context are set here, so anything running before onCreate sees TActivity's
		// name and a null context.
		className = this.getClass().getName();
		context = this;
		
		ActivityStack.getInstance().addActivity(this);
		StatService.setSessionTimeOut(30);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		
		try {
			// Runs a TujiRefreshRunnable one second after each pause. The Handler binds to this
			// thread's looper, and any failure creating it is ignored.
			new Handler().postDelayed(new TujiRefreshRunnable(this), 1000);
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
		TujiApp.getInstance().setCurrentActivity(this);
		StatService.onResume(this);
		
		if (!TujiApp.getInstance().isInMainProcess() && !(this instanceof InitialActivity)) {
			List<Travel> travelList = TravelManager.getInstance().getTravels();
			// A null or empty travel list triggers startImport(false) instead of a check of the
			// existing travels.
			if (travelList != null && travelList.size() > 0) {
				TravelManager.getInstance().checkTravelsAsync();
			} else {
				TravelManager.getInstance().startImport(false);
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
