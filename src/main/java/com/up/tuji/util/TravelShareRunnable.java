/*
 * Shares one travel through ShareSDK. It builds the title, text, link and cover image, picks the
 * platform from shareType and shows a "sharing" toast on the UI thread. It then starts the share
 * with a ShareActionListener attached and posts a share record to the server. A travel without a
 * DES travel id ends at once with onFailure, since the link is keyed by that id.
 */
package com.up.tuji.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.mobstat.StatService;
import com.up.tuji.TujiApp;
import com.up.tuji.net.ApiRequestTask;
import com.up.tuji.net.HttpMethod;
import com.up.tuji.client.metadata.FootMark;
import com.up.tuji.client.metadata.Image;
import com.up.tuji.client.metadata.Scene;
import com.up.tuji.client.metadata.Travel;

import java.io.File;
import java.io.FileOutputStream;

// 分享线程
class TravelShareRunnable implements Runnable {
	final UploadManager manager;
	final Travel travel;
	final ShareCallback callback;
	final int shareType;

	TravelShareRunnable(UploadManager manager, Travel travel,
			ShareCallback callback, int type) {
		this.manager = manager;
		this.travel = travel;
		this.callback = callback;
		this.shareType = type;
	}

	@Override
	public void run() {
		if (travel == null || TextUtils.isEmpty(travel.getDESTravelId())) {
			if (callback != null) {
				callback.onFailure();
			}
			return;
		}
		Platform.ShareParams sp = new Platform.ShareParams();
		String shareId = travel.getDESTravelId();
		String url = "http://svc.travelapp.example:8080/service/travel/v3/share?travelId="
				+ shareId + "&title=";
		String desc = "";
		sp.setTitle(travel.getTitle());
		// 旅行天数
		long dayNumber = Math.abs(HolidayTable.daysBetween(travel.getEndTime(),
				travel.getStartTime(), travel.getIsCheckTime())) + 1;

		// The day count above is |daysBetween| plus one, so a result of 2 or -2 gives 3 days.
		// photos counts scenes with selected == 1 across all footmarks, and both values fill the
		// subtitle.
		int photos = 0;
		// 精彩图片数
		for (FootMark footMark : travel.getFootMarks()) {
			for (Scene image : footMark.getScenes()) {
				if (image.getSelected() == 1) {
					photos++;
				}
			}
		}
		String subTitle = HolidayTable.formatDate(travel.getStartTime()) + "\n"
				+ dayNumber + "天•" + photos + "个精彩时刻";

		// contentType stays 0 for someone else's travel and becomes 1 to 6 for the user's own; it
		// is appended to the link's title parameter.
		int contentType = 0;
		// The travel counts as the user's own when it has no account or its account id equals the
		// current uid.
		if (travel.getAccount() == null
				|| travel.getAccount().getAccountId() == AccountManager
						.getInstance().getUid()) {
			// Math.random() * Integer.MAX_VALUE is not negative and is below MAX_VALUE, so the int
			// cast, % 6 and + 1 give 1 to 6; 6 falls to default.
			int randomPageIndex = (int) (Math.random() * Integer.MAX_VALUE) % 6 + 1;
			switch (randomPageIndex) {
			case 1:
				desc = "我的图片故事《" + travel.getTitle() + "》，比9张图更精彩哦！";
				break;
			case 2:
				desc = "精彩不容错过，我的图片故事《" + travel.getTitle() + "》";
				break;
			case 3:
				desc = "平淡的生活装不下平凡的记忆，点点滴滴都是我——《"
						+ travel.getTitle() + "》";
				break;
			case 4:
				desc = "几张图片几段文字，记录下的是我的故事《" + travel.getTitle() + "》";
				break;
			case 5:
				desc = "走着走着，回望最好的自己——《" + travel.getTitle() + "》";
				break;
			default:
				desc = "《" + travel.getTitle() + "》据说我的真朋友都会来围观哦^0^";
				break;
			}
			contentType = randomPageIndex;
		} else {
			desc = "图片故事《" + travel.getTitle() + "》  作者："
					+ AccountFormatter.format(travel.getAccount());
		}
		sp.setText(desc);
		url += contentType;
		// QZone is the fallback: a shareType matching no case keeps this platform and an empty
		// toast message.
		Platform platform = ShareSDK.getPlatform(QZone.NAME);
		String description = "";
		// For WeChat friends and QQ the link's title is reset to 0, dropping the random text
		// index. Moments uses desc as the title, and Weibo puts desc and the link into the text.
		switch (shareType) {
		case 1002:
			sp.setShareType(4);
			sp.setText(subTitle);
			url = "http://svc.travelapp.example:8080/service/travel/v3/share?travelId="
					+ shareId + "&title=" + 0;
			platform = ShareSDK.getPlatform(Wechat.NAME);
			description = "正在分享到微信好友！";
			StatService.onEvent(TujiApp.getInstance(), "share_weixin_friend",
					"share_weixin_friend");
			break;
		case 1003:
			sp.setShareType(4);
			sp.setTitle(desc);
			sp.setText(subTitle);
			platform = ShareSDK.getPlatform(WechatMoments.NAME);
			description = "正在分享到朋友圈！";
			StatService.onEvent(TujiApp.getInstance(), "share_weixin_timeline",
					"share_weixin_timeline");
			break;
		case 1004:
			sp.setText("分享自@旅记 #你秀图旅记送你出国# " + desc + url);
			platform = ShareSDK.getPlatform(SinaWeibo.NAME);
			description = "正在分享到微博！";
			StatService.onEvent(TujiApp.getInstance(), "share_weibo",
					"share_weibo");
			break;
		case 1001:
			sp.setSite("旅记");
			sp.setSiteUrl("http://www.travelapp.example");
			description = "正在分享到QQ空间！";
			platform = ShareSDK.getPlatform(QZone.NAME);
			StatService.onEvent(TujiApp.getInstance(), "share_qzone",
					"share_qzone");
			break;

		case 1005:
			sp.setText(subTitle);
			url = "http://svc.travelapp.example:8080/service/travel/v3/share?travelId="
					+ shareId + "&title=" + 0;
			platform = ShareSDK.getPlatform(QQ.NAME);
			description = "正在分享到QQ！";
			StatService.onEvent(TujiApp.getInstance(), "share_qq", "share_qq");
			break;
		}
		TujiApp.getInstance().getCurrentActivity()
				.runOnUiThread(new ShareToastRunnable(this, description));
		Image cover = travel.getCoverImage();

		String imgpath = FileUtils.getTmpCachedFile(System.currentTimeMillis()
				+ ".jpg");
		if (cover != null) {
			// The cover is loaded at 350 by 350 and saved as a JPEG at quality 70; the last
			// loadBitmap argument is false only for Weibo (1004).
			Bitmap b = manager.loadBitmap(cover.getUrl(), 350, 350,
					(shareType == 1004) ? false : true);
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(new File(imgpath));
				b.compress(Bitmap.CompressFormat.JPEG, 70, out);
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
			sp.setImagePath(imgpath);
		}
		platform.setPlatformActionListener(new ShareActionListener(this));
		sp.setUrl(url);
		sp.setTitleUrl(url);
		platform.share(sp);

		// The share record is posted with no response listener, whether or not the share itself
		// succeeds.
		ApiRequestTask addShare = new ApiRequestTask(HttpMethod.POST, null,
				"/travel/v4/toShare", TujiApp.getInstance(), 0);
		addShare.addParam("uid", travel.getUid());
		addShare.execute();
	}
}
