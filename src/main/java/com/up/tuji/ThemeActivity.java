/*
 * Lets the user pick a theme for a Travel passed in under the "travel" extra. The list shows
 * ThemeManager's themes with the travel's current theme number preselected. Pull-to-refresh asks
 * ThemeManager for new themes, and while resumed the activity observes ThemeManager so that update
 * ends the refresh and reloads the list. A preview overlay pages through three images of a theme
 * with matching indicator dots, and Back closes the overlay first. Confirming returns the travel
 * with the new theme as RESULT_OK only when the selection differs from its current theme.
 */
package com.up.tuji;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.up.tuji.adapter.ImagePagerAdapter;
import com.up.tuji.adapter.ThemeAdapter;
import com.up.tuji.client.metadata.Theme;
import com.up.tuji.client.metadata.ThemeImage;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.util.ThemeManager;
import com.up.tuji.view.pulltorefresh.OnRefreshListener;
import com.up.tuji.view.pulltorefresh.PullToRefreshBase;
import com.up.tuji.view.pulltorefresh.PullToRefreshListView;

import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;

public class ThemeActivity extends TActivity implements View.OnClickListener, OnRefreshListener<ListView>, Observer {
	
	private ThemeAdapter themeAdapter;
	private PullToRefreshListView listView;
	private View overlayView;
	private ViewPager imagePager;
	private ImagePagerAdapter pagerAdapter;
	private View indicatorOne;
	private View indicatorTwo;
	private View indicatorThree;
	/**
	 * Must arrive in the intent, because onCreate and onClick read it without a null check.
	 */
	private Travel travel;

	private boolean isLocal = true;
	
	/**
	 * Resets all three dots, then checks the one at index; an index outside 0 to 2 leaves every
	 * dot unchecked.
	 */
	void highlightIndicator(int index) {
		indicatorOne.setBackgroundResource(R.drawable.indicator_normal);
		indicatorTwo.setBackgroundResource(R.drawable.indicator_normal);
		indicatorThree.setBackgroundResource(R.drawable.indicator_normal);
		switch (index) {
		case 0:
			indicatorOne.setBackgroundResource(R.drawable.indicator_checked);
			break;
		case 1:
			indicatorTwo.setBackgroundResource(R.drawable.indicator_checked);
			break;
		case 2:
			indicatorThree.setBackgroundResource(R.drawable.indicator_checked);
			break;
		}
	}
	
	/**
	 * Static entry to the private loader for callers that hold only the activity.
	 */
	static void loadThemeImages(ThemeActivity activity, Theme theme) {
		activity.loadThemeImages(theme);
	}

	private void loadThemeImages(Theme theme) {
		try {
			// Themes numbered 4 or higher need at least three server images; with fewer, the
			// method returns and the overlay stays as it was.
			if ((theme.getThemeImages() == null || theme.getThemeImages().size() < 3) && theme.getNum() >= 4) {
				return;
			}
			// Exactly three URLs are shown, so any further server images are ignored.
			String[] imageUrls = new String[3];
			// Themes below 4 use fixed preview images on the server
			if (theme.getNum() < 4) {
				// For example, theme 2 gives t2_1.jpg, t2_2.jpg and t2_3.jpg under the same path.
				imageUrls[0] = "http://media.example/service/theme/t" + theme.getNum() + "_1.jpg";
				imageUrls[1] = "http://media.example/service/theme/t" + theme.getNum() + "_2.jpg";
				imageUrls[2] = "http://media.example/service/theme/t" + theme.getNum() + "_3.jpg";
			} else {
				imageUrls[0] = ((ThemeImage) theme.getThemeImages().get(0)).getUrl();
				imageUrls[1] = ((ThemeImage) theme.getThemeImages().get(1)).getUrl();
				imageUrls[2] = ((ThemeImage) theme.getThemeImages().get(2)).getUrl();
			}
			// A new adapter is made for each call, so each preview starts on its first page, and
			// dot 0 is checked to match.
			pagerAdapter = new ImagePagerAdapter(this, imageUrls);
			imagePager.setAdapter(pagerAdapter);
			highlightIndicator(0);
			overlayView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		ThemeManager.getInstance().requestThemes();
	}
	
	@Override
	public void navigateBack() {
		// While the preview is open, back only hides it and the activity stays.
		if (this.overlayView.getVisibility() == View.VISIBLE) {
			this.overlayView.setVisibility(View.GONE);
		} else {
			super.navigateBack();
		}
	}

	@Override
	public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.stop, R.anim.push_down_out);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			this.setResult(RESULT_CANCELED);
			this.finish();
			break;
		case R.id.ivMore:
			// isDirty is true when the travel has no theme, its theme has no number, or the
			// selected number differs. For example, current 3 and selected 3 gives false and a
			// cancel result.
			boolean isDirty = !(travel.getTheme() != null 
					&& travel.getTheme().getNum() != null
					&& this.themeAdapter.getSelectedTheme().getNum().intValue() == travel.getTheme().getNum().intValue());
			if (isDirty) {
				Theme theme = this.themeAdapter.getSelectedTheme();
				travel.setTheme(theme);
				
				// The whole travel goes back under "travel", the same key it arrived with.
				Intent result = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("travel", travel);
				result.putExtras(bundle);
				
				this.setResult(RESULT_OK, result);
				this.finish();
			} else {
				this.setResult(RESULT_CANCELED);
				this.finish();
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.theme);
		
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				Serializable data = bundle.getSerializable("travel");
				if (data != null && data instanceof Travel) {
					this.travel = (Travel)data;
					this.isLocal = this.travel.getIsLocal() == 1;
				}
			}
		}
		
		listView = (PullToRefreshListView)findViewById(R.id.lstThemes);
		listView.setOnRefreshListener(this);
		
		// 0 is passed as the preselected number when the travel has no theme.
		int theme = 0;
		if (travel.getTheme() != null) {
			theme = travel.getTheme().getNum();
		} 
		themeAdapter = new ThemeAdapter(this);
		themeAdapter.setThemes(ThemeManager.getInstance().getThemes(), theme);
		themeAdapter.setListener(new ThemeSelectListener(this));
		
		listView.setAdapter(themeAdapter);
		findViewById(R.id.ivBack).setOnClickListener(this);
		findViewById(R.id.ivMore).setOnClickListener(this);
		overlayView = findViewById(R.id.viewOverlay);
		indicatorOne = findViewById(R.id.indicatorOne);
		indicatorTwo = findViewById(R.id.indicatorTwo);
		indicatorThree = findViewById(R.id.indicatorThree);
		imagePager = (ViewPager)findViewById(R.id.imagePager);
		imagePager.setOnPageChangeListener(new PageChangeListener(this));
	}
	
	/**
	 * The observer is removed before pausing and added again after resuming, so update only runs
	 * while the screen is in front.
	 */
	@Override
	public void onPause() {
		ThemeManager.getInstance().deleteObserver(this);
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		ThemeManager.getInstance().addObserver(this);	
	}
	
	@Override
	public void update(Observable observable, Object data) {
		this.listView.onRefreshComplete();
		this.themeAdapter.setThemes(ThemeManager.getInstance().getThemes());
	}
}
