/*
 * Shows push messages in a pull-to-refresh list. On creation it shows the JSON cached in DBCache
 * row 1, and if no cache exists or the cache is older than ten minutes, it posts
 * MessageRefreshRunnable 500 ms later. Pulling the list calls requestMessages, whose GET response
 * reaches onResponse. A successful response replaces the list and overwrites the same cache row.
 */
package com.up.tuji;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.up.tuji.adapter.PushMessageAdapter;
import com.up.tuji.client.push.PushMessage;
import com.up.tuji.db.model.DBCache;
import com.up.tuji.net.ApiRequestTask;
import com.up.tuji.net.HttpMethod;
import com.up.tuji.net.ResponseListener;
import com.up.tuji.util.JsonUtils;
import com.up.tuji.view.pulltorefresh.OnRefreshListener;
import com.up.tuji.view.pulltorefresh.PullToRefreshBase;
import com.up.tuji.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends TActivity implements OnClickListener, ResponseListener, OnRefreshListener<ListView> {
    private PushMessageAdapter messageAdapter;
    private List<PushMessage> messages;
    PullToRefreshListView refreshListView;

    /**
     * An empty or unparseable string leaves the current list untouched; otherwise a new list built
     * from the parsed array replaces the adapter's content.
     */
    private void loadMessages(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        PushMessage[] pushMessages = JsonUtils.fromJson(message, PushMessage[].class);
        if (pushMessages == null) {
            return;
        }
        messages = new ArrayList<PushMessage>();
        for (int i = 0; i < pushMessages.length; i++) {
            messages.add(pushMessages[i]);
        }
        messageAdapter.setMessages(messages);
    }

    private void requestMessages() {
        // This activity is passed as the response listener, so results arrive in onResponse.
        new ApiRequestTask(HttpMethod.GET, this, "/push/pushMessages", TujiApp.getInstance(), 0).execute();
    }

    @Override
    public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        requestMessages();
    }

    @Override
    public void onResponse(Object status, int code, Object response, Object extra) {
        // The refresh indicator is stopped first, for every status, so a failed request does not
        // leave it spinning.
        refreshListView.onRefreshComplete();
        try {
            if ("success".equals(status.toString())) {
                String message = response.toString();
                loadMessages(message);
                // Key 1L is the row onCreate reads. The raw response text is stored so the next
                // launch can parse it the same way.
                DBCache dbCache = new DBCache(1L, message);
                dbCache.save();
            }
        } catch (Exception e) {
            // Parsing or saving errors are only logged; the list keeps whatever it last showed.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.message_layout);
        findViewById(R.id.title_back).setOnClickListener(this);
        refreshListView = (PullToRefreshListView) findViewById(R.id.refresh_list);
        refreshListView.setOnRefreshListener(this);
        messageAdapter = new PushMessageAdapter(this);
        refreshListView.setAdapter(messageAdapter);

        DBCache messageCache = DBCache.get(1L);
        long currentTime = System.currentTimeMillis();

        // Refresh when the cached messages are missing or older than ten minutes
        if (messageCache == null || currentTime - messageCache.cacheTime > 60 * 10 * 1000) {
            Handler handler = new Handler();
            handler.postDelayed(new MessageRefreshRunnable(this), 500L);
        }
        // The cached messages are shown even when a refresh is scheduled, so the list has content
        // until the response arrives. For example, a cache saved nine minutes earlier is 540000 ms
        // old, not over 600000, so it is shown and no refresh is posted.
        if (messageCache != null) {
            loadMessages(messageCache.string);
        }
        messageAdapter.setListener(new PushMessageClickListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Clears any leftover refreshing state whenever the screen returns to the foreground.
        refreshListView.onRefreshComplete();
        super.onResume();
    }
}
