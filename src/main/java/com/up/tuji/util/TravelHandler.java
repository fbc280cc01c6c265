/*
 * Relays background-task messages to TravelManager on the looper of the thread that built it. what
 * 0 passes the bundle's status and percent to the progress listener, what 1 notifies the manager's
 * observers, and other codes do nothing.
 */
package com.up.tuji.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class TravelHandler extends Handler {

    final TravelManager owner;

    TravelHandler(TravelManager travelManager) {
        super();
        owner = travelManager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Bundle data = msg.getData();
                if (owner.listener != null) {
                    owner.listener.onProgress(data.getInt("status"),
                            data.getInt("percent"));
                }
                break;
            case 1:
                owner.setChanged();
                owner.notifyObservers();
                break;
            default:
                break;
        }
    }
}
