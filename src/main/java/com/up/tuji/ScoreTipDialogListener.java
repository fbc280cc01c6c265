package com.up.tuji;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class ScoreTipDialogListener implements DialogInterface.OnClickListener {

	private final MainActivity activity;

	ScoreTipDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is never read, so every button of the dialog leads to the same page.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("title", activity.context
				.getString(R.string.description_copyright));
		bundle.putString("url", "http://www.app.example/welcome/rule.html");
		intent.putExtras(bundle);
		intent.setClass(activity.context, WebActivity.class);
		activity.startActivity(intent);
	}

}
