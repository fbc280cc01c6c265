/*
 * Runs the launch screen. After a short delay the logo fades in, and the app then either goes
 * straight to MainActivity or runs a staged guide. The guide runs when the stored rule version is
 * not 3 or first_load is still true; in that case the travel, footmark, scene and travel-info
 * tables are wiped first. Each step goes through advanceStep, which hides the splash and posts a
 * PageSwitchTask, while the stage and transitioning fields gate nextStage. Import progress from
 * TravelManager drives the falling-item animation and the counters, followed by the district view.
 * goToMain records the version and first_load before this activity finishes.
 */
package com.up.tuji;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.up.tuji.db.model.DBFootMark;
import com.up.tuji.db.model.DBScene;
import com.up.tuji.db.model.DBTravel;
import com.up.tuji.db.model.DBTravelInfo;
import com.up.tuji.obj.location.District;
import com.up.tuji.util.ActivityStack;
import com.up.tuji.util.DensityUtils;
import com.up.tuji.util.GeoUtils;
import com.up.tuji.util.TravelManager;
import com.up.tuji.util.ViewUtils;

public class InitialActivity extends TActivity implements View.OnClickListener {

	/**
	 * 用户点击返回的时间，用于在1.6s范围内判定用户是否要退出程序
	 */
	private long lastBackPressTime = 0L;

	/**
	 * Private preferences file "com.up.tuji.system" holding last_version, first_load and
	 * used_rule_version. It is assigned in onCreate, so initOnLaunch and goToMain must only run
	 * after onCreate.
	 */
	private SharedPreferences prefs;

	/**
	 * 标准化动画的参数，用于统一流程中动画的基本速度
	 */
	private long animationDuration = 250L;

	/**
	 * 开场动画的渐变参数
	 */
	private Animation fadeOutAnimation, fadeInAnimation;
	/**
	 * 引导页面的层容器容器
	 */
	View firstGuideView, secondGuideView, thirdGuideView, splashView = null;
	/**
	 * 应用此次加载的版本代码
	 */
	private int versionCode, lastVersion;
	/**
	 * 此次定位和上次定位的数据
	 */
	District selectedDistrict, lastDistrict;

	/**
	 * 引导页面所处的步骤，共分3个阶段
	 */
	int stage = 1;
	/**
	 * 页面正在切换
	 */
	boolean transitioning = false, introPlaying = true;

