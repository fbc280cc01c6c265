/*
 * Shows push messages as rows of title and text. Rows whose stored DBMessage has status 1 are
 * shown in grey, and all other rows in black. Every row shares one PushMessageClickListener, which
 * finds the message through the position kept in the row's holder. setMessages replaces the whole
 * list and refreshes the view.
 */
package com.up.tuji.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up.tuji.R;
import com.up.tuji.client.push.PushMessage;
import com.up.tuji.db.model.DBMessage;

import java.util.ArrayList;
import java.util.List;

public class PushMessageAdapter extends TujiBaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Owned list; setMessages copies into it rather than keeping the caller's list.
     */
    private List<PushMessage> messages;
    /**
     * One listener serves all rows; it reads the row from the holder stored as the clicked view's
     * tag.
     */
    private OnClickListener clickListener = new PushMessageClickListener(this);
    
    public PushMessageAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        messages = new ArrayList<PushMessage>();
    }
    public PushMessage getMessage(int position) {
        // Out-of-range positions give null.
        if (position < 0 || messages == null || position >= messages.size()) 
            return null;
        return messages.get(position);
    }
    public void setMessages(List<PushMessage> ms) {
        messages.clear();
        // A null or empty list leaves the adapter empty, and the view is still refreshed.
        if (ms != null && ms.size() > 0)
            messages.addAll(ms);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return messages.size();
    }
    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        PushMessageViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.push_message_item, null);
            holder = new PushMessageViewHolder(this);
            holder.titleView = (TextView) view.findViewById(R.id.pushMessageItemTitle);
            holder.contentView = (TextView) view.findViewById(R.id.pushMessageItemContent);
            view.setTag(holder);
            // The click listener reads the holder from this tag, so the tag must be set on every
            // new row.
            view.setOnClickListener(clickListener);
        } else {
            holder = (PushMessageViewHolder) view.getTag();
        }
        // Updated on each bind, because recycled views keep the holder from their previous row.
        holder.position = position;
        PushMessage message = getMessage(position);
        // The read state is looked up by message id on every bind, and a message with no stored
        // row shows as unread.
        DBMessage dbMessage = DBMessage.get(message.getPushMessageId());
        holder.titleView.setText(message.getTitle());
        holder.contentView.setText(message.getText());
        // status 为 1 表示已读
        if (dbMessage != null && dbMessage.status == 1) {
            holder.titleView.setTextColor(Color.GRAY);
            holder.contentView.setTextColor(Color.GRAY);
        } else {
            // Black has to be set explicitly, because a recycled row may still be grey from a read
            // message.
            holder.titleView.setTextColor(Color.BLACK);
            holder.contentView.setTextColor(Color.BLACK);
        }
        return view;
    }
}
