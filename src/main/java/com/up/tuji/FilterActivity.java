/*
 * Previews filters on one scene's image and saves the chosen filter. The "scene" and "travel"
 * extras and the "cover" flag pick one of three save paths. Cover mode returns only the filter
 * type to the caller. A local travel updates the scene held by TravelManager, saves it and marks
 * the travel info modified. A remote travel sets the filter on the matching scene inside the
 * travel's footmarks and saves through TravelCache. The source image is loaded with ImageLoader,
 * and filtered bitmaps arrive through onBitmapReady into the image switcher.
 */
package com.up.tuji;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.up.tuji.adapter.FilterAdapter;
import com.up.tuji.client.metadata.FilterImage;
import com.up.tuji.client.metadata.FootMark;
import com.up.tuji.client.metadata.Scene;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.db.model.DBScene;
import com.up.tuji.db.model.DBTravelInfo;
import com.up.tuji.display.CachingBitmapDisplayer;
import com.up.tuji.util.BitmapCallback;
import com.up.tuji.util.DensityUtils;
import com.up.tuji.util.FileUtils;
import com.up.tuji.util.ImageFilters;
import com.up.tuji.util.TravelCache;
import com.up.tuji.util.TravelManager;
import com.up.tuji.view.TouchImageSwitcher;

