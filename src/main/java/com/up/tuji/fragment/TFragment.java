/*
 * Base for the app's fragments. createView inflates a layout into rootView, records the host
 * activity as context and calls the subclass's initViews, so findView and context already work
 * inside initViews. Any exception there is logged, and rootView is returned anyway. On each resume
 * the fragment registers itself with a TActivity host unless registerEnabled is false.
 */
package com.up.tuji.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.up.tuji.TActivity;
import com.up.tuji.util.Logger;

public abstract class TFragment extends Fragment {

    /**
     * The same value in every subclass unless a subclass reassigns it.
     */
    protected String tag = TFragment.class.getName();
    protected FragmentManager fragmentManager = null;
    protected Context context = null;
    protected View rootView = null;
    protected boolean registerEnabled = true;

    public View findView(int id) {
        // Returns null until createView has set rootView.
        return rootView != null ? rootView.findViewById(id) : null;
    }

    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState, int layoutId) {
        try {
            rootView = inflater.inflate(layoutId, container, false);
            context = getActivity();
            rootView.setOnTouchListener(new TFragmentTouchBlocker(this));
            initViews();
        } catch (Exception e) {
            Logger.error(tag, e.getMessage(), e);
        }

        return rootView;
    }

    protected abstract void initViews();

    public void goBack() {
        Activity activity = getActivity();
        // A TActivity host handles back navigation itself; any other host gets onBackPressed, and
        // a fragment with no activity does nothing.
        if (activity != null && activity instanceof TActivity) {
            ((TActivity) activity).navigateBack();
        } else if (activity != null) {
            activity.onBackPressed();
        }
    }

    protected void registerWithActivity() {
        if (registerEnabled) {
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof TActivity) {
                ((TActivity) activity).setCurrentFragment(this);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerWithActivity();
    }
}
