/*
 * Opens SettingActivity when clicked, starting it from MineFragment with an explicit intent built
 * on the fragment's context.
 */
package com.up.tuji.fragment;

import android.content.Intent;
import android.view.View;

import com.up.tuji.SettingActivity;

class SettingsClickListener implements View.OnClickListener
{
    final MineFragment owner;

    SettingsClickListener(MineFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        // 点击Setting,跳转到相应的Setting界面
        Intent intent = new Intent();
        intent.setClass(owner.context, SettingActivity.class);
        owner.startActivity(intent);
    }
}
