package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's Platform: one sharing / sign-in platform (Weibo, QQ, WeChat...). The
 * platforms' servers and apps are not here, so every action succeeds at once: it is reported to
 * the listener before the call returns, on the caller's thread. A share reports the parameters
 * that were shared; a user query signs the phone's user in first when needed and reports that
 * user.
 */
public abstract class Platform {
	/** ShareSDK's action codes, as passed to the listener. */
	private static final int ACTION_USER_INFOR = 8;
	private static final int ACTION_SHARE = 9;

	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	public abstract String getName();

	/**
	 * True once a user is signed in on this platform.
	 */
	public boolean isValid() {
		return db.getToken() != null;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Reports the user with the given account name, or the signed-in user when it is null.
	 */
	public void showUser(String account) {
		if (!isValid()) {
			db.signIn(getName());
		}
		if (listener != null) {
			listener.onComplete(this, ACTION_USER_INFOR, db.toUserInfo());
		}
	}

	public void removeAccount() {
		db.removeAccount();
	}

	public void share(ShareParams params) {
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, params.toMap());
		}
	}

	/**
	 * What to share, by ShareSDK's parameter names.
	 */
	public static class ShareParams {
		private final HashMap<String, Object> params = new HashMap<String, Object>();

		public void setTitle(String title) {
			params.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			params.put("titleUrl", titleUrl);
		}

		public void setText(String text) {
			params.put("text", text);
		}

		public void setImagePath(String imagePath) {
			params.put("imagePath", imagePath);
		}

		public void setUrl(String url) {
			params.put("url", url);
		}

		public void setSite(String site) {
			params.put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			params.put("siteUrl", siteUrl);
		}

		public void setShareType(int shareType) {
			params.put("shareType", shareType);
		}

		HashMap<String, Object> toMap() {
			return new HashMap<String, Object>(params);
		}
	}
}
