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
        try {
            // Only a success status with type 50101 reaches the handler. Other responses and any
            // exception are dropped silently.
            if ("success".equals(status.toString()) && type == 50101) {
                Message msg = handler.obtainMessage();
                msg.obj = result;
                handler.sendMessage(msg);
            }
        } catch(Exception ignored) {}
    }
}
