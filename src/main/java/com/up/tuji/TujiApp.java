/*
 * Application singleton that sets up the app's shared services once, in its own process, and holds
 * app-wide state. onCreate loads the title font, returns early in other processes, publishes the
 * instance, then initializes push, sharing, filters, the database, the image loader and the
 * managers, and starts TujiService. Activities report themselves through setCurrentActivity, and
 * flags for login, session and whether the app's task is on top are kept here. Display options
 * built in initImageLoader are handed out through getters, and buildDevice gathers model, OS,
 * network and version data.
 */
package com.up.tuji;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.up.tuji.client.metadata.Device;
import com.up.tuji.db.ActiveAndroid;
import com.up.tuji.push.PushNotifier;
import com.up.tuji.util.GeoUtils;
import com.up.tuji.util.ImageFilters;
import com.up.tuji.util.TravelManager;
import com.up.tuji.util.TravelTextGenerator;
import com.up.tuji.util.UploadManager;
import com.up.tuji.cache.DiskLruCache;
import com.up.tuji.display.CachingBitmapDisplayer;

import java.util.List;

public class TujiApp extends FrontiaApplication {

	/**
	 * Null until onCreate passes its process check, so getInstance returns null in a process that
	 * returns early.
	 */
	private static TujiApp instance = null;
	
	private DisplayImageOptions photoOptions;
	private DisplayImageOptions plainOptions;
	@SuppressWarnings("unused")
	private DisplayImageOptions memoryOnlyOptions;
	
	private Activity currentActivity;
	private boolean loggedIn;
	
	/**
	 * Starts true and changes only through refreshMainProcess; TActivity reads it on resume.
	 */
	private boolean inMainProcess = true;
	private boolean sessionValid = true;
	
	private Typeface titleTypeface;
	
	public static TujiApp getInstance() {
		return instance;
	}

	/**
	 * Returns the fully qualified class name of the top task's top activity, or null.
	 */
	public String getTopActivityClassName(Context context) { 
	    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); 
	    // Only the top task is read. A null or empty list returns null.
	    List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
	    if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
	        ComponentName topComponent = runningTaskInfos.get(0).topActivity;
	        return topComponent.getClassName();
	    } else {
	        return null;
	    }
	}
	
	private void initImageLoader(Context context) {
		// All four option sets share RGB_565, EXIF handling and power-of-2 sampling. They differ
		// in disk caching, loading placeholder and displayer: default shows ic_empty, memory-only
		// skips disk, plain shows no placeholder, and photo shows ic_stub with the library's
		// default displayer.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.ic_empty).displayer(new CachingBitmapDisplayer()).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
		memoryOnlyOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(false).bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.ic_empty).displayer(new CachingBitmapDisplayer()).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
		plainOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(null).displayer(new CachingBitmapDisplayer()).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
		photoOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.ic_stub).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
		// The disk cache holds originals in "orig" up to 200 * 1024 * 1024 = 209,715,200 bytes.
		// The memory cache gets a quarter of the max heap, e.g. 64 MB of 256 MB. The newest
		// requests load first, and disk copies are capped at 1280x1280 JPEG, quality 80.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).discCache(new TotalSizeLimitedDiscCache(DiskLruCache.getCacheDirectory(context, "orig"), new Md5FileNameGenerator(), 200 * 1024 * 1024)).tasksProcessingOrder(QueueProcessingType.LIFO).threadPriority(1).memoryCache(new LruMemoryCache((int)(Runtime.getRuntime().maxMemory() / 4))).discCacheExtraOptions(1280, 1280, Bitmap.CompressFormat.JPEG, 80, null).defaultDisplayImageOptions(defaultOptions).build();
		ImageLoader.getInstance().init(config);
	}
	
	public void setCurrentActivity(Activity activity) {
		this.currentActivity = activity;
	}
	
	public void setSessionValid(boolean valid) {
		this.sessionValid = valid;
	}
	
	public Activity getCurrentActivity() {
		return this.currentActivity;
	}
	
	public String getAppPackageName(Context context) {
		return context.getPackageName();
	}
	
	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}
	
	public DisplayImageOptions getPhotoOptions() {
		return photoOptions;
	}
	
	public DisplayImageOptions getPlainOptions() {
		return plainOptions;
	}
	
	public boolean isLoggedIn() {
		return this.loggedIn;
	}
	
	public Typeface getTitleTypeface() {
		return this.titleTypeface;
	}
	
	public boolean isInMainProcess() {
		return inMainProcess;
	}
	
	public void refreshMainProcess() {
		inMainProcess = checkMainProcess();
	}
	
	/**
	 * True only when the top activity's class name begins with this package name; e.g. package
	 * com.up.tuji and top com.up.tuji.MainActivity gives true, and a null name gives false.
	 */
	public boolean checkMainProcess() {
		String appPackageName = getAppPackageName(this);
		String topActivity = getTopActivityClassName(this);
		if (appPackageName != null && topActivity != null) {
			if (topActivity.startsWith(appPackageName)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Network is 3001 when Wi-Fi is connected, else 3000; a missing package leaves appVersion
	 * unset and still returns the device.
	 */
	public Device buildDevice() {
		Device device = new Device();
		device.setDevice(Build.MODEL);
		device.setOs(2000);
		device.setOsVersion(Build.VERSION.RELEASE);
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
			device.setNetwork(3001);
		} else {
			device.setNetwork(3000);
		}
		PackageManager packageManager = this.getPackageManager();
		try {
			PackageInfo pi = packageManager.getPackageInfo(this.getPackageName(), 0);
			device.setAppVersion(pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return device;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Loaded before the process check, so every process that creates the application gets the
		// font.
		titleTypeface = Typeface.createFromAsset(getAssets(), "font/title.TTF");
		
		ActivityManager am = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
		// pid stays -1 when the list is null or has no process named com.up.tuji, and setup then
		// runs; it is skipped only when that process exists and is not this one.
		int pid = -1;
        if (procList != null) {
            for (ActivityManager.RunningAppProcessInfo procInfo : procList) {
                if (procInfo.processName.equals("com.up.tuji")) {
                	pid = procInfo.pid;
                    break;
                }
            }
        }
        // Only initialize in the app's own process
        if (pid > 0 && pid != android.os.Process.myPid()) {
        	return;
        }
		
		// Published before the setup steps, so code they call can already use getInstance.
		instance = this;
		
		// Steps run in order, and the first exception is logged and skips all the later ones, e.g. the
		// image loader stays uninitialized.
		try {
			PushNotifier.getInstance();
			UploadManager.initShareSdk();
			ImageFilters.initFilter();
			
			ActiveAndroid.initialize(this);
			ActiveAndroid.setLoggingEnabled(false);
			
			initImageLoader(this);
			DiskLruCache.clearStale(this, "tmp");
			
			TravelTextGenerator.getInstance();
			GeoUtils.getInstance();
			TravelManager.ensureInstance();
			startService(new Intent(this, TujiService.class));
			
			StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onTerminate() {
		// Releases the database and filters set up in onCreate; Android calls onTerminate only in
		// emulated environments, not on real devices.
		super.onTerminate();
		ActiveAndroid.dispose();
		ImageFilters.releaseFilter();
	}
}
