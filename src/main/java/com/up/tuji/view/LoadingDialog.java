/*
 * Shows a loading dialog whose optional message can be set before or after its views exist. The
 * text is kept in a field, and show routes through showWithMessage, which shows first so that
 * onCreate has found the text view before the stored message is applied.
 */
package com.up.tuji.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.up.tuji.R;

public class LoadingDialog extends Dialog {
	
	Context context;

	private String message = null;
	private TextView messageView;

	public LoadingDialog(Context context) {
		super(context, R.style.AppCompatAlertDialogStyle);
		this.context = context;
	}

	public void showWithMessage(String message) {
		// Shown first, because the first show runs onCreate, and messageView is null until then.
		super.show();
		this.setMessage(message);
	}

	/**
	 * Stores the message and, once the view exists, shows it; empty or null text hides the view as
	 * INVISIBLE, so its space is kept.
	 */
	public void setMessage(String message) {
		this.message = message;
		if (messageView != null) {
			messageView.setText(message);
			if (!TextUtils.isEmpty(this.message)) {
				messageView.setVisibility(View.VISIBLE);
			} else {
				messageView.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.dialog_loading);
		messageView = (TextView) this.findViewById(R.id.textView1);

	}

	@Override
	public void show() {
		// Reapplies the stored message; showWithMessage calls super.show, so this does not
		// recurse.
		this.showWithMessage(message);
	}
}
