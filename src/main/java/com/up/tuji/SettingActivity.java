/*
 * Hosts the settings menu fragment from its layout and passes crop results on to it.
 */
package com.up.tuji;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.soundcloud.android.crop.Crop;

/**
 * 设置页面<br>
 * 承载MenuFragment：账户信息、头像、昵称、积分、邀请码、设置、消息、关于、帮助、退出登录<br>
 */
public class SettingActivity extends TActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with any other request code are not passed to the fragment here.
		super.onActivityResult(requestCode, resultCode, data);
		// 裁剪页面由MenuFragment以本页面启动，结果转交给MenuFragment
		if (requestCode == Crop.REQUEST_CROP) {
			// Looked up by its layout id on each result; when the fragment is absent, the crop
			// result is dropped.
			Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.menu_fragment);
			if (fragment != null) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
}
