package com.up.tuji.fragment;

import android.os.Handler;
import android.os.Message;

class AvatarUploadCallback implements com.up.tuji.net.ResponseListener
{
    final MenuFragment owner;
    final Handler handler;

    AvatarUploadCallback(MenuFragment owner, Handler handler)
    {
        this.owner = owner;
        this.handler = handler;
    }
    @Override
    public void onResponse(Object status, int type, Object result, Object reason)
    {
        // Only a success status with type 50101 hands the handler the new address. Other
        // responses and any exception send it an empty message.
        Message msg = handler.obtainMessage();
        try {
            if ("success".equals(status.toString()) && type == 50101) {
                msg.obj = result;
            }
        } catch(Exception ignored) {}
        handler.sendMessage(msg);
    }
}
