/*
 * Shows a dialog after a travel is saved: showSaved displays the cover from its local file and a
 * success title. Each share button starts an upload of that travel through UploadManager with its
 * own numeric code, and every click, including close, then dismisses the dialog. onCreate binds
 * the views and click listeners, and it runs on the first show, so views exist only after showing.
 */
package com.up.tuji.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.tuji.R;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.util.FileUtils;
import com.up.tuji.util.UploadManager;

public class TravelSaveDialog extends Dialog implements android.view.View.OnClickListener {

	private Travel travel;

	private ImageView coverView;

	private TextView titleView;
	
	private Context context;

	public TravelSaveDialog(Context context) {
		super(context, R.style.AppCompatAlertDialogStyle);
		this.context = context;
	}

	/**
	 * Shows before touching the views, since onCreate creates them on the first show. saved and
	 * its cover image must be non-null, or this throws.
	 */
	public void showSaved(Travel saved) {
		super.show();
		this.travel = saved;
		ImageLoader.getInstance().displayImage(FileUtils.toFileUrl(saved.getCoverImage().getUrl()), coverView);
		
		// Puts the title in Chinese title marks, followed by a success message.
		titleView.setText("《" + saved.getTitle() + "》保存成功");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.save_dialog_weixin:
				UploadManager.getInstance().uploadWithCallback(travel, 1002, null);
				break;
				
			case R.id.save_dialog_qq:
				UploadManager.getInstance().uploadWithCallback(travel, 1005, null);
				break;
				
			case R.id.save_dialog_qzone:
				UploadManager.getInstance().uploadWithCallback(travel, 1001, null);
				break;
				
			case R.id.save_dialog_weibo:
				UploadManager.getInstance().uploadWithCallback(travel, 1004, null);
				break;
				
			case R.id.save_dialog_moments:
				UploadManager.getInstance().uploadWithCallback(travel, 1003, null);
				break;
	
			default:
				break;
		}
		
		// Dismisses right after starting the upload, without waiting for it.
		this.dismiss();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.dialog_travel_saving);
		coverView = (ImageView) this.findViewById(R.id.coverView);
		titleView = (TextView) this.findViewById(R.id.titleView);

		this.findViewById(R.id.save_dialog_weixin).setOnClickListener(this);
		this.findViewById(R.id.save_dialog_qq).setOnClickListener(this);
		this.findViewById(R.id.save_dialog_weibo).setOnClickListener(this);
		this.findViewById(R.id.save_dialog_qzone).setOnClickListener(this);
		this.findViewById(R.id.save_dialog_moments).setOnClickListener(this);
		this.findViewById(R.id.save_dialog_close).setOnClickListener(this);

		// Tapping outside does not close the dialog.
		setCanceledOnTouchOutside(false);

	}
}
