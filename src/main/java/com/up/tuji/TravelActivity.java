/*
 * Shows one travel, looked up by id in TravelManager, as a square pager of foot marks over an AMap
 * map that has one marker per located foot mark and a dotted line joining them. Turning a page
 * moves the camera to that page's marker and fills in the date, time and description. onResume
 * adds the activity as a TravelManager observer and onPause removes it; the observer and change
 * callbacks all call loadTravel, which rebuilds the adapter and the markers. Sharing works on a
 * deep copy of the travel: it reuses an earlier shared record when there is one, and otherwise
 * uploads the travel with a PUT request, asking the user first when wifi is not connected.
 */
package com.up.tuji;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.up.taghere.domain.account.Account;
import com.up.taghere.domain.metadata.FootMark;
import com.up.taghere.domain.metadata.Location;
import com.up.taghere.domain.metadata.Scene;
import com.up.taghere.domain.metadata.Travel;
import com.up.taghere.domain.metadata.puzzle.Puzzle;
import com.up.tuji.adapter.FootMarkPagerAdapter;
import com.up.tuji.fragment.TravelListener;
import com.up.tuji.net.ApiRequestTask;
import com.up.tuji.net.HttpMethod;
import com.up.tuji.util.AccountManager;
import com.up.tuji.util.HolidayTable;
import com.up.tuji.util.DeepCopy;
import com.up.tuji.util.GeoUtils;
import com.up.tuji.util.JsonUtils;
import com.up.tuji.util.PuzzleRepository;
import com.up.tuji.util.ScenePuzzleIndexComparator;
import com.up.tuji.util.ShareManager;
import com.up.tuji.util.TravelManager;
import com.up.tuji.util.TagHereConverter;
import com.up.tuji.util.TravelTextGenerator;
import com.up.tuji.util.ViewUtils;
import com.up.tuji.view.LoadingDialog;
import com.up.tuji.db.model.DBFootMark;
import com.up.tuji.db.model.DBScene;
import com.up.tuji.db.model.DBSharedTravel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

/**
 * The activity is its own pager, click, info window and observer listener. Helper listener and
 * runnable classes get the activity passed in and call its package-private members.
 */
public class TravelActivity extends UPActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener, AMap.InfoWindowAdapter, TravelListener, Observer {

	/**
	 * The last pager position has no date or description and shows only the top divider. Other
	 * positions show the foot mark's start time in three pieces, formatted as "dd", "MM.yyyy" and
	 * "HH:mm".
	 */
	private void showFootMark(int index) {
		// With a count of 3, only index 2 takes this branch.
		if (index == footMarkAdapter.getCount() - 1) {
			dateLayout.setVisibility(View.INVISIBLE);
			descriptionLayout.setVisibility(View.INVISIBLE);
			dividerTop.setVisibility(View.VISIBLE);
		} else {
			dateLayout.setVisibility(View.VISIBLE);
			descriptionLayout.setVisibility(View.VISIBLE);
			dividerTop.setVisibility(View.INVISIBLE);

			FootMark footMark = footMarkAdapter.getFootMark(index);
			long time = footMark.getStartTime();
			dayText.setText(HolidayTable.formatDate(time, "dd"));
			monthText.setText(HolidayTable.formatDate(time, "MM.yyyy"));
			timeText.setText(HolidayTable.formatDate(time, "HH:mm"));

			description.setText(footMark.getDescription());

			// A missing hint gets a random text and the foot mark is saved straight away; today's
			// foot mark rows keep no hint, so a later visit draws a new one.
			String hint = footMark.getDescriptionHint();
			if (TextUtils.isEmpty(hint)) {
				hint = TravelTextGenerator.getInstance().getRandomText();
				footMark.setDescriptionHint(hint);
				DBFootMark dbFootMark = new DBFootMark(TagHereConverter.toClient(footMark));
				dbFootMark.save();
			}
			description.setHint(hint);
		}
	}

