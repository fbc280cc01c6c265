package com.up.tuji.traveledit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.up.tuji.CoverEditActivity;

/**
 * A tap on the cover opens CoverEditActivity on the edited travel, request code 0.
 * onActivityResult takes the cover, crop and filter back from the returned travel.
 */
class HeaderClickListener implements View.OnClickListener {
	final EditActivity activity;

	HeaderClickListener(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("travel", activity.travel);
		intent.putExtras(bundle);
		intent.setClass(activity, CoverEditActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
