package com.up.tuji;

class MessageRefreshRunnable implements Runnable {

	private final MessageActivity activity;

	MessageRefreshRunnable(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Refreshes messages through resultRequested each time this runs.
		activity.resultRequested.refreshMessages();
	}

}