	/**
	 * 转向下一步骤<br>
	 * 此方法用于使页面由上一流程流畅切换到下一个流程<br>
	 * @param stage
	 */
	void advanceStep(int stage) {
		// Nothing in this class resets the flag, so once a step starts, nextStage refuses further
		// steps until other code clears it.
		transitioning = true;
		// 停止开场动画
		if (splashView != null) {
			// The view is set invisible as well as animated, so it stays hidden after the fade
			// ends. The null check lets the method run when no splash view is set.
			splashView.setVisibility(View.INVISIBLE);
			splashView.startAnimation(fadeOutAnimation);
		}
		// A Handler created with no arguments uses the calling thread's looper, so advanceStep
		// must run on a thread that has one, normally the UI thread. The 600 ms delay gives the
		// splash fade-out time to play before PageSwitchTask changes pages.
		Handler handler = new Handler();
		// 延时切换页面
		handler.postDelayed(new PageSwitchTask(this, stage), 600);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	/**
	 * 设置此Activity视图<br>
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置视图
		setContentView(R.layout.activity_initial);
		// 定义视图层
		firstGuideView = findViewById(R.id.initial_first);
		secondGuideView = findViewById(R.id.initial_second);
		thirdGuideView = findViewById(R.id.initial_third);
		// 创建渐变动画
		fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		prefs = getSharedPreferences("com.up.tuji.system", MODE_PRIVATE);
		// 播放LOGO动画
		startLogoAnimation();
	}

	/**
	 * 爆炸图样的伞兵动画定时器<br>
	 * 组合补间动画产生分组下坠视觉效果<br>
	 * 程序初始化流程中使用<br>
	 * @param animationView
	 * @param skyJump
	 */
	final void floatItem(final View animationView, final AnimationDrawable skyJump) {
		// introPlaying is cleared in showLocationView, so any call made after the location view
		// opens starts no new fall.
		if (introPlaying) {
			// The fall distance is 350 dp converted to pixels. transX ranges from -0.6 to just
			// under +0.9 of that distance. For example, a random value of 0.5 gives (0.75 - 0.6) =
			// 0.15 of the distance.
			float actualDistance = DensityUtils.dpToPx(350);
			// 随机平移
			final float transX = (float) (Math.random() * 1.5 - 0.6f) * actualDistance;
			// Rotation is drawn from 180 up to, but not including, 360 degrees.
			final float rotate = (float) (Math.random() * 180 + 180);
			// The animator runs from 1 down to 0. FlingApearListener receives every frame along
			// with the fixed rotation, offset and distance, and FlingStartListener receives the
			// shared AnimationDrawable.
			ValueAnimator floatAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
			floatAnimator.addUpdateListener(new FlingApearListener(this, animationView, rotate, transX, actualDistance));
			floatAnimator.addListener(new FlingStartListener(this, animationView, skyJump));
			// 设置动画属性
			floatAnimator.setInterpolator(new LinearInterpolator());
			// The random start delay (0–1000 ms) and duration (300–800 ms) keep the three items
			// from falling in step.
			floatAnimator.setStartDelay((long) (Math.random() * 1000));// 随机时间
			floatAnimator.setDuration((long) (Math.random() * 500) + 300);
			floatAnimator.start();// 启动定时器
		}
	}

	/**
	 * 选择区域
	 * 
	 * @param textView
	 */
	void showDistrictName(TextView textView) {
		if (lastDistrict != null) {
			// 获取定位点城闰名称
			String locatedProvince = GeoUtils.trimAdminSuffix(lastDistrict.getProvinceName());
			String locatedCity = GeoUtils.trimAdminSuffix(lastDistrict.getName());
			// The province is appended only when it is non-empty and differs from the city,
			// ignoring case. A city "X" in province "Y" shows "X - Y", while a city whose trimmed
			// name equals its province shows once.
			if (!TextUtils.isEmpty(locatedProvince) && !locatedCity.equalsIgnoreCase(locatedProvince)) {
				// 不空追加城市名
				locatedCity += " - " + locatedProvince;
			}
			// 修改文本
			textView.setText(locatedCity);
		} else {
			// Shown when no district has been recorded yet.
			textView.setText("哎呀，没猜出来");
		}
	}

	/**
	 * 延时播放开场动画
	 */
	private void startLogoAnimation() {
		// A separate instance is loaded here, so the logo's animation state is not shared with the
		// fadeInAnimation field.
		Animation logoAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		// 延时播放
		new Handler().postDelayed(new SplashAnimationStarter(this, logoAnimation), 200L);
	}

	/**
	 * 判定是否需要初始化应用<br>
	 * 首次启动或规则版本变化时进入引导流程，否则直接进入主页面
	 */
	final void initOnLaunch() {
		// 获取版本号
		PackageManager packageManager = getPackageManager();
		// versionCode stays -1 when the package lookup fails, and goToMain would then store -1 as
		// last_version.
		versionCode = -1;
		// Holds the version saved by the last goToMain, or -1 when none has been saved.
		lastVersion = prefs.getInt("last_version", -1);
		boolean firstLaunch = prefs.getBoolean("first_load", true);
		// 尝试获取版本号
		try {
			PackageInfo info = packageManager.getPackageInfo(getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// 如果属于第一次启动或版本更新
		if (prefs.getInt("used_rule_version", -1) != 3 || firstLaunch) {
			// 安装使用新协议或升级版本时清除数据
			DBTravel.deleteAll();
			DBFootMark.deleteAll();
			DBScene.deleteAll();
			DBTravelInfo.deleteAll();
			advanceStep(1);
			// 取出主层容器
			View main = findViewById(R.id.initial_main);
			// The layer is made long-clickable and given a touch listener that feeds a
			// GestureDetector, so fling gestures on the main layer reach FlingListener.
			main.setLongClickable(true);
			main.setVisibility(View.VISIBLE);
			main.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
			// 添加手势拖动指引动画
			GestureDetector gestureDetector = new GestureDetector(this, new FlingListener(this));
			main.setOnTouchListener(new TouchListener(this, gestureDetector));
		} else {
			// Returning users with rule version 3 skip the guide entirely.
			goToMain();
		}
	}

	/**
	 * 继续到下一个状态
	 */
	final void nextStage() {
		// Steps beyond 3 are refused, and so is any request while a page switch is pending.
		if (stage < 3 && !transitioning) {
			advanceStep(stage + 1);
		}
	}

	/**
	 * 显示第一步引导页面
	 */
	final void playGuideStage1() {
		// 显示引导层
		findViewById(R.id.first_main).startAnimation(fadeInAnimation);
		// 显示引导文字
		AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
		alpha.setDuration(animationDuration);
		alpha.setStartOffset(800);
		findViewById(R.id.guide_text_1).startAnimation(alpha);
		// Item animations start at 800 + 250 = 1050 ms, just as the guide text finishes fading in.
		long start = 800L + animationDuration;
		// 引导页面中心Y,移动到中心
		View center = findViewById(R.id.guide_finger);
		// Centre of the finger view in parent coordinates. This relies on layout having run;
		// before layout all bounds read 0.
		int leftPos = (center.getRight() + center.getLeft()) / 2;
		int topPos = (center.getBottom() + center.getTop()) / 2;
		// Items guide_1_1 through guide_1_14 are looked up by resource name, so all 14 ids must
		// exist.
		for (int i = 1, j = 14; i <= j; i++) {
			View item = findViewById(ViewUtils.getResId("guide_1_" + i));
			// startX moves the item's horizontal centre onto the finger's centre. startY puts the
			// item's bottom at the finger's centre. For example, with the finger centre at x=500
			// and an item spanning 100–200, startX = 500 - 100 - 50 = 350, so the item slides 350
			// px back to its place.
			int startX = (leftPos - item.getRight() / 2 - item.getLeft() / 2);
			int startY = (topPos - item.getBottom());
			TranslateAnimation translation = new TranslateAnimation(startX, 0, startY, 0);
			AlphaAnimation fade = new AlphaAnimation(0.0F, 1.0F);
			AnimationSet set = new AnimationSet(true);
			set.addAnimation(fade);
			set.addAnimation(translation);
			set.setDuration(animationDuration);
			// Each item starts at a random time between 1050 and 1300 ms, which scatters the
			// arrival order.
			set.setStartOffset((long) (Math.random() * animationDuration + start));
			item.startAnimation(set);
		}
		// The button fade-in is scheduled at 1050 + 500 + 200 = 1750 ms.
		start += animationDuration * 2 + 200;
		// 点亮下一步按钮并关联事件
		final View nextButton = findViewById(R.id.guide_btn_1);
		alpha = new AlphaAnimation(0.0f, 1.0f);
		alpha.setDuration(animationDuration);
		alpha.setStartOffset(start);
		alpha.setAnimationListener(new EnableViewAnimationListener(this, nextButton));
		// The button is disabled until its fade-in ends; EnableViewAnimationListener is handed the
		// button.
		nextButton.setEnabled(false);
		nextButton.startAnimation(alpha);
		nextButton.setOnClickListener(new StepTwoClickListener(this, nextButton));
	}

	/**
	 * 显示第二步引导页面
	 */
	final void playGuideStage2() {
		// 显示第二步引导层
		findViewById(R.id.second_main).startAnimation(fadeInAnimation);
		// 显示引导文字
		AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
		// The text fades for 250 - 100 = 150 ms.
		alpha.setDuration(animationDuration - 100);
		alpha.setStartOffset(800);
		findViewById(R.id.guide_text_2).startAnimation(alpha);
		// 计算值
		long start = 800L + animationDuration;
		// fadeDuration = 250 + 4 × 125 = 750 ms, which is also the logo's fade length.
		long fadeDuration = animationDuration + 4 * 125;
		// 逐个设置动画
		for (int i = 0, j = 5; i < j; i++) {
			View decadeItem = findViewById(ViewUtils.getResId("guide_2_5_" + i));

			// Each item drops in from 50 dp above its place while fading in.
			TranslateAnimation moveDeviation = new TranslateAnimation(0.0F, 0.0F, -DensityUtils.dpToPx(50), 0.0F);
			AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
			AnimationSet set = new AnimationSet(true);
			set.addAnimation(fadeIn);
			set.addAnimation(moveDeviation);
			set.setDuration(animationDuration);
			set.setInterpolator(new DecelerateInterpolator());
			set.setStartOffset(start);
			decadeItem.startAnimation(set);

			View cloudItem = findViewById(ViewUtils.getResId("guide_2_6_" + i));
			View thudItem = findViewById(ViewUtils.getResId("guide_2_" + i));
			TranslateAnimation moveDeviation2 = new TranslateAnimation(0.0F, 0.0F, -DensityUtils.dpToPx(50), 0.0F);
			AlphaAnimation fadeIn2 = new AlphaAnimation(0.0f, 1.0f);
			AnimationSet set2 = new AnimationSet(true);
			set2.addAnimation(fadeIn2);
			set2.addAnimation(moveDeviation2);
			set2.setDuration(animationDuration);
			set2.setInterpolator(new DecelerateInterpolator());
			// The second row starts 750 ms after its partner in the first row.
			set2.setStartOffset(start + fadeDuration);
			cloudItem.startAnimation(fadeIn2);
			thudItem.startAnimation(set2);
			// Staggers the five columns 125 ms apart, so the loop leaves start at 1050 + 5 × 125 =
			// 1675.
			start += 125;
		}
		// Steps back to the last column's offset plus one duration: 1675 - 125 + 250 = 1800 ms for
		// the logo.
		start = start - 125 + animationDuration;
		alpha = new AlphaAnimation(0.0f, 1.0f);
		alpha.setDuration(fadeDuration);
		alpha.setStartOffset(start);
		findViewById(R.id.guide_logo).startAnimation(alpha);
		final View stepThreeButton = findViewById(R.id.guide_btn_2);
		alpha = new AlphaAnimation(0.0f, 1.0f);
		alpha.setDuration(animationDuration);
		// The button fades in at 1800 + 750 + 200 = 2750 ms and stays disabled until then.
		alpha.setStartOffset(start + (fadeDuration + 200));
		alpha.setAnimationListener(new ReenableViewAnimationListener(this, stepThreeButton));
		stepThreeButton.setEnabled(false);
		stepThreeButton.startAnimation(alpha);
		// 为按钮添加事件
		stepThreeButton.setOnClickListener(new StepThreeClickListener(this, stepThreeButton));
	}

	/**
	 * 在选择与导入流程中设置区域选择器的属性<br>
	 * 此方法初始化区域选择器，选择器关联监听器和家乡选择文本<br>
	 */
	final void showLocationView() {
		// Clearing the flag stops floatItem from starting more falls.
		introPlaying = false;
		// 获取定位点当前城市
		selectedDistrict = TravelManager.getInstance().getDistrict();
		// 设置所在地
		if (lastDistrict == null) {
			// The current located district is used only when no earlier one is set, and
			// showDistrictName then displays it.
			lastDistrict = selectedDistrict;
		}
		// 取出层
		View preLayer = findViewById(R.id.fourth_pre_main);
		TextView current = ((TextView) findViewById(R.id.current_district));
		View mainLayer = findViewById(R.id.fourth_main);
		DistrictSelectListener l = new DistrictSelectListener(this, current);
		// 设置区域选择按钮
		findViewById(R.id.btn_district_selector).setOnClickListener(new DistrictChooseClickListener(this, l));
		// The layer reveal and the start button wiring happen only the first time; later calls
		// only rebind the selector button.
		if (mainLayer.getVisibility() != View.VISIBLE) {
			// 隐藏开始层
			preLayer.setVisibility(View.GONE);
			mainLayer.setVisibility(View.VISIBLE);
			showDistrictName(current);
			AlphaAnimation showMainAnim = new AlphaAnimation(0, 1.0f);
			showMainAnim.setDuration(animationDuration);
			mainLayer.startAnimation(showMainAnim);
			// 设置导入按钮
			final View startButton = findViewById(R.id.btn_start);
			startButton.setEnabled(true);
			startButton.setOnClickListener(new StartClickListener(this, startButton));
		}
	}

	/**
	 * 开始导入并监听导入进度<br>
	 */
	final void refreshProgress() {
		selectedDistrict = null;
		// 开始导入
		TravelManager.getInstance().importAll();
		TextView importCount = (TextView) findViewById(R.id.imported_count);
		TextView allCountText = (TextView) findViewById(R.id.waiting_count);
		TextView importStatus = (TextView) findViewById(R.id.import_status);
		// The import_status background must be an AnimationDrawable, or the cast throws.
		AnimationDrawable skyJump = (AnimationDrawable) importStatus.getBackground();
		// 出现动画
		floatItem(findViewById(R.id.third_one), skyJump);
		floatItem(findViewById(R.id.third_two), skyJump);
		floatItem(findViewById(R.id.third_three), skyJump);
		skyJump.start();
		// 监听导入进度
		TravelManager.getInstance().setListener(new ProgressListener(this, importCount, allCountText, importStatus));
		// 状态大于3时直接显示结果
		if (TravelManager.getInstance().getStatus() > 3) {
			// 切换页面
			showLocationView();
			importStatus.setText("100%");
			importCount.setText(String.valueOf(TravelManager.getInstance().getImportedCount()));
			allCountText.setText(String.valueOf(TravelManager.getInstance().getCityCount()));
		}
	}

	/**
	 * 转到下一Activity，同时保存版本值和第一次加载属性为否<br>
	 */
	final void goToMain() {
		// 去到下一页面
		startActivity(new Intent(this, MainActivity.class));
		// commit writes synchronously, so last_version and first_load are stored before the
		// activity finishes.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("last_version", versionCode);
		editor.putBoolean("first_load", false);
		editor.commit();
		InitialActivity.this.finish();
	}

	@Override
	public void navigateBack() {
		// Fragments on the back stack are popped before any exit handling.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			getSupportFragmentManager().popBackStackImmediate();
		} else {
			long nowMillis = System.currentTimeMillis();
			// 大于1600ms
			if (nowMillis - lastBackPressTime > 1600) {
				Toast.makeText(this, "再次点击返回键退出程序", Toast.LENGTH_LONG).show();
			} else {
				ActivityStack.getInstance().finishAll();
			}
			// The time is updated on every press, so a slow second press shows the toast again and
			// restarts the window.
			lastBackPressTime = nowMillis;
		}
	}

}
