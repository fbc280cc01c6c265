/*
 * Lets the user review and rearrange one travel's scenes in a DynamicGridView, under a header that
 * shows the cover, the title and counts of days, footmarks and selected scenes. onCreate reads the
 * travel id and the local flag from the intent extras. It then loads the travel from TravelManager
 * (local) or TravelCache (remote) before initViews builds the grid, the header and the listeners.
 * Title edits happen in a slide-in panel, and cover, theme, music, place and add-day changes come
 * back through onActivityResult under request codes 0 to 4. Each edit sets modified or
 * coverChanged. On save, collectFootMarks folds the grid order back into footmarks, and these two
 * flags decide whether the travel is written locally, synced remotely or dropped. Scrolling moves
 * and fades an overlay that follows the header as it collapses.
 */
package com.up.tuji.traveledit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.up.tuji.AudioActivity;
import com.up.tuji.R;
import com.up.tuji.TActivity;
import com.up.tuji.ThemeActivity;
import com.up.tuji.TujiApp;
import com.up.tuji.util.DensityUtils;
import com.up.tuji.util.FileUtils;
import com.up.tuji.util.HelpPrefs;
import com.up.tuji.util.HolidayTable;
import com.up.tuji.util.TravelCache;
import com.up.tuji.util.TravelManager;
import com.up.tuji.util.TravelTextGenerator;
import com.up.tuji.util.ViewUtils;
import com.up.tuji.client.metadata.Audio;
import com.up.tuji.client.metadata.FootMark;
import com.up.tuji.client.metadata.Image;
import com.up.tuji.client.metadata.Location;
import com.up.tuji.client.metadata.Scene;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.db.model.DBTravel;
import com.up.tuji.db.model.DBTravelInfo;
import com.up.tuji.travelcreate.CreateActivity;
import com.up.tuji.view.dynamicgrid.DynamicGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the title bar buttons, the edit panel, the menu and the header
 * title. It also receives scroll callbacks through the PauseOnScrollListener set in initViews.
 */
