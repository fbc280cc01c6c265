/*
 * Click handler for a travel row's like button. It sends signed-out users to the login screen, and
 * otherwise toggles the like and redraws the heart.
 */
package com.up.tuji.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.up.tuji.LoginActivity;
import com.up.tuji.R;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.util.AccountManager;
import com.up.tuji.util.TravelLikeUtils;

class LikeClickListener implements OnClickListener {

	final TravelListAdapter adapter;
	final Travel travel;
	final TravelViewHolder holder;

	LikeClickListener(TravelListAdapter travelListAdapter, Travel tv,
			TravelViewHolder item) {
		adapter = travelListAdapter;
		travel = tv;
		holder = item;
	}

	@Override
	public void onClick(View v) {
		// With no account, a long toast asks the user to log in and LoginActivity is started from
		// the adapter's context.
		if (AccountManager.getInstance().getAccount() == null) {
			Toast.makeText(adapter.context,
					adapter.context.getString(R.string.login_first),
					Toast.LENGTH_LONG).show();
			Intent intent = new Intent();
			intent.setClass(adapter.context, LoginActivity.class);
			adapter.context.startActivity(intent);
		} else {
			TravelLikeUtils.toggleLike(travel);
			// Passing true plays the bounce animation when the travel ends up liked.
			adapter.bindLikeState(holder, true);
		}
	}
}
