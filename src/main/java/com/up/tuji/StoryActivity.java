/*
 * Shows one travel as a story: a gallery of scenes over an AMap map, with a theme-driven
 * background, route markers, and panels for text editing, audio and likes. onCreate reads the
 * travel id and flags from the intent, binds the views and applies the theme. onResume registers
 * this activity as an Observer of TravelManager and calls refreshData, which reloads the travel,
 * rebuilds the scene adapter and redraws the markers. Two modes share the map: MODE_MAP draws a
 * dotted route in a short map strip, and MODE_LIST draws numbered label markers over a full-height
 * map with a thumbnail list; enterListMode and enterMapMode switch between them. Text edits pass
 * through the shared editTarget, editTargetView and originalText fields, which the beginEdit
 * methods set and saveEditedText or the save button reads.
 */
package com.up.tuji;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.up.tuji.adapter.FootMarkAdapter;
import com.up.tuji.adapter.TravelStoryAdapter;
import com.up.tuji.adapter.ViewState;
import com.up.tuji.net.HttpMethod;
import com.up.tuji.net.ApiRequestTask;
import com.up.tuji.util.audio.AudioPlayer;
import com.up.tuji.util.TravelCache;
import com.up.tuji.util.AccountManager;
import com.up.tuji.util.DeepCopy;
import com.up.tuji.util.DensityUtils;
import com.up.tuji.util.FileUtils;
import com.up.tuji.util.GeoUtils;
import com.up.tuji.util.HelpPrefs;
import com.up.tuji.util.ImageFilters;
import com.up.tuji.util.Logger;
import com.up.tuji.util.ThemeConfig;
import com.up.tuji.util.ThemeManager;
import com.up.tuji.util.TravelManager;
import com.up.tuji.util.UploadManager;
import com.up.tuji.util.ViewUtils;
import com.up.tuji.client.metadata.FootMark;
import com.up.tuji.client.metadata.Location;
import com.up.tuji.client.metadata.Scene;
import com.up.tuji.client.metadata.Theme;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.db.model.DBFootMark;
import com.up.tuji.db.model.DBScene;
import com.up.tuji.db.model.DBSelectedTravel;
import com.up.tuji.db.model.DBTravel;
import com.up.tuji.db.model.DBTravelCache;
import com.up.tuji.db.model.DBTravelInfo;
import com.up.tuji.fragment.AudioFragment;
import com.up.tuji.traveledit.EditActivity;
import com.up.tuji.view.AutoFitTextView;
import com.up.tuji.view.LoadingDialog;
import com.up.tuji.view.partical.ParticalView;
import com.up.tuji.view.story.AdapterView;
import com.up.tuji.view.story.OnItemSelectedListener;
import com.up.tuji.view.story.OvalImageSwitcher;
import com.up.tuji.view.story.StoryGallery;
import com.up.tuji.view.story.WheelView;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pl.droidsonroids.gif.GifImageView;

/**
 * The activity is itself the map's info window adapter and its info-window, map-click and
 * marker-click listener, as well as the gallery selection listener and the TravelManager observer,
 * so all of these callbacks read the same mode and marker fields.
 */
