package com.up.tuji;

class MessageRefreshRunnable implements Runnable {

	private final MessageActivity activity;

	MessageRefreshRunnable(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Opens the refresh row, which requests the messages through onRefresh.
		activity.refreshListView.setRefreshing();
	}

}