	/**
	 * The negative button hands off to WifiSettingsListener. The positive button hands off to
	 * TravelConfirmListener with the same travel copy and moments flag that share prepared.
	 */
	private void showWifiTipsDialog(final Travel travel,
			final boolean timeLine) {
		new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.wifi_state_tips))
				.setNegativeButton(context.getString(R.string.connect_wifi),
						new WifiSettingsListener(this))
				.setPositiveButton(context.getString(R.string.still_share),
						new TravelConfirmListener(this, travel, timeLine))
				.show();
	}

	/**
	 * Without an account, the login tip slides in instead of the share buttons. Both use the same
	 * bottom-in animation.
	 */
	private void showShareLayout(boolean hasAccount) {
		shareFrame.setVisibility(View.VISIBLE);
		if (hasAccount) {
			shareLoginTips.setVisibility(View.INVISIBLE);
			shareBottomLayout.setVisibility(View.VISIBLE);
			shareBottomLayout.startAnimation(bottomInAnimation);
		} else {
			shareLoginTips.setVisibility(View.VISIBLE);
			shareBottomLayout.setVisibility(View.INVISIBLE);
			shareLoginTips.startAnimation(bottomInAnimation);
		}
	}
	
	private ImageView defaultMap;
	private View dateLayout;
	private View dividerTop;
	private TextView dayText;
	private TextView monthText;
	private View descriptionLayout;
	private TextView timeText;
	ViewPager pager;
	EditText description;
	private View touchView;
	MapView mapView;
	long travelId;
	private Travel travel;
	FootMarkPagerAdapter footMarkAdapter;
	private AMap aMap;
	private UiSettings uiSettings;
	/**
	 * Keyed by the foot mark's index in the travel's list. Foot marks with no valid location get
	 * no entry, so get returns null for their pages.
	 */
	private SparseArray<Marker> markerMap = new SparseArray<Marker>();
	/**
	 * The marker of the current page. It goes back to the plain icon once a different page is
	 * selected.
	 */
	Marker selectedMarker;
	private Polyline polyline;
	Animation rightInAnimation;
	private Animation bottomInAnimation;
	private Animation bottomOutAnimation;
	private View shareBottomLayout;
	private View shareFrame;
	private View shareLoginTips;
	/**
	 * The two icons set on the selected marker, which animates between them at the period given in
	 * drawMarkers.
	 */
	private ArrayList<BitmapDescriptor> markerIcons = new ArrayList<BitmapDescriptor>();
	/**
	 * Plain icon used for every marker that is not selected.
	 */
	private BitmapDescriptor markerIcon;
	LoadingDialog loadingDialog;

	private void initViews() {
		Display display = this.getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		defaultMap = (ImageView) findViewById(R.id.defaultMap);
		dateLayout = findViewById(R.id.dateLayout);
		dividerTop = findViewById(R.id.dividerTop);
		dayText = (TextView) findViewById(R.id.day);
		monthText = (TextView) findViewById(R.id.month);
		descriptionLayout = findViewById(R.id.descriptionLayout);
		timeText = (TextView) findViewById(R.id.time);
		pager = (ViewPager) findViewById(R.id.pager);
		description = (EditText) findViewById(R.id.description);
		shareFrame = findViewById(R.id.shareFrame);
		shareFrame.setOnTouchListener(new TravelBackgroundTouchListener(this));
		shareBottomLayout = findViewById(R.id.shareBottomLayout);
		shareLoginTips = findViewById(R.id.shareLoginTips);
		shareLoginTips.setOnClickListener(this);

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);
		findViewById(R.id.shareWeixin).setOnClickListener(this);
		findViewById(R.id.shareTimeLine).setOnClickListener(this);

		touchView = findViewById(R.id.touchView);
		touchView.setOnTouchListener(new TravelTouchListener(this));
		description.setOnKeyListener(new TravelKeyListener(this));
		description
				.setOnFocusChangeListener(new DescriptionFocusListener(this));

		// Makes the pager square, with screen width on both sides; a 1080 px wide screen gives a
		// 1080 x 1080 pager.
		ViewUtils.setViewSize(pager, screenWidth, screenWidth);

		pager.setOnPageChangeListener(this);
		// The pager starts hidden, and showPagerDelayed reveals it later from onResume.
		pager.setVisibility(View.INVISIBLE);
	}

	/**
	 * Changes the travel it is given, so share passes a deep copy. It sets an account that carries
	 * only the id. For each foot mark it keeps only the puzzle scenes, renumbers them and picks a
	 * puzzle whose cell count matches. It then sends the travel as JSON in the "jsonTravel"
	 * parameter of a PUT to /travel/travel, and UploadCallback receives the reply.
	 */
	final void uploadTravel(Travel travel, final boolean timeLine) {
		loadingDialog.showWithMessage(getString(R.string.waiting_wait));
		
		ApiRequestTask httpAsyncTask = new ApiRequestTask(HttpMethod.PUT,
				new UploadCallback(this, timeLine), "/travel/travel", TujiApp
						.getInstance(), 0);
		com.up.tuji.client.account.Account account = AccountManager.getInstance().getAccount();
		// Only the account id goes into the domain account, so no other client account field ends
		// up in the JSON.
		Account tempAcc = new Account();
		tempAcc.setAccountId(account.getAccountId());
		travel.setAccount(tempAcc);

		List<FootMark> footMarks = travel.getFootMarks();
		for (FootMark footMark : footMarks) {
			List<Scene> puzzleScenes = new ArrayList<Scene>();
			List<Scene> footScenes = footMark.getScenes();
			for (Scene scene : footScenes) {
				// A puzzle index of zero or more marks a scene that joins the puzzle. Scenes with
				// a negative index are dropped from the uploaded foot mark.
				if (scene.getPuzzleIndex() >= 0) {
					// A scene that joins a puzzle needs a uuid. A newly made one is also set on a
					// copy of the TravelManager scene, which is saved; today's scene rows keep no
					// uuid, so a later upload makes a new one.
					if (TextUtils.isEmpty(scene.getUuid())) {
						String uuid = UUID.randomUUID().toString();
						scene.setUuid(uuid);
						Scene managerScene = TagHereConverter.toTagHere(TravelManager.getInstance().getScene(scene.getSceneId()));
						if (managerScene != null) {
							managerScene.setUuid(uuid);
							DBScene dbScene = new DBScene(TagHereConverter.toClient(managerScene));
							dbScene.save();
						}
					}
					puzzleScenes.add(scene);
				}
			}
			// With no puzzle scene, the first scene becomes the only one, at index 0; the foot
			// mark is expected to hold at least one scene here.
			if (puzzleScenes.size() == 0) {
				Scene scene = footScenes.get(0);
				scene.setPuzzleIndex(0);
				puzzleScenes.add(scene);
			}
			Collections.sort(puzzleScenes, new ScenePuzzleIndexComparator());
			// After the sort, indexes are closed up to run 0..n-1; for example, indexes 0, 2, 5
			// become 0, 1, 2.
			for (int i = 0; i < puzzleScenes.size(); i++) {
				Scene scene = puzzleScenes.get(i);
				if (scene.getPuzzleIndex() != i) {
					scene.setPuzzleIndex(i);
				}
			}
			Puzzle puzzle = PuzzleRepository.getInstance().getPuzzleById(
					footMark.getPuzzleId());
			// The stored puzzle is kept only if its cell count equals the number of puzzle scenes.
			// A 4-cell puzzle with 3 scenes is replaced by findPuzzle(3, scenes).
			if (puzzle == null || puzzle.getCells().size() != puzzleScenes.size()) {
				puzzle = PuzzleRepository.getInstance().findPuzzle(puzzleScenes.size(),
						puzzleScenes);
			}
			footMark.setPuzzleId(puzzle.getPuzzleId());
			// The foot mark now holds only the sorted puzzle scenes.
			footMark.setScenes(puzzleScenes);
		}

		String travelJson = JsonUtils.toJson(travel);
		httpAsyncTask.addParam("jsonTravel", travelJson);

		httpAsyncTask.execute();
	}

	/**
	 * Does nothing beyond hiding the share frame when there is no account. A running upload for
	 * this travel only shows a toast.
	 */
	final void share(final boolean timeLine) {
		hideShareFrame();
		if (ShareManager.getInstance().isUploading(travelId)) {
			Toast.makeText(TravelActivity.this,
					getString(R.string.toast_travel_is_uploading),
					Toast.LENGTH_LONG).show();
		} else {
			com.up.tuji.client.account.Account account = AccountManager.getInstance().getAccount();
			if (account != null) {
				// The deep copy keeps the upload's account, scene and puzzle changes off the
				// travel on screen.
				Travel travel = DeepCopy.deepCopy(this.travel);
				DBSharedTravel dbSharedTravel = DBSharedTravel.get(travelId);
				// A travel shared before keeps its server id and uuid, which are copied onto the
				// copy so it can be shared again without uploading. If shareToWeixin returns
				// false, the stored record is deleted and the travel is uploaded again.
				if (dbSharedTravel != null) {
					Travel shareTravel = dbSharedTravel.asTravel();
					travel.setTravelId(shareTravel.getTravelId());
					travel.setUuid(shareTravel.getUuid());
					if (ShareManager.getInstance().shareToWeixin(travel,
							timeLine)) {
						return;
					} else {
						DBSharedTravel.delete(travelId);
					}
				}

				ConnectivityManager manager = (ConnectivityManager) this
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				// Only the wifi state is checked, so any other connection leads to the
				// confirmation dialog.
				if (manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
						.getState() == NetworkInfo.State.CONNECTED) {
					uploadTravel(travel, timeLine);
				} else {
					showWifiTipsDialog(travel, timeLine);
				}
			}
		}

	}

	/**
	 * Moving focus to touchView first takes it away from the description field. HIDE_NOT_ALWAYS
	 * keeps a keyboard that the user opened explicitly.
	 */
	final void hideKeyboard() {
		touchView.requestFocus();
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(description.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void showPagerDelayed() {
		// Posts the runnable only while the pager is still hidden, so later resumes add nothing.
		// The 500 ms delay puts the reveal after the resume finishes.
		if (pager.getVisibility() != View.VISIBLE) {
			Handler handler = new Handler();
			handler.postDelayed(new ShowViewRunnable(TravelActivity.this), 500);
		}
	}

	final void hideShareFrame() {
		shareFrame.setVisibility(View.GONE);
	}

	/**
	 * Opens the WeChat app, or says it is not installed. Friends and moments open it alike.
	 */
	final void openWeChat(boolean timeLine) {
		if (WXAPIFactory.createWXAPI(this, null).openWXApp()) {
			Toast.makeText(this, getString(R.string.toast_opening_weixin), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, getString(R.string.wechat_client_inavailable),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Each call reloads the travel from TravelManager and builds a fresh adapter. The current page
	 * is kept only if it still exists; page 4 survives only when the new count is at least 5. If
	 * the travel is no longer found, the activity closes.
	 */
	private void loadTravel() {
		travel = TagHereConverter.toTagHere(TravelManager.getInstance().getTravel(travelId));
		if (travel != null) {
			int currentPage = pager.getCurrentItem();
			footMarkAdapter = new FootMarkPagerAdapter(context);
			footMarkAdapter.setFootMarks(travel.getFootMarks());
			footMarkAdapter.setListener(new TravelItemActionListener(this));
			pager.setAdapter(footMarkAdapter);
			if (currentPage >= 0 && currentPage < footMarkAdapter.getCount()) {
				pager.setCurrentItem(currentPage);
			}

			Location location = travel.getLocation();
			// Markers are drawn only when the travel itself has a valid location; otherwise the
			// defaultMap image covers the map.
			if (location != null && location.isLatLongValid()) {
				drawMarkers();
				defaultMap.setVisibility(View.INVISIBLE);
			} else {
				defaultMap.setVisibility(View.VISIBLE);
			}

			showFootMark(pager.getCurrentItem());
		} else {
			finish();
		}
	}

	/**
	 * clear removes every marker and the polyline, so the marker map and the selection are reset
	 * to match. Stored locations are converted from WGS-84 to GCJ-02 before they are drawn on
	 * AMap.
	 */
	private void drawMarkers() {
		aMap.clear();
		List<FootMark> footMarks = travel.getFootMarks();
		List<LatLng> points = new ArrayList<LatLng>();
		markerMap.clear();
		selectedMarker = null;
		for (int i = 0; i < footMarks.size(); i++) {
			FootMark footMark = footMarks.get(i);
			Location loc = footMark.getLocation();
			if (loc != null && loc.isLatLongValid()) {
				LatLng point = new LatLng(loc.getLatitude(), loc.getLongitude());
				LatLng drawPoint = GeoUtils.wgs84ToGcj02(point);
				points.add(drawPoint);
				Marker marker = aMap
						.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
								.position(drawPoint).title("").icon(markerIcon)
								.perspective(true).period(50));
				markerMap.append(i, marker);
			}
		}
		// A line needs at least two located foot marks.
		if (points.size() > 1) {
			polyline = aMap
					.addPolyline(new PolylineOptions().addAll(points).width(5)
							.setDottedLine(true).geodesic(true)
							.color(Color.GRAY));
		}
		aMap.moveCamera(CameraUpdateFactory.zoomTo(14));

		Handler handler = new Handler();
		// TravelRefreshRunnable runs 100 ms later, after the new markers are on the map.
		handler.postDelayed(new TravelRefreshRunnable(TravelActivity.this), 100);
	}

	/**
	 * Finds the marker through the pager position. The previous marker is reset only when it
	 * differs from the new one. On the last position, or on a page with no marker, the camera
	 * stays put and nothing is highlighted.
	 */
	final void updateSelectedMarker() {
		int position = pager.getCurrentItem();
		Marker marker = markerMap.get(position);
		if (selectedMarker != null && selectedMarker != marker) {
			selectedMarker.setIcon(BitmapDescriptorFactory
					.fromResource(R.drawable.ic_marker));
			selectedMarker.hideInfoWindow();
		}
		selectedMarker = marker;
		if (position != footMarkAdapter.getCount() - 1 && marker != null) {
			CameraUpdate update = CameraUpdateFactory.newLatLngZoom(
					marker.getPosition(), 15);
			aMap.animateCamera(update, 1000, null);

			FootMark footMark = footMarkAdapter.getFootMark(position);
			String address = footMark.getAddress();
			if (!TextUtils.isEmpty(address)) {
				marker.setTitle(address);
			} else {
				// The placeholder title shows until MarkerAddressCallback receives the marker and
				// foot mark for the requested address.
				marker.setTitle("......");
				TravelManager.getInstance().requestFootMarkAddress(
						footMark.getFootMarkId(),
						new MarkerAddressCallback(TravelActivity.this, marker,
								footMark));
			}
			marker.setIcons(markerIcons);
			marker.showInfoWindow();
		}
	}

	@Override
	public void navigateBack() {
		// Back first closes an open share frame and only then leaves the screen.
		if (shareFrame.getVisibility() == View.VISIBLE) {
			hideShareFrame();
		} else {
			super.navigateBack();
		}
	}

	/**
	 * Empty titles or snippets hide their views, so "" from drawMarkers shows an empty window
	 * until a title is set.
	 */
	public void fillInfoWindow(final Marker marker, final View infoWindow) {
		String title = marker.getTitle();
		TextView titleTextView = ((TextView) infoWindow.findViewById(R.id.title));
		if (!TextUtils.isEmpty(title)) {
			titleTextView.setText(title);
			titleTextView.setVisibility(View.VISIBLE);
		} else {
			titleTextView.setVisibility(View.GONE);
		}

		String snippet = marker.getSnippet();
		TextView snippetTextView = ((TextView) infoWindow
				.findViewById(R.id.snippet));
		if (!TextUtils.isEmpty(snippet)) {
			snippetTextView.setText(snippet);
			snippetTextView.setVisibility(View.VISIBLE);
		} else {
			snippetTextView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFootMarkChanged(FootMark footMark) {
		loadTravel();
	}

	@Override
	public void onTravelChanged(Travel travel) {
		loadTravel();
	}

	@Override
	public View getInfoContents(Marker marker) {
		// getInfoWindow supplies the whole window, so no separate contents view is given.
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View infoWindow = getLayoutInflater().inflate(
				R.layout.custom_info_window, null);
		fillInfoWindow(marker, infoWindow);
		return infoWindow;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (AccountManager.getInstance().getAccount() != null) {
			showShareLayout(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.share:
			if (AccountManager.getInstance().getAccount() != null) {
				showShareLayout(true);
			} else {
				showShareLayout(false);
			}
			break;
		case R.id.shareWeixin:
			share(false);
			break;
		case R.id.shareTimeLine:
			share(true);
			break;
		case R.id.shareLoginTips:
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivityForResult(intent, 100);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travel);
		mapView = (MapView) findViewById(R.id.mapView);
		// The MapView must receive onCreate with the saved state before getMap is used below.
		mapView.onCreate(savedInstanceState);

		markerIcons.add(BitmapDescriptorFactory
				.fromResource(R.drawable.ic_marker_current1));
		markerIcons.add(BitmapDescriptorFactory
				.fromResource(R.drawable.ic_marker_current2));
		markerIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.ic_marker);

		this.loadingDialog = new LoadingDialog(this);
		this.loadingDialog.setCancelable(true);
		
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setInfoWindowAdapter(this);
			uiSettings = aMap.getUiSettings();
			uiSettings.setZoomControlsEnabled(false);
			uiSettings.setScaleControlsEnabled(false);
			uiSettings.setTiltGesturesEnabled(false);
			uiSettings.setRotateGesturesEnabled(false);
		}
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				travelId = bundle.getLong("travelId");
				// The travel is loaded here so onResume can read its location before loadTravel
				// runs. With no extras, travelId stays 0.
				travel = TagHereConverter.toTagHere(TravelManager.getInstance().getTravel(travelId));
			}
		}
		bottomInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.bottom_in);
		bottomOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.bottom_out);
		rightInAnimation = AnimationUtils.loadAnimation(this, R.anim.right_in);
		initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		updateSelectedMarker();
		showFootMark(position);
	}

	@Override
	public void onPause() {
		// Removing the observer stops reloads while paused; onResume adds it back.
		mapView.onPause();
		TravelManager.getInstance().deleteObserver(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		showPagerDelayed();
		TravelManager.getInstance().addObserver(this);
		
		Location location = travel.getLocation();
		if (location != null && location.isLatLongValid()) {
			LatLng point = new LatLng(location.getLatitude(),
					location.getLongitude());
			LatLng drawPoint = GeoUtils.wgs84ToGcj02(point);
			// Centres the camera on the travel's converted location at zoom 14 before loadTravel
			// redraws the markers.
			aMap.moveCamera(CameraUpdateFactory
					.newLatLngZoom(drawPoint, 14));
			defaultMap.setVisibility(View.INVISIBLE);
		} else {
			defaultMap.setVisibility(View.VISIBLE);
		}
		aMap.setMapTextZIndex(2);
		loadTravel();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void update(Observable observable, Object data) {
		loadTravel();
	}
}