public class EditActivity extends TActivity
        implements View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * Id taken from the "id" extra; saveLocalTravel uses it again to fetch the DB info row and a
     * fresh stored copy of the travel.
     */
    private long travelId;

    DynamicGridView gridView;
    View titleBarView;

    /**
     * Kept while cachedCover has the same image id as the travel's current cover, so its bitmap
     * and blurBitmap can be reused without reloading.
     */
    private CoverImageLoader coverLoader;
    private Image cachedCover;

    TravelEditAdapter gridAdapter;

    private EditText titleEdit;
    TextView titleHint;

    /**
     * Set by EditItemListener when a scene is tapped; navigateBack reads its selection state and
     * current scene after popping it.
     */
    EditGalleryFragment galleryFragment;

    /**
     * Grid start offset from the "start_offset" extra, or -1 when absent. It is passed to
     * gridAdapter.loadTravel once and then reset to -1, so later refreshes don't reuse it.
     */
    long startOffset = -1;
    private View headerLayout;
    private HeaderHolder headerHolder;

    /**
     * Full header height in pixels, computed in initHeader; onScroll uses it with collapsedHeight
     * to place and fade the overlay.
     */
    private int headerHeight;
    private int collapsedHeight;
    private View overlayView;
    /**
     * Defaults to true when the "isLocal" extra is missing. It chooses the data source in
     * onCreate, shows or hides the add-day menu, and picks local saving or remote sync.
     */
    private boolean local;
    ImageView coverView;
    ImageView coverBlurView;
    Travel travel = null;
    View dragTipsView;
    private View editPanel;

    private Animation showAnimation;
    private Animation hideAnimation;

    /**
     * Read from the same "start_offset" extra through getInt, and used only as the title bar's
     * initial Y translation.
     */
    int startPosition = 0;
    /**
     * Set only by an OK result for request 0. It alone decides the result returned by the back
     * button, and together with modified it decides whether save writes anything.
     */
    private boolean coverChanged = false;
    /**
     * Set by a changed title, by OK results for requests 1 to 4, by item actions of type 0 and by
     * gallery selection changes.
     */
    boolean modified = false;
    int titleTextSize = 10;

    /**
     * Shows the stored title when there is one; otherwise resolveTitle derives a title and stores
     * it.
     */
    private void showTravelTitle(Travel travel) {
        String title = travel.getTitle();
        if (!TextUtils.isEmpty(title)) {
            setTitleSpan(title);
        } else {
            resolveTitle(travel);
        }
    }

    /**
     * Appends a space and covers that last character with a bottom-aligned 35dp edit icon. For
     * example, "Kyoto" becomes "Kyoto " with the ImageSpan over index 5 to 6. A null title leaves
     * the header text unchanged.
     */
    void setTitleSpan(String title) {
        if (title != null) {
            String titlePlus = title + " ";
            SpannableStringBuilder sb = new SpannableStringBuilder(titlePlus);
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_edit_small);
            int size = DensityUtils.dpToPx(35.0F);
            drawable.setBounds(0, 0, size, size);
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
            sb.setSpan(span, titlePlus.length()-1, titlePlus.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            headerHolder.titleText.setText(sb);
        }
    }

    /**
     * Order matters here: gridView and overlayView must be found before initHeader, which reads
     * the grid padding and sizes the overlay. initHeader must run before the adapter gets
     * headerLayout, and the adapter must exist before refreshAfterEdit loads the travel into it.
     */
    private void initViews() {
        gridView = (DynamicGridView) EditActivity.this.findViewById(R.id.grid_scenes);
        overlayView = EditActivity.this.findViewById(R.id.content_overlay);
        coverBlurView = (ImageView) EditActivity.this.findViewById(R.id.img_cover_blur);
        titleBarView = EditActivity.this.findViewById(R.id.title_bar);
        // startPosition starts at 0 and is replaced by the int read from "start_offset" in
        // onCreate.
        titleBarView.setTranslationY(startPosition);

        dragTipsView = findViewById(R.id.drag_tips);
        initHeader();
        coverView = (ImageView) EditActivity.this.findViewById(R.id.head_image);

        gridAdapter = new TravelEditAdapter(this, 3, gridView);
        // The listener gets the activity so it can set modified, open the gallery fragment or
        // start the place search.
        gridAdapter.setListener(new EditItemListener(this));

        gridAdapter.setHeaderView(headerLayout);
        gridView.setAdapter(gridAdapter);
        // Image loading pauses while the grid scrolls and flings; this activity still receives
        // every scroll callback as the wrapped listener, which keeps the overlay moving.
        gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, this));
        gridView.setWobbleInEditMode(false);
        gridView.setOnDropListener(new GridDropListener(this));
        gridView.setOnDragListener(new GridDragListener(this));

        gridView.setOnItemLongClickListener(new GridLongClickListener(this));
        gridView.setOnItemClickListener(new GridItemClickListener(this));

        findViewById(R.id.button_back).setOnClickListener(this);
        findViewById(R.id.button_save).setOnClickListener(this);

        // Fills the grid and header right away when onCreate found a travel; with no travel it
        // does nothing.
        refreshAfterEdit();

        scheduleInitialScroll();

        editPanel = findViewById(R.id.edit_panel);
        editPanel.setOnTouchListener(new TouchBlocker(this));

        findViewById(R.id.edit_hide).setOnClickListener(this);
        findViewById(R.id.edit_save).setOnClickListener(this);
        findViewById(R.id.edit_clear).setOnClickListener(this);

        // Days can be added only to local travels; for remote ones the menu entry is removed from
        // the layout.
        if(local) {
            findViewById(R.id.menu_addday).setOnClickListener(this);
        } else {
            findViewById(R.id.menu_addday).setVisibility(View.GONE);
        }
        findViewById(R.id.menu_theme).setOnClickListener(this);
        findViewById(R.id.menu_music).setOnClickListener(this);

        titleEdit = (EditText) findViewById(R.id.edit_title);
        titleEdit.setOnKeyListener(new TitleKeyListener(this));
        titleHint = (TextView) findViewById(R.id.edit_title_hint);

        findViewById(R.id.edit_clear).setOnClickListener(this);

        titleEdit.addTextChangedListener(new TitleTextWatcher(this));
    }

    /**
     * Three fallbacks when there is no title. With valid coordinates and an address, it uses the
     * generated address text. With valid coordinates but no address, it shows a fixed placeholder
     * and asks TravelManager for the address, with TravelTitleCallback receiving the answer.
     * Without valid coordinates, it uses the generated travel text. Both generated texts are
     * handed to TravelManager.setTravelTitle; this method does not set them on the in-memory
     * travel.
     */
    private void resolveTitle(Travel travel) {
        String address = travel.getAddress();
        String title = travel.getTitle();
        if(!TextUtils.isEmpty(title)) {
            setTitleSpan(title);
        } else {
            if (travel.getLocation() != null && travel.getLocation().isLatLongValid()) {
                if (!TextUtils.isEmpty(address)) {
                    String addressText = TravelTextGenerator.getInstance().getAddressText(travel);
                    setTitleSpan(addressText);
                    TravelManager.getInstance().setTravelTitle(travel.getTravelId(), addressText);
                } else {
                    setTitleSpan("奇异之旅");
                    TravelManager.getInstance().requestTravelAddress(travel.getTravelId(), new TravelTitleCallback(this, travel));
                }
            } else {
                String travelText = TravelTextGenerator.getInstance().getTravelText(travel);
                TravelManager.getInstance().setTravelTitle(travel.getTravelId(), travelText);
                setTitleSpan(travelText);
            }
        }
    }

    /**
     * Needs travel to be non-null. Returns early when the travel has no cover image.
     */
    final void loadCoverImage() {
        if (travel.getCoverImage() == null) {
            return;
        }
        // A new loader is made when no cover has been cached, when the cover's image id changed
        // (for example after a crop result), or when there is no loader yet. Otherwise an earlier
        // download is reused.
        if(cachedCover == null || cachedCover.getImageId() != travel.getCoverImage().getImageId() || coverLoader == null) {
            coverLoader = new CoverImageLoader(EditActivity.this);
            cachedCover = travel.getCoverImage();
        }
        // A loader that already holds a bitmap is applied directly to the header image and the
        // blurred backdrop, which skips a second download.
        if(coverLoader.bitmap != null) {

            if(coverView != null) {
                coverView.setImageBitmap(coverLoader.bitmap);
            }
            if(coverBlurView != null) {
                coverBlurView.setImageBitmap(coverLoader.blurBitmap);
            }
        } else {
            // Loads the cover from its file URL at a 250x250 target size; coverLoader is the
            // callback that receives the bitmap.
            ImageLoader.getInstance().loadImage(FileUtils.toFileUrl(travel.getCoverImage().getUrl()), new ImageSize(250, 250), coverLoader);
        }
    }

    /**
     * Only a non-empty title that differs ignoring case is stored and marks the travel modified.
     * Changing "paris" to "Paris" is ignored. The header is redrawn and the panel hidden in every
     * case.
     */
    final void saveTitle() {
        String title = titleEdit.getText().toString();
        if (!TextUtils.isEmpty(title) && !title.equalsIgnoreCase(travel.getTitle()))  {
            travel.setTitle(title);
            modified = true;
        }
        showTravelTitle(travel);
        hideTitleEditor();
    }

    /**
     * Shows the panel with its animation only if it isn't already visible, so repeated taps don't
     * restart the animation. It then fills in the current title, focuses the field and opens the
     * soft keyboard.
     */
    private void showTitleEditor() {
        titleTextSize = 18;
        titleEdit.setTypeface(TujiApp.getInstance().getTitleTypeface());
        titleEdit.setTextSize(24);

        if(editPanel.getVisibility()  != View.VISIBLE) {
            editPanel.setVisibility(View.VISIBLE);
            editPanel.startAnimation(showAnimation);
        }
        String title = travel.getTitle();
        titleEdit.setText(title);

        if (title != null) {
            // Puts the cursor after the existing title; a null title gives an empty field with the
            // cursor at 0.
            titleEdit.setSelection(titleEdit.length());
        } else {
            titleEdit.setSelection(0);
        }
        titleEdit.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(titleEdit, 0);

        // Also refreshes the cover and blurred cover images shown while the editor is open.
        loadCoverImage();
    }

    /**
     * Does nothing when the panel is already hidden; otherwise it plays the hide animation and
     * closes the keyboard opened by showTitleEditor.
     */
    private void hideTitleEditor() {
        if (editPanel.getVisibility() == View.VISIBLE) {
            editPanel.setVisibility(View.GONE);
            editPanel.startAnimation(hideAnimation);

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(titleEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Inflates the grid header without a parent, fills a HeaderHolder with its views and stores
     * the holder as the layout's tag, where updateHeader reads it back.
     */
    private void initHeader() {
        WindowManager wm =  this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        headerLayout = LayoutInflater.from(this).inflate(R.layout.header_image, null);

        headerHolder = new HeaderHolder(this);
        headerHolder.coverImage = (ImageView)headerLayout.findViewById(R.id.cover_image);
        headerHolder.titleText = (TextView)headerLayout.findViewById(R.id.text_title);
        headerHolder.titleText.setTypeface(TujiApp.getInstance().getTitleTypeface());
        headerHolder.titleText.setOnClickListener(this);

        headerHolder.dateText = (TextView)headerLayout.findViewById(R.id.text_date);
        headerHolder.dayCountText = (TextView)headerLayout.findViewById(R.id.text_day_count);
        headerHolder.footMarkCountText = (TextView)headerLayout.findViewById(R.id.text_footmark_count);
        headerHolder.sceneCountText = (TextView)headerLayout.findViewById(R.id.text_scene_count);

        headerHolder.dateRow = headerLayout.findViewById(R.id.row_date);
        headerHolder.actionButton = headerLayout.findViewById(R.id.action_add);
        // The header is 60% of the usable width. Example: a 1080px screen, grid padding of 20px on
        // each side and no header padding give (1080 - 40 - 0) * 0.6 = 624px.
        headerHeight =  (int)((screenWidth - gridView.getPaddingRight() - gridView.getPaddingLeft() - (headerLayout.getPaddingLeft()+headerLayout.getPaddingRight()))*0.6f);
        headerHolder.headerClickArea = headerLayout.findViewById(R.id.imageArea);
        ViewUtils.setSize(headerHolder.headerClickArea, ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
        // The overlay gets the same height as the header's click area, so the offsets computed in
        // onScroll line up with the header.
        ViewUtils.setSize(overlayView, ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
        headerHolder.headerClickArea.setOnClickListener(new HeaderClickListener(this));
        headerHolder.actionButton.setOnClickListener(new HeaderActionListener(this));

        headerLayout.findViewById(R.id.header_mask).setVisibility(View.VISIBLE);
        headerLayout.setTag(headerHolder);
    }

    /**
     * Skipped until both the travel and the header exist. It recomputes every header text from the
     * travel on each call.
     */
    private void updateHeader() {
        if(travel != null && headerLayout != null) {
            HeaderHolder headerHolder = (HeaderHolder)headerLayout.getTag();

            // The day count is inclusive, and abs makes the order of start and end irrelevant. A
            // trip that starts and ends on the same day gives 0 + 1 = 1 day.
            long days = Math.abs(HolidayTable.daysBetween(travel.getEndTime(), travel.getStartTime(), travel.getIsCheckTime())) + 1;
            headerHolder.dayCountText.setText(days + context.getString(R.string.unit_day));

            List<FootMark> footMarkList = travel.getFootMarks();
            // The footmark count includes every footmark, but the loop below counts only scenes
            // marked selected (1). Footmarks with selections [1,0] and [1] show 2 footmarks and 2
            // scenes.
            headerHolder.footMarkCountText.setText(footMarkList.size() + context.getString(R.string.unit_foot_mark));
            int sceneCount = 0;
            for(FootMark footMark : footMarkList) {
                for(Scene scene : footMark.getScenes()) {
                    if(scene.getSelected() == 1) {
                        sceneCount ++;
                    }
                }
            }
            headerHolder.sceneCountText.setText(sceneCount + context.getString(R.string.unit_scene));

            showTravelTitle(travel);
            headerHolder.dateText.setText(HolidayTable.formatDate(travel.getStartTime()));
            TravelManager.showCover(headerHolder.coverImage, travel, new ActivityBitmapCallback(this));
        }
    }

    /**
     * Records the tip as shown before displaying it. Needs at least eleven laid-out grid children,
     * and a tips_hand background that is an AnimationDrawable.
     */
    final void showDragTips() {
        HelpPrefs.getInstance().markShown("drag_tips");

        if(dragTipsView.getVisibility() != View.VISIBLE) {
            dragTipsView.setVisibility(View.VISIBLE);
            dragTipsView.setOnTouchListener(new TouchBlocker(this));
            // The tip row is placed over the grid child at index 10. Its window Y is shifted up by
            // the status bar height to match the tips layout's coordinates.
            View gtView = gridView.getChildAt(10);
            int[] xy = new int[2];
            gtView.getLocationInWindow(xy);
            View gtRow = findViewById(R.id.tips_row);
            gtRow.setX(xy[0]);
            gtRow.setY(xy[1]-ViewUtils.getStatusBarHeight());
            View gtHand = findViewById(R.id.tips_hand);
            Drawable gtAni = gtHand.getBackground();
            ((AnimationDrawable)gtAni).start();
            findViewById(R.id.tips_finish).setOnClickListener(new HideViewClickListener(this));
        }
    }

    /**
     * Posts AnimatedRunnable half a second later through a Handler bound to the calling thread's
     * looper, which is the UI thread when called from initViews.
     */
    private void scheduleInitialScroll() {
        Handler handler = new Handler();
        Runnable myRunnable = new AnimatedRunnable(this);
        handler.postDelayed(myRunnable, 500);
    }

    /**
     * Reloads the grid and header after the travel changes. A local travel with no cover first
     * asks TravelManager to refresh the cover of its stored copy.
     */
    private void refreshAfterEdit() {

        if(travel != null) {
            if(travel.getCoverImage() == null && local) {
                TravelManager.getInstance().refreshCover(TravelManager.getInstance().getTravel(travel.getTravelId()));
            }
            if (gridView.getVisibility() == View.VISIBLE) {
                // The grid is reloaded only while it is visible. startOffset is used once, and a
                // non-negative returned position is scrolled to the top of the grid.
                int scrollTo = gridAdapter.loadTravel(travel, startOffset);
                startOffset = -1;
                if (scrollTo >= 0) {
                    gridView.smoothScrollToPositionFromTop(scrollTo, 0);
                }
            }
            updateHeader();
        }
    }
    /**
     * Rebuilds travel's footmarks from the current grid order after drag and drop. Only type 2
     * items, which are scenes, are used. A new footmark starts whenever day changes from the
     * previous scene item. Footmarks left with no scenes are dropped.
     */
    private void collectFootMarks() {
        List<GridItem> gridItems = gridAdapter.getGridItems();
        List<FootMark> footMarkList = new ArrayList<FootMark>();
        int currentDay = -1;
        FootMark currentFootMark = null;
        // Example: scene items on days 1, 1 and 2 (A, B, C) give two footmarks, {A, B} and {C}.
        // Items of other types between them are skipped without breaking a run.
        for(int i = 0; i < gridItems.size(); i++) {
            GridItem gridItem = gridItems.get(i);
            if(gridItem.type == 2) {
                if(gridItem.day != currentDay) {
                    if (currentFootMark != null && currentFootMark.getScenes().size() > 0) {
                        footMarkList.add(currentFootMark);
                    }
                    currentFootMark = gridItem.footMark;
                    // Each footmark's scene list is replaced rather than appended to, so scenes
                    // keep only the order they have in the grid.
                    currentFootMark.setScenes(new ArrayList<Scene>());
                    currentDay = gridItem.day;
                }
                if (currentFootMark != null) {
                    currentFootMark.getScenes().add(gridItem.scene);
                }
            }
        }
        if(currentFootMark != null && currentFootMark.getScenes().size() > 0) {
            footMarkList.add(currentFootMark);
        }
        travel.setFootMarks(footMarkList);
    }

    /**
     * Unlike the local path, onClick neither sets a result nor finishes after this call; that is
     * left to SyncCallback once TravelCache finishes saving.
     */
    private void syncRemoteTravel() {
        TravelCache.saveTravel(travel, this, new SyncCallback(this));
    }

    /**
     * Flags the DB info row as modified when one exists, saves the travel and caches each footmark
     * and scene, counting selected scenes along the way.
     */
    private void saveLocalTravel() {
        DBTravelInfo dbTravelInfo = DBTravelInfo.get(travelId);
        if (dbTravelInfo != null) {
            dbTravelInfo.setModified(1);
            dbTravelInfo.save();
        }

        TravelManager.getInstance().saveTravel(travel);
        int selectScene = 0;
        for (FootMark footMark : travel.getFootMarks()) {
            TravelManager.getInstance().cacheFootMark(footMark);
            for (Scene scene : footMark.getScenes()) {
                int selected = scene.getSelected();
                TravelManager.getInstance().cacheScene(scene);
                if (selected == 1) {
                    selectScene++;
                }
            }
        }
        // The edited fields are copied onto a fresh copy fetched from TravelManager, which
        // DBTravel then writes. With no selected scene at all, that copy is also hidden.
        Travel newTravel = TravelManager.getInstance().getTravel(travelId);
        if (selectScene == 0) {
            newTravel.setStatus(Travel.STATUS_HIDE);
        }
        newTravel.setFootMarks(travel.getFootMarks());
        newTravel.setCoverFilterImage(travel.getCoverFilterImage());
        newTravel.setCoverImage(travel.getCoverImage());
        newTravel.setCropRect(travel.getCropRect());
        newTravel.setTitle(travel.getTitle());
        newTravel.setStartTime(travel.getStartTime());
        newTravel.setEndTime(travel.getEndTime());
        newTravel.setTheme(travel.getTheme());
        newTravel.setAudio(travel.getAudio());
        new DBTravel(newTravel).save();
    }

    /**
     * Back is handled in priority order: first an open gallery fragment, then the open title
     * editor, then the default behaviour.
     */
    @Override
    public void navigateBack() {
        if(getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate();
            if (galleryFragment != null) {
                if (galleryFragment.isSelectionChanged()) {
                    // Only redraws the grid and marks the travel modified when the gallery reports
                    // a changed selection.
                    gridAdapter.notifyDataSetChanged();
                    modified = true;
                }
                // Scrolls so that the scene last shown in the gallery sits about six items below
                // the top. Position 20 scrolls to 14, position 3 clamps to 0, and a position of 0
                // or less causes no scroll.
                int position = gridAdapter.positionOfScene(galleryFragment.currentSceneId());
                if (position > 0) {
                    position -= 6;
                    if (position < 0) {
                        position = 0;
                    }
                    gridView.smoothScrollToPositionFromTop(position, 0);
                }
            }
        } else if(editPanel.getVisibility() == View.VISIBLE) {
            hideTitleEditor();
        } else {
            super.navigateBack();
        }
    }

    /**
     * Before closing, scrolls the grid back to the top over 100 ms per position of the first
     * visible item, capped at 400 ms. It then finishes 100 ms after that. First visible position 2
     * gives 200 ms of scrolling and finishing at 300 ms; position 0 gives no scroll and finishing
     * at 100 ms.
     */
    @Override
    public void finish() {
        int firstVisible = gridView.getFirstVisiblePosition();
        int page = 400;
        int count = firstVisible * 100;
        if(count <= page) {
            page = count;
        }
        gridView.smoothScrollToPositionFromTop(0, 0,page);
        Handler handler = new Handler();
        Runnable runnable = new FinishDelayRunnable(this);
        handler.postDelayed(runnable, page+100);

    }

    // Closes the activity once the scroll-back animation has run.
    void superFinish() {
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results other than OK are ignored, so a cancelled sub-activity leaves the travel
        // unchanged.
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == 0) {
                // coverChanged is set even when the result carries no extras; otherwise the cover,
                // crop rect and filter image are copied from the returned travel.
                coverChanged = true;
                if(intent != null && intent.getExtras() != null) {
                    Travel cropedTravel = (Travel)intent.getExtras().get("travel");
                    travel.setCoverImage(cropedTravel.getCoverImage());
                    travel.setCropRect(cropedTravel.getCropRect());
                    travel.setCoverFilterImage(cropedTravel.getCoverFilterImage());
                }
                refreshAfterEdit();
            } else if(requestCode == 3) {
                if(intent != null && intent.getExtras() != null) {
                    Travel cropedTravel = (Travel)intent.getExtras().get("travel");
                    travel.setTheme(cropedTravel.getTheme());
                    travel.setAudio(cropedTravel.getAudio());
                    modified = true;
                }
            } else if(requestCode == 4) {
                if (intent != null && intent.getExtras() != null) {
                    // AudioActivity returns an audio id. A positive id becomes an Audio holding
                    // only that id; zero or less clears the music.
                    long audioId = intent.getExtras().getLong("audio_id");
                    if (audioId > 0) {
                        Audio a = new Audio();
                        a.setAudioId(audioId);
                        travel.setAudio(a);
                    } else {
                        travel.setAudio(null);
                    }
                    modified = true;
                }
            } else if(requestCode == 1) {

                if(intent != null && intent.getExtras() != null) {
                    FootMark newFootMark = (FootMark) intent.getExtras().get("mark");
                    for (FootMark footMark : travel.getFootMarks()) {
                        if (footMark.getFootMarkId() == newFootMark.getFootMarkId()) {
                            footMark.setAddress(newFootMark.getAddress());
                            footMark.setLocation(newFootMark.getLocation());
                            modified = true;
                            Location l = travel.getLocation();
                            // The travel adopts this footmark's location only when it has none or
                            // its coordinates are invalid.
                            if (l == null || !l.isLatLongValid()) {
                                travel.setLocation(newFootMark.getLocation());
                            }
                            break;
                        }
                    }
                }

                refreshAfterEdit();


            } else if(requestCode == 2) {
                if(intent == null) {
                    return;
                }
                // Result from CreateActivity in add-day mode. Each returned FootMark is appended,
                // after which travel times are adjusted, footmarks re-sorted and the travel's
                // start and end reset to the first start and the last end. Other entries are
                // skipped.
                Object[] footMarkObj = (Object[])intent.getExtras().getSerializable("footmarks");
                if(footMarkObj != null) {
                    modified = true;
                    for(Object o : footMarkObj) {
                        if (o != null && o instanceof FootMark) {
                            List<FootMark> footMarkes = travel.getFootMarks();
                            footMarkes.add((FootMark) o);
                            TravelManager.getInstance().adjustTravelTimes(travel, false);
                            TravelManager.getInstance().sortFootMarks(footMarkes);
                            travel.setStartTime(footMarkes.get(0).getStartTime());
                            travel.setEndTime(footMarkes.get(footMarkes.size() - 1).getEndTime());
                        }
                    }
                    refreshAfterEdit();
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                // The back button returns OK only for a cover change. Other unsaved edits are
                // dropped without a result that would signal them.
                if(coverChanged) {
                    setResult(Activity.RESULT_OK);
                } else {
                    setResult(Activity.RESULT_CANCELED);
                }
                finish();
                break;
            case R.id.button_save:
                // Always rebuilds the footmarks from the grid order first, so the travel matches
                // what the user sees before the flags decide whether to save.
                collectFootMarks();

                // A local travel is saved and finished synchronously. A remote one with changes is
                // handed to syncRemoteTravel, and without changes it is cancelled and finished
                // here.
                if (local) {
                    if (modified || coverChanged) {
                        saveLocalTravel();
                        setResult(Activity.RESULT_OK);
                    } else {
                        setResult(Activity.RESULT_CANCELED);
                    }
                    finish();
                } else {
                    if (!modified && !coverChanged) {
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                    } else {
                        syncRemoteTravel();
                    }
                }

                break;
            case R.id.text_title:
                showTitleEditor();
                break;
            case R.id.edit_clear:
                titleEdit.setText("");
                break;
            case R.id.edit_hide:
                hideTitleEditor();
                break;
            case R.id.edit_save:
                saveTitle();
                break;
            case R.id.menu_addday:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("mode_add", true);
                bundle.putSerializable("travel", travel);
                intent.putExtras(bundle);
                intent.setClass(context, CreateActivity.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.menu_theme:
                Intent intentTheme = new Intent();
                Bundle themeBundle = new Bundle();
                themeBundle.putSerializable("travel", travel);
                intentTheme.putExtras(themeBundle);
                intentTheme.setClass(context, ThemeActivity.class);
                startActivityForResult(intentTheme, 3);
                break;
            case R.id.menu_music:
                Intent intentAudio = new Intent();
                Bundle audioBundle = new Bundle();

                Audio a = travel.getAudio();
                // Sends -1 when no music is set, so AudioActivity gets a valid long either way.
                audioBundle.putLong("audio_id", a != null ? a.getAudioId() : -1);
                intentAudio.putExtras(audioBundle);
                intentAudio.setClass(context, AudioActivity.class);
                startActivityForResult(intentAudio, 4);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        // Height the header overlay shrinks to; onScroll clamps to it.
        collapsedHeight = getResources().getDimensionPixelSize(R.dimen.pager_small_height);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                startOffset = bundle.getLong("start_offset", -1);
                startPosition = bundle.getInt("start_offset", 0);
                travelId = bundle.getLong("id");
                local = bundle.getBoolean("isLocal", true);
                if (local) {
                    travel = TravelManager.getInstance().getTravel(travelId);
                } else {
                    travel = TravelCache.getInstance().getTravel(travelId);
                }
            }
        }

        // Loaded here for showTitleEditor and hideTitleEditor, which play them on the edit panel.
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.edit_show);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.edit_hide);

        initViews();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(visibleItemCount == 0) {
            // With nothing visible there is no child to measure, so the overlay is just made
            // transparent.
            overlayView.setAlpha(0);
        } else {
            if (firstVisibleItem == 0) {
                int scrollY = headerHeight + view.getChildAt(0).getTop();
                if (scrollY <= collapsedHeight) {
                    scrollY = collapsedHeight;
                }
                overlayView.setTranslationY(scrollY - headerHeight);
                float alpha = (headerHeight - scrollY) * 1.0f / (headerHeight - collapsedHeight);
                overlayView.setAlpha(alpha);
            } else {
                overlayView.setTranslationY(collapsedHeight - headerHeight);
                overlayView.setAlpha(1f);
            }
        }
    }

    /**
     * Required by the interface; only onScroll drives the overlay.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