import it.sephiroth.android.library.widget.HListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FilterActivity extends TActivity implements View.OnClickListener, BitmapCallback {

    View listContainer;
    private TouchImageSwitcher imageSwitcher;
    FilterAdapter filterAdapter;
    private Scene scene;
    private List<Scene> scenes = new ArrayList<>();
    HListView filterList;
    private Travel travel;
    private GestureDetector gestureDetector;
    /**
     * Handed to ImageFilters together with the scene's image URL each time a filter is requested.
     */
    Bitmap sourceBitmap;
    View bottomBar;
    private View filterToggle;

    // flags
    private boolean isLocal = true; // 是否本地旅行
    /**
     * When set, save only reports the selected type and touches neither TravelManager nor storage.
     */
    private boolean coverMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_filter);

        Intent intent = getIntent();
        if(intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                scene = (Scene) bundle.getSerializable("scene");

                Serializable serializable = bundle.getSerializable("travel");
                if(serializable != null && serializable instanceof Travel){
                    travel = (Travel) serializable;
                    // Any value other than 1 makes the travel remote, so saves go through
                    // TravelCache.
                    isLocal = travel.getIsLocal() == 1;
                }

                coverMode = bundle.getBoolean("cover", false);
            }
        }

        filterList = (HListView) findViewById(R.id.filter_list);
        listContainer = findViewById(R.id.filter_list_container);
        imageSwitcher = (TouchImageSwitcher) findViewById(R.id.filter_image);

        filterAdapter = new FilterAdapter(this);
        // A negative index leaves the list at its start.
        int index = filterAdapter.setScene(scene);
        if(index >= 0) {
            filterList.setSelection(index);
        }

        gestureDetector = new GestureDetector(this, new FilterGestureListener(this));

        filterList.setOnItemClickListener(new FilterItemClickListener(this));

        bottomBar = findViewById(R.id.bottom_bar);
        filterToggle = findViewById(R.id.filter_toggle);
        filterToggle.setOnClickListener(this);

        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.title_save).setOnClickListener(this);

        loadImage2();
    }

    /**
     * Lets other classes in the package ask for a filtered bitmap without the private method being
     * exposed.
     */
    static void loadFilteredImage(FilterActivity activity, int type) {
        activity.loadFilteredImage(type);
    }

    private void loadFilteredImage(int type) {
        // The result arrives later through onBitmapReady, because this activity is passed as the
        // BitmapCallback. The 640x640 target matches the first load.
        ImageFilters.loadFilteredBitmap(sourceBitmap, scene.getImage().getUrl(), type, new ImageSize(640, 640), this);
    }

    /**
     * The source is cached in memory and on disk, decoded as ARGB_8888, rotated by its EXIF data
     * and downsampled by powers of two toward 640x640. FilterImageLoadListener receives the
     * outcome.
     */
    private void loadImage2() {
        String url = FileUtils.toFileUrl(scene.getImage().getUrl());
        ImageSize targetSize = new ImageSize(640, 640);

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisc(true);
        builder.bitmapConfig(Bitmap.Config.ARGB_8888);
        builder.showImageOnLoading(null);
        builder.displayer(new CachingBitmapDisplayer());
        builder.considerExifParams(true);
        builder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);

        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.loadImage(url, targetSize, builder.build(), new FilterImageLoadListener(this));
    }

    private void animateFilterPanel() {
        // Hides the toggle, slides the list in, and animates two layout sizes from 0: the bottom
        // bar's to 100 dp and the list container's to filter_list_width. Each animator's listeners
        // get the LayoutParams object they change.
        filterToggle.setVisibility(View.GONE);

        final Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        filterList.setVisibility(View.VISIBLE);
        filterList.startAnimation(anim);

        ViewGroup.LayoutParams clp = bottomBar.getLayoutParams();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, DensityUtils.dpToPx(100.0F));
        valueAnimator.addListener(new FilterCollapseAnimatorListener(this, clp));
        valueAnimator.addUpdateListener(new FilterCollapseAnimatorUpdater(this, clp));
        valueAnimator.start();

        ViewGroup.LayoutParams llp = listContainer.getLayoutParams();
        ValueAnimator valueAnimator2 = ValueAnimator.ofInt(0, getResources().getDimensionPixelSize(R.dimen.filter_list_width));
        valueAnimator2.addListener(new FilterExpandAnimatorListener(this, llp));
        valueAnimator2.addUpdateListener(new FilterExpandAnimatorUpdater(this, llp));
        valueAnimator2.start();


    }

    @Override
    public void finish() {
        // overridePendingTransition takes effect here because it follows finish, and it applies to
        // every exit path.
        super.finish();

        // Override transitions: we don't want the normal window animation in addition
        // to our custom one
        overridePendingTransition(R.anim.fade_in, R.anim.slide_out_right);
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        imageSwitcher.showBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.title_back:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.filter_toggle:
                animateFilterPanel();
                break;
            case R.id.title_save:
                // Saving the filter the scene already has counts as a cancel, and nothing is
                // written. A scene with no filter always saves the selection.
                if(scene.getFilterImage() != null && scene.getFilterImage().getType() == filterAdapter.getSelectedFilterType()) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    break;
                }
                FilterImage filterImage = new FilterImage();
                filterImage.setType(filterAdapter.getSelectedFilterType());

                if(coverMode) {
                    Intent coverIntent = new Intent();
                    Bundle coverBundle = new Bundle();
                    coverBundle.putInt("type", filterAdapter.getSelectedFilterType());
                    coverIntent.putExtras(coverBundle);
                    setResult(Activity.RESULT_OK, coverIntent);
                    finish();
                } else {
                    if(isLocal) {
                        // 修改travel
                        Scene targetScene = TravelManager.getInstance().getScene(scene.getSceneId());
                        targetScene.setFilterImage(filterImage);

                        // 保存到数据库
                        new DBScene(targetScene).save();

                        // 更新DBTravelInfo
                        DBTravelInfo info = DBTravelInfo.get(travel.getTravelId());
                        // Without a travel info row, the scene is still saved but nothing is
                        // marked modified.
                        if (info != null) {
                            info.setModified(1);
                            info.save();
                        }

                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        // 网络提交
                        List<FootMark> footMarks = travel.getFootMarks();
                        // Only the first scene with a matching id, across all footmarks, is
                        // updated. This branch does not finish the activity; FilterTravelCallback
                        // receives the save outcome.
                        for (FootMark footMark: footMarks) {
                            boolean found = false;
                            for (Scene s : footMark.getScenes()) {
                                if (s.getSceneId() == scene.getSceneId()) {
                                    s.setFilterImage(filterImage);
                                    found = true;
                                    break;
                                }
                            }
                            if (found) break;
                        }

                        // 保存travel
                        TravelCache.saveTravel(travel, this, new FilterTravelCallback(this));
                    }

                }
                break;
        }
    }
}