public class StoryActivity extends TActivity implements View.OnClickListener, AMap.InfoWindowAdapter,
        AMap.OnInfoWindowClickListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener, OnItemSelectedListener,
        Observer {
    /**
     * Values held in mode. onMarkerClick compares mode with the literal 1, so MODE_LIST must keep
     * the value 1.
     */
    private static final int MODE_MAP = 0;
    private static final int MODE_LIST = 1;

    private ParticalView particleView;

    private MapView mapView;
    /**
     * Set once in onCreate from mapView. Every redraw clears it and fills it again through
     * addMapMarkers or addListMarkers.
     */
    AMap map;
    private UiSettings mapSettings;
    /**
     * Starts in map mode. enterListMode and enterMapMode set it before they run anything that
     * reads it, such as showToolbar and updateNavVisibility.
     */
    int mode = MODE_MAP;

    OvalImageSwitcher ovalSwitcher;
    StoryGallery gallery;
    WheelView wheelView;
    private View navHint;

    TravelStoryAdapter sceneAdapter;
    private int screenWidth;
    private int screenHeight;
    private ThemeConfig themeStyle;

    /**
     * Read from the intent extra "id". Used for the cache lookup, both server requests and the
     * DBTravelInfo modified flag.
     */
    long travelId;
    /**
     * The travel on screen. refreshData replaces it from TravelManager or TravelCache unless
     * isOthers is set; onActivityResult can also replace it for remote travels.
     */
    Travel travel;

    private Handler handler = new StoryHandler(this);
    /**
     * Reset to 0 on every onResume.
     */
    int pendingFlag = 0;

    /**
     * True only while the travel has a valid location. updateNavVisibility checks it, so travels
     * without a location never show the navigation hint.
     */
    private boolean showNavigation = true;
    /**
     * defaultMarkerIcon is the resting icon of map-mode markers. markerIcons holds the two icons a
     * selected map-mode marker is given through setIcons; the markers are created with period 50.
     */
    private BitmapDescriptor defaultMarkerIcon;
    private ArrayList<BitmapDescriptor> markerIcons = new ArrayList<BitmapDescriptor>();
    /**
     * Maps a footmark id to its marker. It is cleared and filled again on every redraw. Footmarks
     * skipped while drawing have no entry, and selectMarker then gets null for them.
     */
    private LongSparseArray<Marker> markerByFootMarkId = new LongSparseArray<Marker>();
    /**
     * The marker whose info window is open. Each redraw resets it to null because map.clear()
     * removes the old markers.
     */
    Marker selectedMarker;
    /**
     * Set by refreshData from the travel's location. When the editor or audio panel closes, it
     * decides the oval-bottom shape and whether the map container loses bottomOffset.
     */
    private boolean hasLocation = false;
    /**
     * -1 matches no scene, so the next showSceneAt always reloads the background image.
     */
    private long currentSceneId = -1;

    /**
     * isLocal picks TravelManager (true) or TravelCache (false) as the source of the travel.
     * isOthers marks a travel passed in through the intent: it is never reloaded from either
     * source, and it gets the like drawer instead of the editor.
     */
    boolean isLocal = true;
    boolean isOthers = false;

    View mainPanel;

    private View listPanel;
    HListView thumbList;
    FootMarkAdapter thumbAdapter;

    View overlayView;
    private View bottomBar;
    private View footerPanel;
    private View audioContainer;
    private View editPanel;
    private View drawerPanel;
    private View mapContainer;
    /**
     * Fixed pool of five threads, created in onCreate.
     */
    private ExecutorService threadPool;
    private Theme theme;

    /**
     * The travel passed in for isOthers. updateLikeButton reads its like state.
     */
    Travel sourceTravel;
    View loadingView;
    private EditText titleEditor;
    TextView titleView;
    private TextView likeButton;
    private ImageView editButton;
    private ImageView deleteButton;
    private ImageView expandButton;

    View backButton;
    ImageView audioToggle;
    GifImageView backgroundGif;
    private GifImageView placeholderGif;

    /**
     * 80 dp in pixels, set in onCreate. When the travel has a location it is taken off the map
     * container's height and added to the scene padding.
     */
    private int bottomOffset;
    /**
     * Flipped on every audio-toggle click for others' travels and decides whether that click stops
     * or plays the audio.
     */
    private boolean audioPaused = true;
    private LoadingDialog loadingDialog;
    /**
     * Passed unchanged to UploadManager in both upload paths.
     */
    int travelSource;
    boolean pendingRefresh = false;

    private StoryToolbarClickListener viewListener;

    /**
     * Own local travels need an account. With one, the travel uploads at once. Without one, the
     * login tip is shown and LoginActivity starts with request code 100, and onActivityResult
     * uploads once that returns RESULT_OK with an account. Remote travels and others' travels go
     * through uploadWithCallback instead.
     */
    final void saveTravel() {
        if (isLocal && !isOthers) {
            if (AccountManager.getInstance().getAccount() != null) {
                uploadTravel();
            } else {
                Toast.makeText(context, context.getString(R.string.login_tips), Toast.LENGTH_LONG).show();
                Intent intent = new Intent();
                intent.setClass(this, LoginActivity.class);
                startActivityForResult(intent, 100);
            }
        } else {
            UploadManager.getInstance().uploadWithCallback(travel, travelSource, new StoryEmptyListener(this));
        }
    }

    /**
     * Builds the numbered label used as a list-mode marker icon: single-line white text, 12 dp,
     * centred in a 30 by 40 dp box on the location background. addListMarkers turns it into a
     * bitmap and never attaches the view to a window.
     */
    private View createLabelView(String content) {
        AutoFitTextView textView = new AutoFitTextView(this);
        textView.setLines(1);
        textView.fitText();
        textView.setBackgroundResource(R.drawable.location_background);
        textView.setGravity(Gravity.CENTER);
        textView.setWidth(DensityUtils.dpToPx(30));
        textView.setHeight(DensityUtils.dpToPx(40));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setText(content);
        textView.setTextColor(Color.WHITE);
        return textView;
    }

    /**
     * These static forwarders let the separate listener and runnable classes call this activity's
     * private methods on a given instance.
     */
    static void showSceneAt(StoryActivity activity, int position) {
        activity.showSceneAt(position);
    }

    static void selectMarker(StoryActivity activity, FootMark footMark) {
        activity.selectMarker(footMark);
    }

    static void showMarkers(StoryActivity activity, List<FootMark> footMarks) {
        activity.fitMapBounds(footMarks);
    }

    static void applyTheme(StoryActivity activity, boolean initTheme) {
        activity.applyTheme(initTheme);
    }

    static void beginEditFootMark(StoryActivity activity, View editView, FootMark footMark) {
        activity.beginEditFootMark(editView, footMark);
    }

    static void beginEditScene(StoryActivity activity, View editView, Scene scene) {
        activity.beginEditScene(editView, scene);
    }

    static void beginEditTravel(StoryActivity activity, View editView, Travel travel) {
        activity.beginEditTravel(editView, travel);
    }

    /**
     * Returns at once while refreshData has not yet built the adapter. A theme background
     * drawable, when the theme has one, replaces the per-scene images entirely.
     */
    private void showSceneAt(int position) {
        if (sceneAdapter == null) {
            return;
        }

        if (themeStyle.getBackgroundDrawable() != null) {
            ovalSwitcher.showDrawable(themeStyle.getBackgroundDrawable());
        } else {

            FootMark footMark = sceneAdapter.getFootMark(position);
            if (footMark == null) {
                return;
            }

            Scene scene = null;
            List<Scene> scenes = footMark.getScenes();
            // Looks for the footmark's selected scene (getSelected() == 1). If none is selected,
            // the loop ends with scene pointing at the last one.
            for (int i = 0; i < scenes.size(); i++) {
                scene = scenes.get(i);
                if (scene.getSelected() == 1) {
                    break;
                }
            }

            // Reloads only when the scene id changes. Moving between gallery items that show the
            // same scene keeps the current background; refreshThemeStyle resets currentSceneId to
            // force a reload.
            if (scene.getSceneId() != currentSceneId) {
                currentSceneId = scene.getSceneId();
                // The filtered bitmap is delivered to StoryBitmapCallback and not returned here.
                ImageFilters.loadFilteredBitmap(scene.getImage().getUrl(), 2000, new ImageSize(250, 250),
                        new StoryBitmapCallback(this));
            }
        }
    }

    /**
     * Footmark text and scene text both get a 120-character limit in the default typeface at 14
     * sp. A travel title gets 18 characters in the title typeface at 24. maxTextLength stays 10
     * until one of these runs.
     */
    private void beginEditFootMark(View editView, FootMark footMark) {

        if (footMark != null) {
            maxTextLength = 120;

            editTarget = footMark;
            editTargetView = editView;

            titleEditor.setTypeface(Typeface.DEFAULT);
            titleEditor.setTextSize(14);
            showTextEditor(footMark.getText());
        }
    }

    /**
     * The Travel, FootMark or Scene being edited. saveEditedText and the save button check its
     * type and treat anything that is not a Travel or a FootMark as a Scene.
     */
    private Object editTarget;
    private Object editTargetView;

    private void beginEditScene(View editView, Scene scene) {

        if (scene != null) {
            maxTextLength = 120;

            editTarget = scene;
            editTargetView = editView;

            titleEditor.setTypeface(Typeface.DEFAULT);
            titleEditor.setTextSize(14);
            showTextEditor(scene.getText());
        }
    }

    /**
     * Text length limit, set by whichever beginEdit method ran last.
     */
    int maxTextLength = 10;

    /**
     * Unlike the footmark and scene editors, this one switches to the app's title typeface. The
     * editor therefore shows the title in the same style as the story title rather than the body
     * text.
     */
    private void beginEditTravel(View editTravelTitle, Travel travel) {

        if (travel != null) {

            editTarget = travel;
            editTargetView = editTravelTitle;
            maxTextLength = 18;

            titleEditor.setTypeface(TujiApp.getInstance().getTitleTypeface());
            titleEditor.setTextSize(24);
            showTextEditor(travel.getTitle());
        }
    }

    /**
     * Collects every footmark that has a valid location, after GeoUtils.wgs84ToGcj02, into one set
     * of bounds. Any exception from build() is only printed and nothing is posted. Otherwise
     * StoryBoundsRunnable is posted on a new Handler 100 ms later.
     */
    private void fitMapBounds(List<FootMark> footMarks) {
        LatLngBounds.Builder b = new LatLngBounds.Builder();
        for (int i = footMarks.size() - 1; i >= 0; i--) {
            FootMark footMark = footMarks.get(i);
            Location addr = footMark.getLocation();
            if (addr != null && addr.isLatLongValid()) {
                addr = GeoUtils.wgs84ToGcj02(addr);
                LatLng latLng = new LatLng(addr.getLatitude(), addr.getLongitude());
                b.include(latLng);
            }
        }

        try {
            LatLngBounds bounds = b.build();
            Handler handler = new Handler();
            Runnable fitBound = new StoryBoundsRunnable(this, bounds);
            handler.postDelayed(fitBound, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the view (once per activity), then either hides the loading view because the theme is
     * installed, or starts the theme download. onCreate passes true so that themeStyle exists
     * before refreshData builds the adapter with it; loadTravel passes false.
     */
    private void applyTheme(boolean initTheme) {
        recordViewedCount();
        theme = travel.getTheme();
        if (ThemeManager.getInstance().ensureThemeInstalled(theme)) {
            loadingView.setVisibility(View.GONE);
        } else {
            ThemeManager.getInstance().downloadTheme(theme, new StoryAudioListener(this));
        }
        if (initTheme) {
            refreshThemeStyle();
        }
    }

    /**
     * True when any scene of the footmark has getSelected() == 1. Both marker builders skip
     * footmarks that fail this, and a null footmark returns false.
     */
    private boolean hasSelectedScene(FootMark mark) {
        if (mark != null) {
            List<Scene> scenes = mark.getScenes();
            for (Scene scene : scenes) {
                if (scene.getSelected() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Used for others' travels. A copy cached in DBTravelCache is used directly; otherwise a GET
     * with travelId runs and TravelLoadCallback handles the reply. The loading view is shown first
     * in both cases, and applyTheme hides it once the theme is installed.
     */
    private void loadTravel() {
        Travel travel = DBTravelCache.getTravelById(travelId);
        loadingView.setVisibility(View.VISIBLE);
        if (travel == null) {
            ApiRequestTask task = new ApiRequestTask(HttpMethod.GET, null, "/travel/v4/travel", TujiApp.getInstance(),
                    null);
            task.setListener(new TravelLoadCallback(this));
            task.addParam("travelId", travelId);
            task.execute();
        } else {
            this.travel = travel;
            applyTheme(false);
        }
    }

    /**
     * The hint shows only in map mode, for a travel with a location, at a position strictly
     * between the first and last gallery item. For example, with 5 items only positions 1 to 3
     * show it.
     */
    private void updateNavVisibility(int position) {
        if (showNavigation && mode == MODE_MAP && position > 0 && position < sceneAdapter.getCount() - 1) {
            navHint.setVisibility(View.VISIBLE);
        } else {
            navHint.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the previous marker back its default icon (map mode only) and closes its window. The
     * new marker is then centred over 1000 ms: map mode zooms to 15 inside China and 9 elsewhere,
     * and list mode only pans. A footmark without a marker still sets selectedMarker to null.
     */
    void selectMarker(FootMark footMark) {
        if (footMark != null) {
            Marker marker = markerByFootMarkId.get(footMark.getFootMarkId());
            if (selectedMarker != null && selectedMarker != marker) {
                if (mode == MODE_MAP) {
                    selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_default));
                }
                selectedMarker.hideInfoWindow();
            }

            selectedMarker = marker;
            if (marker != null) {
                Location addr = footMark.getLocation();
                CameraUpdate update;
                if (mode == MODE_MAP) {
                    int zoom = GeoUtils.isInChina(addr) ? 15 : 9;
                    update = CameraUpdateFactory.newLatLngZoom(marker.getPosition(), zoom);
                    map.animateCamera(update, 1000L, null);
                } else {
                    update = CameraUpdateFactory.changeLatLng(marker.getPosition());
                    map.animateCamera(update, 1000L, null);
                }

                String title = footMark.getAddress();
                // An empty address gets the placeholder title while TravelManager resolves it
                // through StoryAddressCallback. Others' travels skip the lookup and keep the empty
                // title.
                if (TextUtils.isEmpty(title) && !isOthers) {
                    marker.setTitle("......");
                    TravelManager.getInstance().resolveFootMarkLocation(footMark, isLocal,
                            new StoryAddressCallback(this, marker, footMark));
                } else {
                    marker.setTitle(title);
                }
                // Only map-mode markers get the two selected icons; list-mode markers keep their
                // number label.
                if (mode == MODE_MAP) {
                    marker.setIcons(markerIcons);
                }
                marker.showInfoWindow();
            }
        }
    }

    /**
     * Widens the map container to full height and hides the wheel, then swaps mainPanel for the
     * edit panel unless it is already open. originalText keeps the starting text, with null turned
     * into an empty string, for the save path to compare against.
     */
    private void showTextEditor(String text) {

        ovalSwitcher.setOvalBottom(false);
        wheelView.setVisibility(View.GONE);
        ViewUtils.setViewSize(mapContainer, screenWidth, screenHeight - ViewUtils.getStatusBarHeight());

        originalText = text;
        if (originalText == null) {
            originalText = "";
        }
        if (editPanel.getVisibility() != View.VISIBLE) {
            bottomBar.setVisibility(View.GONE);
            mainPanel.setVisibility(View.INVISIBLE);
            mainPanel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_exit));
            editPanel.setVisibility(View.VISIBLE);
            editPanel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_enter));
        }
        titleEditor.setText(text);
        // The cursor goes to the end of existing text. A null text leaves the editor empty, so
        // position 0 is used.
        if (text != null) {
            titleEditor.setSelection(titleEditor.length());
        } else {
            titleEditor.setSelection(0);
        }
        titleEditor.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(titleEditor, 0);
    }

    /**
     * Lets recordViewedCount count a view only once per activity instance, even though applyTheme
     * can run more than once.
     */
    private boolean viewedCountSent = false;

    /**
     * Posts the view to the server without waiting for the reply. It then adds one to the local
     * DBSelectedTravel copy, when one exists, so local lists show the new count at once.
     */
    private void recordViewedCount() {
        if (!viewedCountSent) {
            viewedCountSent = true;
            ApiRequestTask task = new ApiRequestTask(HttpMethod.POST, null, "/travel/v4/viewedCount",
                    TujiApp.getInstance(), null);
            task.addParam("travelId", travelId);
            task.execute();
            // update local viewed count
            DBSelectedTravel travel = DBSelectedTravel.load(this.travel.getTravelId());
            if (travel != null) {
                travel.setViewedCount(travel.getViewedCount() + 1);
                travel.save();
            }
        }
    }

    /**
     * Must run after screenWidth and isOthers are set, because it sizes the top GIF and picks the
     * edit icon from them. All toolbar buttons share viewListener, so it must be created first.
     */
    private void bindViews() {
        likeButton = (TextView) findViewById(R.id.btn_like);
        likeButton.setOnClickListener(viewListener);
        findViewById(R.id.btn_display).setOnClickListener(viewListener);
        findViewById(R.id.btn_comic).setOnClickListener(viewListener);

        findViewById(R.id.btn_book).setOnClickListener(viewListener);
        findViewById(R.id.btn_wechat).setOnClickListener(viewListener);
        findViewById(R.id.btn_weibo).setOnClickListener(viewListener);

        editTipView = findViewById(R.id.tip_edit_text);
        ovalSwitcher = (OvalImageSwitcher) findViewById(R.id.gallery_bg);
        ovalSwitcher.setScaleType(ImageView.ScaleType.FIT_XY);
        particleView = (ParticalView) findViewById(R.id.particle_view);

        mapContainer = findViewById(R.id.map_container);

        backgroundGif = (GifImageView) findViewById(R.id.image_background);
        placeholderGif = (GifImageView) findViewById(R.id.placeholder_gif);

        drawerPanel = findViewById(R.id.drawer_panel);
        drawerPanel.setVisibility(View.GONE);
        drawerPanel.setOnTouchListener(new StoryTouchListener(this));
        findViewById(R.id.drawer_container).setOnTouchListener(new ConsumeTouchListener(this));
        // Top GIF height is width × 9 / 32. For example, 1080 px wide gives 9720 / 32 = 303 px
        // with integer division.
        ViewUtils.setViewSize(backgroundGif, screenWidth, screenWidth * 9 / 32);

        footerPanel = findViewById(R.id.footer_panel);

        overlayView = findViewById(R.id.story_master);
        titleView = (TextView) findViewById(R.id.story_title);

        backButton = findViewById(R.id.story_back);
        backButton.setOnClickListener(this);

        audioToggle = (ImageView) findViewById(R.id.btn_audio_toggle);
        audioToggle.setOnClickListener(this);

        audioContainer = findViewById(R.id.detail_container);
        wheelView = (WheelView) findViewById(R.id.actionWheel);

        gallery = (StoryGallery) findViewById(R.id.galleryContainer);
        gallery.setOnItemSelectedListener(this);
        // PauseOnScrollListener pauses ImageLoader while the gallery scrolls or flings and
        // forwards the scroll events to StoryScrollListener2.
        gallery.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true,
                new StoryScrollListener2(this)));
        gallery.setOnFlipListener(new StoryPageListener(this));

        listPanel = findViewById(R.id.list_panel);
        thumbList = (HListView) findViewById(R.id.thumb_list);

        thumbAdapter = new FootMarkAdapter(this);
        thumbList.setAdapter(thumbAdapter);
        thumbList.setOnItemClickListener(new GalleryItemClickListener(this));
        thumbList.setOnTouchListener(new StoryTouchTracker(this));
        thumbList.setOnScrollListener(new StoryScrollListener(this));

        mainPanel = findViewById(R.id.main_panel);
        expandButton = (ImageView) findViewById(R.id.nav_expand);
        expandButton.setOnClickListener(this);

        editButton = (ImageView) findViewById(R.id.edit_action);
        editButton.setOnClickListener(this);
        // Others' travels reuse the edit button with a different icon. openEditor then opens the
        // like drawer instead of the editor.
        if (isOthers) {
            editButton.setImageResource(R.drawable.common_icon_lau);
        }

        deleteButton = (ImageView) findViewById(R.id.delete_action);
        deleteButton.setOnClickListener(this);

        editPanel = findViewById(R.id.edit_panel);
        editPanel.setOnTouchListener(new StoryNoopTouchListener(this));
        bottomBar = findViewById(R.id.bottomBar);

        findViewById(R.id.back_button).setOnClickListener(this);
        findViewById(R.id.save_button).setOnClickListener(this);

        navHint = findViewById(R.id.nav_hint);
        // The hint is made long-clickable so the gesture detector receives complete touch
        // sequences through StoryGestureTouchListener.
        GestureDetector gesture = new GestureDetector(this, new StoryGestureListener(this));
        navHint.setLongClickable(true);
        navHint.setOnTouchListener(new StoryGestureTouchListener(this, gesture));
        titleEditor = (EditText) findViewById(R.id.title_editor);

        titleEditor.setOnKeyListener(new StoryKeyListener(this));
        hintView = (TextView) findViewById(R.id.input_length);
        findViewById(R.id.input_deleter).setOnClickListener(this);
        titleEditor.addTextChangedListener(new NoteLengthWatcher(this));
    }

    TextView hintView;

    /**
     * Builds themeStyle from the travel theme's folder when that theme is installed, and from the
     * current theme folder otherwise, then pushes it to every themed view. Resetting
     * currentSceneId first makes showCurrentScene reload the background even for the same scene.
     */
    final void refreshThemeStyle() {
        if (ThemeManager.getInstance().ensureThemeInstalled(theme)) {
            themeStyle = new ThemeConfig(ThemeManager.getInstance().getThemeDir(theme));
        } else {
            themeStyle = new ThemeConfig(ThemeManager.getInstance().getCurrentThemeDir());
        }

        ovalSwitcher.setStrokeColor(themeStyle.getWheelColor());
        currentSceneId = -1;
        showCurrentScene();

        // Particles show only when getParticalEnabled() is exactly 1. Any other value hides the
        // particle view.
        if (themeStyle.getParticalEnabled() != 1) {
            particleView.setVisibility(View.GONE);
        } else {
            particleView.setVisibility(View.VISIBLE);
            particleView.setThemeConfig(themeStyle);
        }

        wheelView.setDrawables(themeStyle.getWheelIcons());

        placeholderGif.setBackgroundDrawable(themeStyle.getBottomAnim());
        backgroundGif.setImageDrawable(themeStyle.getTopAnim());

        // The adapter is still null when this runs from onCreate; refreshData later creates it
        // with the style built here.
        if (sceneAdapter != null) {
            sceneAdapter.setTheme(themeStyle);
            sceneAdapter.setTravel(travel, false);
            sceneAdapter.notifyDataSetChanged();
        }

        titleEditor.setTextColor(themeStyle.getTextColor());
        titleEditor.setShadowLayer(5, 0, 0, themeStyle.getShadowColor());
    }

    /**
     * Marks the tip as shown in HelpPrefs before showing it. The touch listener, the animation and
     * the OK button are wired only when the tip is not already visible.
     */
    final void showEditTip() {
        HelpPrefs.getInstance().markShown("edit_text_tips");

        if (editTipView.getVisibility() != View.VISIBLE) {
            editTipView.setVisibility(View.VISIBLE);
            editTipView.setOnTouchListener(new StoryConsumeTouchListener(this));

            AnimationDrawable tipAnim = (AnimationDrawable) findViewById(R.id.tip_anim).getBackground();
            tipAnim.start();

            findViewById(R.id.btn_ok).setOnClickListener(new StoryHideClickListener(this));
        }
    }

    /**
     * Without a valid travel location the placeholder GIF replaces the wheel. With one, the wheel
     * shows only if the theme supplies at least one wheel icon.
     */
    private void updateLocationViews() {
        if (travel.getLocation() == null || !travel.getLocation().isLatLongValid()) {
            placeholderGif.setVisibility(View.VISIBLE);
            wheelView.setVisibility(View.GONE);
        } else {
            placeholderGif.setVisibility(View.GONE);
            if (themeStyle.getWheelIcons() != null && themeStyle.getWheelIcons().length > 0) {
                wheelView.setVisibility(View.VISIBLE);
            } else {
                wheelView.setVisibility(View.GONE);
            }
        }
    }

    View editTipView;

    /**
     * Does nothing while the audio panel is open. Delete is hidden on the last item, edit and
     * delete on the first item, and both in list mode. For example, with 6 items in map mode,
     * position 5 shows edit only and position 0 shows neither.
     */
    final void showToolbar() {
        if (audioContainer.getVisibility() != View.VISIBLE) {
            if (bottomBar.getVisibility() != View.VISIBLE) {
                bottomBar.setVisibility(View.VISIBLE);
                bottomBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_enter2));
            }
            deleteButton.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            if (gallery.getSelectedItemPosition() == sceneAdapter.getCount() - 1) {
                deleteButton.setVisibility(View.GONE);
            }
            if (gallery.getSelectedItemPosition() == 0) {
                deleteButton.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
            }
            // The expand icon reflects the mode: the collapse icon in list mode, the expand icon
            // in map mode.
            if (mode == MODE_LIST) {
                deleteButton.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
                expandButton.setImageResource(R.drawable.list_collapse_icon);
            } else {

                expandButton.setImageResource(R.drawable.list_expand_icon);
            }
        }
    }

    /**
     * Plays the exit animation only when the bar is visible, so repeated calls do nothing.
     */
    private void hideToolbar() {
        if (bottomBar.getVisibility() == View.VISIBLE) {
            bottomBar.setVisibility(View.GONE);
            bottomBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_exit));
        }
    }

    final void showCurrentScene() {
        showSceneAt(gallery.getSelectedItemPosition());
    }

    /**
     * Maps the gallery position to a thumbnail index through its footmark and caps it at the last
     * thumbnail. The map grows to full height with no margins. mode is set first so showToolbar
     * hides edit and delete.
     */
    final void enterListMode() {
        mode = MODE_LIST;

        int position = gallery.getSelectedItemPosition();
        FootMark footMark = sceneAdapter.getFootMark(position);
        int listPosition = thumbAdapter.indexOfFootMark(footMark);

        int i = thumbAdapter.getCount() - 1;
        ViewUtils.setViewSize(mapView, -1, screenHeight - ViewUtils.getStatusBarHeight());
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mapView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        mapView.setLayoutParams(layoutParams);

        listPosition = listPosition > i ? i : listPosition;
        thumbAdapter.setSelectedPosition(-1);
        thumbList.setSelection(listPosition);

        showToolbar();

        mainPanel.setVisibility(View.GONE);

        listPanel.setVisibility(View.VISIBLE);
        listPanel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_enter));

        navHint.setVisibility(View.GONE);
        ovalSwitcher.setVisibility(View.GONE);
        wheelView.setVisibility(View.GONE);
        backgroundGif.setVisibility(View.GONE);

        ovalSwitcher.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_exit));
        Animation hideAnim = AnimationUtils.loadAnimation(this, R.anim.dialog_exit);
        mainPanel.startAnimation(hideAnim);

        // Turns the expand button to -90 degrees about its centre; setFillAfter keeps it turned
        // after the 200 ms run.
        Animation rotateAnim = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnim.setDuration(200);
        rotateAnim.setFillAfter(true);
        expandButton.startAnimation(rotateAnim);

        // The listener runs once mainPanel's exit animation has played.
        hideAnim.setAnimationListener(new StoryHideAnimationListener(this));
    }

    /**
     * Reverses enterListMode: the map goes back to 200 dp with a -80 dp bottom margin, and the
     * list panel animates out. mode is set first so updateNavVisibility and showToolbar see map
     * mode.
     */
    private void enterMapMode() {
        mode = MODE_MAP;
        int position = gallery.getSelectedItemPosition();
        updateNavVisibility(position);

        Animation showAnim = AnimationUtils.loadAnimation(this, R.anim.dialog_enter2);
        mainPanel.startAnimation(showAnim);

        Animation rotateAnim = new RotateAnimation(-90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnim.setDuration(200);
        rotateAnim.setFillAfter(true);

        ViewUtils.setViewSize(mapView, -1, DensityUtils.dpToPx(200));
        showToolbar();
        expandButton.startAnimation(rotateAnim);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mapView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, DensityUtils.dpToPx(-80));
        mapView.setLayoutParams(layoutParams);

        listPanel.setVisibility(View.INVISIBLE);
        listPanel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_exit2));

        ovalSwitcher.setVisibility(View.VISIBLE);
        ovalSwitcher.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_enter2));
        showAnim.setAnimationListener(new StoryShowAnimationListener(this));
    }

    /**
     * Reloads the travel from TravelManager (local) or TravelCache (remote); others' travels keep
     * the current object. A theme with a different number rebuilds themeStyle. A local travel with
     * STATUS_HIDE finishes the activity, and so does a travel with no thumbnails, which is first
     * saved as hidden.
     */
    final void refreshData() {
        if (!isOthers) {
            if (isLocal) {
                this.travel = TravelManager.getInstance().getTravel(this.travelId);
            } else {
                this.travel = TravelCache.getInstance().getTravel(this.travelId);
            }
        }
        if (travel != null) {
            if (travel.getTheme() != null
                    && (theme == null || travel.getTheme().getNum() != theme.getNum())) {
                theme = travel.getTheme();
                themeStyle = null;
                refreshThemeStyle();
            }

            if (!isOthers && isLocal && travel.getStatus() == Travel.STATUS_HIDE) {
                finish();
            }

            int selectedPosition = gallery.getSelectedItemPosition();
            thumbAdapter.setTravel(travel);
            if (thumbAdapter.getCount() <= 0) {
                travel.setStatus(Travel.STATUS_HIDE);
                new DBTravel(travel).save();
                finish();
            }

            // The old selection is kept unless it lies outside the previous adapter's range, in
            // which case it goes back to 0. The adapter is then rebuilt from scratch.
            if (sceneAdapter != null) {
                if (selectedPosition < 0 || selectedPosition >= sceneAdapter.getCount()) {
                    selectedPosition = 0;
                }
            }

            sceneAdapter = new TravelStoryAdapter(context, themeStyle, isOthers);

            Location location = travel.getLocation();
            // With a location, the map zooms to 14 and is redrawn, the scenes get bottomOffset +
            // 20 dp of padding, and the container loses bottomOffset. For example, at 3x density
            // with a 1920 px screen and a 60 px status bar: 1920 − 60 − 240 = 1620 px.
            if (location != null && location.isLatLongValid()) {
                hasLocation = true;
                map.moveCamera(CameraUpdateFactory.zoomTo(14));
                redrawMarkers();
                sceneAdapter.setBottomPadding(bottomOffset + +DensityUtils.dpToPx(20));
                ViewUtils.setViewSize(mapContainer, screenWidth, screenHeight - ViewUtils.getStatusBarHeight()
                        - bottomOffset);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) particleView.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, DensityUtils.dpToPx(20));
                particleView.setLayoutParams(layoutParams);
                showNavigation = true;
            } else {
                // A travel without a location is taken out of list mode. It gets no padding, a
                // full-height container and no navigation hint.
                if (mode == MODE_LIST) {
                    enterMapMode();
                }
                hasLocation = false;
                sceneAdapter.setBottomPadding(0);
                ViewUtils.setViewSize(mapContainer, screenWidth, screenHeight - ViewUtils.getStatusBarHeight());
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) particleView.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                particleView.setLayoutParams(layoutParams);
                showNavigation = false;
            }

            ovalSwitcher.setOvalBottom(hasLocation);
            this.updateNavVisibility(selectedPosition);
            sceneAdapter
                    .setScreenSize(
                            screenWidth,
                            screenHeight - ViewUtils.getStatusBarHeight() - mainPanel.getPaddingBottom());
            // The adapter is told whether the loading view is still showing.
            boolean loadingShown = loadingView.getVisibility() == View.VISIBLE;
            sceneAdapter.setTravel(travel, loadingShown);

            sceneAdapter.setListener(new SceneMenuListener(this));
            gallery.setAdapter(sceneAdapter);
            // Restores the kept position on the new adapter before the location views and the
            // background update.
            gallery.setSelection(selectedPosition);

            this.updateLocationViews();
            this.showCurrentScene();
        } else {
            finish();
        }
    }

    /**
     * Draws markers for the current mode. Any exception is logged and not rethrown.
     */
    final void redrawMarkers() {
        try {
            if (mode == MODE_MAP) {
                addMapMarkers();
            } else {
                addListMarkers();
            }
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
    }

    /**
     * Clears the map and the marker index, then adds a centre-anchored default-icon marker for
     * each footmark with a valid location and a selected scene, in travel order. These markers
     * carry no object, so they only ever use buildMarkerView.
     */
    private void addMapMarkers() {
        map.clear();
        List<FootMark> footMarks = travel.getFootMarks();

        List<LatLng> positions = new ArrayList<LatLng>();
        markerByFootMarkId.clear();
        selectedMarker = null;

        BitmapDescriptor icon = defaultMarkerIcon;
        for (int i = 0; i < footMarks.size(); i++) {
            FootMark footMark = footMarks.get(i);
            Location addr = footMark.getLocation();
            if (addr != null && addr.isLatLongValid()) {
                if (!hasSelectedScene(footMark)) {
                    continue;
                }
                addr = GeoUtils.wgs84ToGcj02(addr);
                LatLng latLng = new LatLng(addr.getLatitude(), addr.getLongitude());
                positions.add(latLng);
                Marker marker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(latLng)
                        .title("").icon(icon).perspective(true).period(50));
                markerByFootMarkId.append(footMark.getFootMarkId(), marker);
            }
        }
        // Two or more points get a gray dotted polyline at z-index 5; a single point gets no line.
        if (positions.size() > 1) {
            map.addPolyline((new PolylineOptions()).addAll(positions).width(5).setDottedLine(true).zIndex(5)
                    .geodesic(false).color(Color.GRAY));
        }
        Handler handler = new Handler();
        Runnable showPlayer = new StoryMarkerRunnable(this);
        handler.postDelayed(showPlayer, 100);
    }

    /**
     * List-mode markers carry their footmark as the marker object, which the click handlers and
     * buildFootMarkView read. They are anchored at 0.9 of the height so the label's lower end
     * marks the spot.
     */
    private void addListMarkers() {
        map.clear();
        gallery.resetItems();
        List<FootMark> footMarks = travel.getFootMarks();

        List<LatLng> positions = new ArrayList<LatLng>();
        markerByFootMarkId.clear();
        selectedMarker = null;

        Marker marker;
        Location addr;

        int strokeColor = getResources().getColor(R.color.marker_stroke);
        int count = 0;
        for (int i = 0; i < footMarks.size(); i++) {
            FootMark footMark = footMarks.get(i);
            addr = footMark.getLocation();
            if (!hasSelectedScene(footMark)) {
                continue;
            }
            // count goes up before the location check, so the labels follow the order among
            // footmarks with a selected scene, even for footmarks that are not drawn. For example,
            // if the 2nd of 3 has no location, the markers read 1 and 3.
            ++count;
            if (addr != null) {
                if (!addr.isLatLongValid()) {
                    continue;
                }
                addr = GeoUtils.wgs84ToGcj02(addr);
                LatLng latLng = new LatLng(addr.getLatitude(), addr.getLongitude());
                BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(ViewUtils
                        .viewToBitmap(createLabelView(String.valueOf(count))));
                marker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.9f).position(latLng).title("")
                        .icon(icon).perspective(true).period(50));
                marker.setObject(footMark);
                markerByFootMarkId.append(footMark.getFootMarkId(), marker);
                positions.add(latLng);
            }
        }

        // The list route is a solid 8 px line in the marker_stroke color, drawn only when there
        // are at least two points.
        if (positions.size() > 1) {
            map.addPolyline((new PolylineOptions()).addAll(positions).width(8).setDottedLine(false).zIndex(5)
                    .geodesic(false).color(strokeColor));
        }

        fitMapBounds(footMarks);
    }

    /**
     * Start offset sent to the editor when the first gallery item is selected.
     */
    private static final long NONEXISTED_SCENE_ID = -1;

    /**
     * Others' travels open the like drawer instead. Otherwise EditActivity gets the travel id (or
     * the uid when remote), isLocal and start_offset, then starts with request code 101, which
     * falls into the default refresh branch of onActivityResult.
     */
    final void openEditor() {
        if (isOthers) {
            showLikeButton();
        } else {
            Intent intent = new Intent();
            Bundle extras = new Bundle();
            if (isLocal) {
                extras.putLong("id", travel.getTravelId());
            } else {
                extras.putLong("id", travel.getUid());
            }
            extras.putBoolean("isLocal", isLocal);
            long offset = NONEXISTED_SCENE_ID;
            if (gallery.getSelectedItemPosition() != 0) {
                Scene startScene;
                ViewState viewState = (ViewState) gallery.getSelectedItem();
                // The offset is the first scene of the selected item's scene list, or the first
                // scene of its footmark when that list is empty.
                if (viewState.scenes != null && viewState.scenes.size() > 0) {
                    startScene = viewState.scenes.get(0);
                } else {
                    FootMark footMark = viewState.footMark;
                    startScene = footMark.getScenes().get(0);
                }
                offset = startScene.getSceneId();
            }
            extras.putLong("start_offset", offset);
            intent.putExtras(extras);
            intent.setClass(context, EditActivity.class);
            startActivityForResult(intent, 101);
        }
    }

    /**
     * Run by the delete action. It pauses the gallery's flipping, shows the audio icon again and
     * hides the toolbar.
     */
    final void resetAudio() {
        gallery.pauseFlip();
        audioToggle.setImageResource(R.drawable.audio_icon);
        hideToolbar();
    }

    private String originalText;

    /**
     * Only a change that ignores letter case counts, so "Paris" to "paris" is not saved. An empty
     * travel title is rejected and not counted as modified, while empty footmark or scene text is
     * saved. Any saved change sets the DBTravelInfo modified flag.
     */
    final void saveEditedText() {
        boolean modified = false;
        String enteredText = titleEditor.getText().toString();
        if (originalText != null && !originalText.equalsIgnoreCase(enteredText)) {
            modified = true;
            if (editTarget instanceof Travel) {
                if (!TextUtils.isEmpty(enteredText)) {
                    travel.setTitle(enteredText);
                    new DBTravel(travel).save();
                    sceneAdapter.notifyDataSetChanged();
                } else {
                    modified = false;
                }
            } else if (editTarget instanceof FootMark) {
                FootMark footMark = (FootMark) editTarget;
                footMark.setText(enteredText);
                new DBFootMark(footMark).save();
                sceneAdapter.notifyDataSetChanged();
            } else {
                Scene scene = (Scene) editTarget;
                scene.setText(enteredText);
                new DBScene(scene).save();
                // Scene text changes rebuild the adapter's rows before notifying; footmark and
                // title changes only notify.
                sceneAdapter.rebuildRows();
                sceneAdapter.notifyDataSetChanged();
            }
        }

        if (modified) {
            DBTravelInfo info = DBTravelInfo.get(travelId);
            if (info != null) {
                info.setModified(1);
                info.save();
            }
        }
    }

    private void uploadTravel() {
        UploadManager.getInstance().upload(travelSource, travel);
    }

    /**
     * Red when the passed-in travel has a like object, black otherwise.
     */
    final void updateLikeButton() {
        if (sourceTravel.getTravelLike() != null) {
            likeButton.setTextColor(Color.RED);
        } else {
            likeButton.setTextColor(Color.BLACK);
        }
    }

    /**
     * Refreshes the like color first, then slides the drawer in only if it is hidden.
     */
    private void showLikeButton() {
        updateLikeButton();

        if (drawerPanel.getVisibility() != View.VISIBLE) {
            drawerPanel.setVisibility(View.VISIBLE);
            drawerPanel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_enter3));
        }
    }

    final void hideLikeButton() {
        if (drawerPanel.getVisibility() == View.VISIBLE) {
            drawerPanel.setVisibility(View.GONE);
            drawerPanel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_exit3));
        }
    }

    /**
     * Undoes what showTextEditor changed: the oval bottom and the container height follow
     * hasLocation, and the panels swap back only if the edit panel is open. showToolbar runs in
     * every case.
     */
    final void closeTextEditor() {
        ovalSwitcher.setOvalBottom(hasLocation);
        updateLocationViews();
        if (hasLocation) {
            ViewUtils.setViewSize(mapContainer, screenWidth, screenHeight - ViewUtils.getStatusBarHeight()
                    - bottomOffset);
        }

        if (editPanel.getVisibility() == View.VISIBLE) {
            mainPanel.setVisibility(View.VISIBLE);
            mainPanel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_enter2));
            editPanel.setVisibility(View.GONE);
            editPanel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_exit2));
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    titleEditor.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        showToolbar();
    }

    boolean audioVisible = false;

    /**
     * Like showTextEditor, it widens the map and hides mainPanel. It then shows an AudioFragment
     * for this travel in detail_container under the tag "audio" and hides the toggle. Nothing is
     * rebuilt while the container is already visible.
     */
    private void openAudioPanel() {
        ovalSwitcher.setOvalBottom(false);
        wheelView.setVisibility(View.GONE);

        audioVisible = true;
        ViewUtils.setViewSize(mapContainer, screenWidth, screenHeight - ViewUtils.getStatusBarHeight());
        if (audioContainer.getVisibility() != View.VISIBLE) {
            bottomBar.setVisibility(View.GONE);

            mainPanel.setVisibility(View.INVISIBLE);
            mainPanel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_exit));

            audioContainer.setVisibility(View.VISIBLE);
            audioContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_enter));
            audioToggle.setVisibility(View.GONE);
            audioContainer.setVisibility(View.VISIBLE);
            AudioFragment fragment = new AudioFragment();
            fragment.setTravel(travel);
            fragment.setListener(new StoryTravelSetter(this));
            replaceFragment(R.id.detail_container, fragment, "audio", true);
            gallery.resetItems();
        }
    }

    /**
     * Restores the layout that openAudioPanel changed. The audio toggle stays hidden here.
     */
    private void closeAudioPanel() {
        audioVisible = false;
        ovalSwitcher.setOvalBottom(hasLocation);
        updateLocationViews();
        if (hasLocation) {
            ViewUtils.setViewSize(mapContainer, screenWidth, screenHeight - ViewUtils.getStatusBarHeight()
                    - bottomOffset);
        }
        if (audioContainer.getVisibility() == View.VISIBLE) {
            mainPanel.setVisibility(View.VISIBLE);
            mainPanel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_enter2));

            audioContainer.setVisibility(View.GONE);
            audioContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_exit2));
        }
    }

    /**
     * Only RESULT_OK results act. Code 100, the login from saveTravel, uploads if an account now
     * exists. Code 102 refreshes; for a remote travel, a Travel extra under "travel" first
     * replaces the current one, though refreshData then reloads from TravelCache unless the travel
     * is someone else's. Every other code, including 101 from openEditor, refreshes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                if (AccountManager.getInstance().getAccount() != null) {
                    uploadTravel();
                }
            } else if (requestCode == 102) {
                if (isLocal) {
                    refreshData();
                } else {
                    if (data != null && data.getExtras() != null) {
                        Travel travel = (Travel) data.getExtras().get("travel");
                        this.travel = travel;
                    }
                    refreshData();
                }
            } else {
                refreshData();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Any click first hides the overlay view.
        overlayView.setVisibility(View.GONE);
        switch (view.getId()) {
            case R.id.nav_expand:
                if (mode == MODE_LIST) {
                    enterMapMode();
                } else {
                    enterListMode();
                }
                break;
            case R.id.btn_audio_toggle:
                // For others' travels the toggle flips audioPaused. When it was true the player
                // stops and the pause icon shows; otherwise the travel's audio id plus ".mp3"
                // plays. Own travels open the audio panel instead.
                if (isOthers) {
                    if (audioPaused) {
                        audioToggle.setImageResource(R.drawable.audio_pause);
                        AudioPlayer.getInstance().stop();
                    } else {
                        audioToggle.setImageResource(R.drawable.audio_icon);
                        if (travel.getAudio() != null) {
                            AudioPlayer.getInstance().play(travel.getAudio().getAudioId() + ".mp3");
                        }
                    }
                    audioPaused = !audioPaused;
                } else {
                    openAudioPanel();
                }
                break;
            case R.id.edit_action:
                openEditor();
                break;
            case R.id.back_button:
                closeTextEditor();
                break;
            case R.id.save_button:

                // Others' travels ignore save. Local edits go through saveEditedText.
                if (!isOthers) {
                    if (isLocal) {
                        saveEditedText();
                        this.closeTextEditor();
                    } else {
                        String enteredText = titleEditor.getText().toString();
                        Travel result = null;
                        // A remote travel is not changed in place. The new text is set, the travel
                        // is deep-copied, and the original text is put back, so only the copy
                        // passed to TravelCache.saveTravel carries the edit.
                        if (originalText != null && !originalText.equalsIgnoreCase(enteredText)) {
                            if (editTarget instanceof Travel) {
                                if (!TextUtils.isEmpty(enteredText)) {
                                    travel.setTitle(enteredText);
                                    result = DeepCopy.deepCopy(travel);
                                    travel.setTitle(originalText);
                                }
                            } else if (editTarget instanceof FootMark) {
                                FootMark footMark = (FootMark) editTarget;
                                footMark.setText(enteredText);
                                result = DeepCopy.deepCopy(travel);
                                footMark.setText(originalText);
                            } else {
                                Scene scene = (Scene) editTarget;
                                scene.setText(enteredText);
                                result = DeepCopy.deepCopy(travel);
                                scene.setText(originalText);
                            }
                            TravelCache.saveTravel(result, this, new StoryTravelCallback(this));
                        }
                    }
                }
                break;
            case R.id.input_deleter:
                titleEditor.setText("");
                break;
            case R.id.delete_action:
                resetAudio();
                break;
        }
    }

    /**
     * Order matters. Extras and the travel are read before bindViews, which needs isOthers and the
     * screen size. applyTheme(true) comes last because it needs the travel and the views. A
     * missing travel finishes before any view is bound.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        threadPool = Executors.newFixedThreadPool(5);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        bottomOffset = DensityUtils.dpToPx(80);

        mapView = (MapView) findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);

        markerIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.location_selected1));
        markerIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.location_selected2));
        defaultMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.location_default);

        loadingView = findViewById(R.id.loadingView);
        // The loading view consumes touches so the story underneath cannot be used while it shows.
        View.OnTouchListener consumeTouchListener = new StoryConsumeTouchListener2(this);
        loadingView.setOnTouchListener(consumeTouchListener);

        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(true);

        // Zoom controls, scale controls, tilt and rotate gestures are all turned off.
        if (map == null) {
            map = mapView.getMap();
            map.setInfoWindowAdapter(this);
            mapSettings = map.getUiSettings();
            mapSettings.setZoomControlsEnabled(false);
            mapSettings.setScaleControlsEnabled(false);
            mapSettings.setTiltGesturesEnabled(false);
            mapSettings.setRotateGesturesEnabled(false);
        }
        map.setOnInfoWindowClickListener(this);
        map.setOnMapClickListener(this);
        map.setOnMarkerClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                travelId = extras.getLong("id");
                isOthers = extras.getBoolean("isOthers", false);
                if (isOthers) {
                    travel = (Travel) extras.getSerializable("thumb_travel");
                    sourceTravel = travel;
                    // Others' travels take the serialized "thumb_travel" first and then try to
                    // load the full travel. isLocal stays at its default of true.
                    loadTravel();
                } else {
                    isLocal = extras.getBoolean("isLocal", true);
                    if (isLocal) {
                        travel = TravelManager.getInstance().getTravel(travelId);
                    } else {
                        travel = TravelCache.getInstance().getTravel(travelId);
                    }
                }
            }
        }

        if (travel == null) {
            finish();
            return;
        }

        theme = travel.getTheme();

        viewListener = new StoryToolbarClickListener(this);

        bindViews();
        applyTheme(true);
    }

    /**
     * MapView needs the activity's lifecycle calls forwarded to it, as here and in onPause,
     * onResume and onSaveInstanceState.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Only list-mode windows react. The gallery jumps to the footmark's item when its index is
     * above 0, and the screen returns to map mode either way.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {

        if (mode == MODE_LIST) {
            Object footMarkObj = marker.getObject();

            if (footMarkObj != null && footMarkObj instanceof FootMark) {
                FootMark footMark = (FootMark) footMarkObj;
                int position = sceneAdapter.indexOfFootMark(footMark);

                if (position > 0) {
                    gallery.setSelection(position);
                }
            }

            enterMapMode();
        }
    }

    /**
     * A tap on the map enters list mode from map mode with a click sound. In list mode it only
     * closes the open info window.
     */
    @Override
    public void onMapClick(LatLng latlng) {
        if (mode == MODE_MAP) {
            mapView.playSoundEffect(SoundEffectConstants.CLICK);
            enterListMode();
        } else {
            if (selectedMarker != null) {
                selectedMarker.hideInfoWindow();
            }
        }
    }

    /**
     * Only list-mode markers carry a footmark. The tap selects the marker and highlights the
     * matching thumbnail. Returning false leaves the event unconsumed, so the map's own marker
     * handling also runs.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (mode == 1) {
            Object footMarkObj = marker.getObject();
            if (footMarkObj != null && footMarkObj instanceof FootMark) {
                FootMark footMark = (FootMark) footMarkObj;
                selectMarker(footMark);
                int position = thumbAdapter.indexOfFootMark(footMark);
                if (position >= 0) {
                    thumbAdapter.setSelectedPosition(position);
                    thumbList.setSelection(position);
                }
            }
        }
        return false;
    }

    /**
     * Stops observing TravelManager so changes made while paused do not trigger refreshData;
     * onResume adds the observer back and refreshes anyway.
     */
    @Override
    public void onPause() {
        mapView.onPause();
        TravelManager.getInstance().deleteObserver(this);
        super.onPause();
    }

    /**
     * Moves the camera to the travel's location at zoom 14 before refreshData, so the first draw
     * starts there. StoryLoadRunnable is posted 100 ms later.
     */
    @Override
    public void onResume() {
        super.onResume();
        pendingFlag = 0;
        mapView.onResume();
        TravelManager.getInstance().addObserver(this);

        Location location = travel.getLocation();
        if (location != null && location.isLatLongValid()) {
            Location unoffset = GeoUtils.wgs84ToGcj02(location);
            LatLng latLng = new LatLng(unoffset.getLatitude(), unoffset.getLongitude());
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
        }
        // Map text goes at z-index 2, below the routes drawn at z-index 5.
        map.setMapTextZIndex(2);

        refreshData();

        Handler animationHandler = new Handler();
        Runnable showPlayer = new StoryLoadRunnable(this);
        animationHandler.postDelayed(showPlayer, 100);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Back closes the topmost layer first: the like drawer, then the text editor, then the audio
     * panel, then list mode. Only in map mode with nothing open does it stop the audio and leave.
     * Closing the audio panel also posts StoryReloadRunnable after 500 ms and calls
     * super.navigateBack.
     */
    @Override
    public void navigateBack() {
        if (drawerPanel.getVisibility() == View.VISIBLE) {
            hideLikeButton();
        } else if (editPanel.getVisibility() == View.VISIBLE) {
            closeTextEditor();
        } else if (audioContainer.getVisibility() == View.VISIBLE) {
            closeAudioPanel();
            Handler handler = new Handler();
            Runnable showPlayer = new StoryReloadRunnable(this);
            handler.postDelayed(showPlayer, 500);
            super.navigateBack();
        } else if (mode == MODE_LIST) {
            enterMapMode();
        } else {
            AudioPlayer.getInstance().stop();
            super.navigateBack();
        }
    }

    /**
     * List-mode info window. It shows the image of the footmark's first selected scene through
     * ImageLoader as a file URL, and the title only when it is not empty.
     */
    public View buildFootMarkView(Marker marker) {
        View markerView = getLayoutInflater().inflate(R.layout.infowindow_scene, null);
        Object footMarkObj = marker.getObject();
        if (footMarkObj != null && footMarkObj instanceof FootMark) {
            FootMark footMark = (FootMark) footMarkObj;
            List<Scene> scenes = footMark.getScenes();
            for (Scene scene : scenes) {
                if (scene.getSelected() == 1) {
                    ImageView imageView = (ImageView) markerView.findViewById(R.id.scene_image);
                    ImageLoader.getInstance().displayImage(FileUtils.toFileUrl(scene.getImage().getUrl()), imageView);
                    break;
                }
            }
        }

        String title = marker.getTitle();
        TextView titleView = (TextView) markerView.findViewById(R.id.title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        return markerView;
    }

    /**
     * Map-mode info window, showing the title and the snippet, each hidden when empty.
     */
    public View buildMarkerView(Marker marker) {
        View markerView = getLayoutInflater().inflate(R.layout.infowindow_location, null);
        String title = marker.getTitle();
        TextView titleView = (TextView) markerView.findViewById(R.id.title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        String summary = marker.getSnippet();
        TextView summaryView = (TextView) markerView.findViewById(R.id.address);
        if (!TextUtils.isEmpty(summary)) {
            summaryView.setText(summary);
            summaryView.setVisibility(View.VISIBLE);
        } else {
            summaryView.setVisibility(View.GONE);
        }
        return markerView;
    }

    /**
     * Returns null; getInfoWindow supplies the whole window for every marker.
     */
    @Override
    public View getInfoContents(Marker arg0) {
        return null;
    }

    /**
     * Chooses the window layout by the current mode, not by the marker. A marker drawn in one mode
     * and opened after a switch would use the other layout.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        if (mode == MODE_MAP) {
            return buildMarkerView(marker);
        }
        return buildFootMarkView(marker);
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * Updates the navigation hint for the new position and shows the toolbar when the last item is
     * reached.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.updateNavVisibility(position);
        if (position == sceneAdapter.getCount() - 1) {
            showToolbar();
        }
    }

    /**
     * TravelManager notifies here only between onResume and onPause. Every notification reloads
     * the travel and rebuilds the gallery.
     */
    @Override
    public void update(Observable observable, Object data) {
        refreshData();
    }
}
