/*
 * Handles a tap on a push-message row. It greys the row at once, saves the message as read (status
 * 1) under its id, and then, if an item listener is set, passes it the view, the position,
 * category 0 and the message.
 */
package com.up.tuji.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;

import com.up.tuji.client.push.PushMessage;
import com.up.tuji.db.model.DBMessage;

class PushMessageClickListener implements OnClickListener {
    final PushMessageAdapter adapter;
    PushMessageClickListener(PushMessageAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onClick(View view) {
        PushMessageViewHolder holder = (PushMessageViewHolder) view.getTag();
        // Greying the row here avoids waiting for a rebind, and the saved status keeps the row
        // grey on later binds.
        holder.titleView.setTextColor(Color.GRAY);
        holder.contentView.setTextColor(Color.GRAY);
        PushMessage message = adapter.getMessage(holder.position);
        // 标记为已读
        DBMessage dbMessage = new DBMessage(message.getPushMessageId(), 1);
        dbMessage.save();
        // The item listener is optional; the read mark is saved whether or not it is set.
        if (adapter.listener != null) {
            adapter.listener.onItemClick(view, holder.position, 0, adapter.getMessage(holder.position));
        }
    }
}
