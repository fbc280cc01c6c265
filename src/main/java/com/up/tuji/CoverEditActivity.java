/*
 * Lets the user pick a travel's cover scene, drag the cover inside a frame that is 0.6 as tall as
 * it is wide, and save the visible part as a fractional crop rectangle. The travel arrives in the
 * "travel" extra. refreshCover gives it to SceneAdapter, takes its cover image and calls
 * showCover, which runs computeLayout to size and place the image and then loads it with the cover
 * filter. Each TravelManager notification while resumed reruns refreshCover. A filter result
 * stores the chosen type and redraws, and save writes the crop into the travel and returns it with
 * RESULT_OK.
 */
package com.up.tuji;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.up.tuji.adapter.SceneAdapter;
import com.up.tuji.client.metadata.FilterImage;
import com.up.tuji.client.metadata.Image;
import com.up.tuji.client.metadata.Rect;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.util.FileUtils;
import com.up.tuji.util.ImageFilters;
import com.up.tuji.util.TravelManager;
import com.up.tuji.util.ViewUtils;

import java.util.Observable;
import java.util.Observer;

public class CoverEditActivity extends TActivity implements View.OnClickListener, Observer {

    private GridView sceneGrid;
    ImageView coverView;
    private View coverContainer;
    Travel travel;
    Image coverImage;

    // SCREEN & LAYOUT
    private int screenWidth;
    /**
     * containerWidth and containerHeight are the frame's inner size after padding. For example, a
     * 1080 px screen with 16 px padding on every side gives a 1080x648 frame and a 1048x616
     * container.
     */
    private int containerWidth;
    private int containerHeight;
    int imageWidth;
    int imageHeight;
    float offsetX;
    float offsetY;
    /**
     * minOffsetX and minOffsetY are the most negative allowed offsets. computeLayout keeps each
     * offset in the range [minOffset, 0] so that the image always covers the container.
     */
    float minOffsetX;
    float minOffsetY;
    /**
     * True when the image is scaled to the container width and can only slide vertically. saveCrop
     * uses it to choose which crop side is 1.
     */
    private boolean fitWidth = true;

    // Cover image
    Bitmap coverBitmap;

    SceneAdapter sceneAdapter;

    private long travelId;

    /**
     * Set in onActivityResult once a filter type has been applied to the cover.
     */
    boolean edited = false;

    private void initViews() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        coverContainer = findViewById(R.id.cover_container);
        // The frame's height is 0.6 of the screen width.
        ViewUtils.setSize(coverContainer, screenWidth, (int) (screenWidth * 0.6F));
        containerWidth = screenWidth - coverContainer.getPaddingLeft() - coverContainer.getPaddingRight() ;

        containerHeight = (int) (screenWidth * 0.6F - coverContainer.getPaddingTop() - coverContainer.getPaddingBottom());

        sceneGrid = (GridView) findViewById(R.id.scene_gallery);
        coverView = (ImageView) findViewById(R.id.cover_image);

        sceneAdapter = new SceneAdapter(context, screenWidth);
        sceneGrid.setAdapter(sceneAdapter);

        sceneGrid.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        sceneGrid.setOnItemClickListener(new CoverEditItemClickListener(this));

        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.title_save).setOnClickListener(this);

        findViewById(R.id.cover_touch_area).setOnTouchListener(new CoverDragListener(this));
    }

    final void showCover() {
        // coverBitmap is cleared before each load. When the travel has no cover image, it stays
        // null and the view keeps its old size and position.
        coverBitmap = null;
        if(coverImage != null) {

            // 滑动位置
            computeLayout();

            ViewUtils.setSize(coverView, imageWidth, imageHeight);
            coverView.setX(offsetX);
            coverView.setY(offsetY);

            // Filter type 0 is passed when the travel has no cover filter image.
            int filterType = 0;

            if(travel.getCoverFilterImage() != null) {
                filterType = travel.getCoverFilterImage().getType();
            }
            String url = FileUtils.toFileUrl(coverImage.getUrl());
            ImageFilters.displayFiltered(url, coverView, new ImageSize(640, 640), filterType, new CoverImageLoadListener(this));
        }
    }

    private void refreshCover() {
        if(travel != null) {
            // setTravel returns a position, and the grid is scrolled one item before it, clamped
            // at 0. For example, a return of 5 gives selection 4, and a return of 0 or 1 gives 0.
            int selection = sceneAdapter.setTravel(travel) - 1;
            if(selection <= 0) {
                selection = 0;
            }
            sceneGrid.setSelection(selection);

            this.coverImage = travel.getCoverImage();
            showCover();

        } else {
            // Without a travel there is nothing to edit, so the screen closes at once.
            finish();
        }
    }

    private void saveCrop() {

        // The offset is turned into a fraction of the scaled image. The !(x > 0) form also turns
        // NaN or a negative value into 0. For example, with fitWidth, imageWidth 1000, imageHeight
        // 1500 and a view Y of -300, the crop is top 0.2, width 1 and height 1000*0.6/1500 = 0.4.
        float left = -coverView.getX() / imageWidth;
        if(!(left > 0)) left = 0;
        float top = -coverView.getY() / imageHeight;
        if(!(top > 0)) top = 0;
        float width;
        float height;
        if(fitWidth) {
            width = 1;
            height = imageWidth * 0.6F / imageHeight;
        } else {
            height = 1;
            // In fit-height mode imageHeight equals containerHeight. For example, imageHeight 600
            // and imageWidth 2000 give width 600/1200 = 0.5.
            width = imageHeight / (imageWidth * 0.6F);
        }
        Rect cropRect = new Rect();
        cropRect.setX(left);
        cropRect.setY(top);
        cropRect.setWidth(width);
        cropRect.setHeight(height);
        travel.setCropRect(cropRect);
    }

    @Override
    public void navigateBack() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cover_edit);

        Intent intent = getIntent();
        if(intent != null) {
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                // If the extras are missing, travel stays null, and refreshCover then finishes the
                // activity.
                travel = (Travel) bundle.getSerializable("travel");
                travelId = travel.getTravelId();
            }
        }

        initViews();

        refreshCover();
    }

    public void computeLayout() {
        // The container ratio is compared with the image ratio. A 1000x600 container (ratio 1.67)
        // with a 3000x4000 image (ratio 0.75) fits width: imageHeight = 1333, minOffsetY = -733,
        // and the image starts centred at offsetY = -366. A 4000x1000 image (ratio 4) fits height
        // instead: imageWidth = 2400, minOffsetX = -1400, offsetX = -700.
        float imageRatio = 1.0f * coverImage.getWidth() / coverImage.getHeight();
        imageWidth = containerWidth;
        imageHeight = containerHeight;
        if(1.0f * containerWidth / containerHeight > imageRatio) {
            // image fit width
            fitWidth = true;
            imageHeight = (int) (containerWidth / imageRatio); // image height must be bigger than container height
            minOffsetY = containerHeight - imageHeight;
            offsetY = minOffsetY / 2;
            offsetX = 0;
            minOffsetX = 0;
        } else {
            // image fit height
            fitWidth = false;
            imageWidth = (int) (imageRatio * containerHeight);
            minOffsetX = containerWidth - imageWidth;
            offsetX = minOffsetX / 2;
            offsetY = 0;
            minOffsetY = 0;
        }

        Rect cropRect = travel.getCropRect();
        // A valid saved crop replaces the centred default, with offset = -fraction × scaled size.
        // For example, crop Y 0.2 with imageHeight 1333 gives offsetY -266.6.
        if(cropRect != null && cropRect.isRectValid()) {
            offsetX = -cropRect.getX() * imageWidth;
            offsetY = -cropRect.getY() * imageHeight;
        }

        // Clamping to [minOffset, 0] pulls back a crop that was saved for another size, so no
        // image edge moves inside the container.
        offsetX = offsetX < 0 ? offsetX : 0;
        offsetY = offsetY < 0 ? offsetY : 0;
        offsetX = offsetX > minOffsetX ? offsetX : minOffsetX;
        offsetY = offsetY > minOffsetY ? offsetY : minOffsetY;
    }

    @Override
    public void onPause() {
        // Paired with addObserver in onResume, so refreshCover only runs while the activity is in
        // the foreground.
        TravelManager.getInstance().deleteObserver(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        TravelManager.getInstance().addObserver(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.title_back:
                navigateBack();
                break;
            case R.id.title_save:
                // saveCrop reads coverView's current position, so it must run before the travel is
                // packed into the result.
                saveCrop();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("travel", travel);
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any OK result with extras is taken as a filter choice. getInt yields 0 when "type" is
        // missing.
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Bundle resultBundle = data.getExtras();
            int type = resultBundle.getInt("type");
            FilterImage filterImage = new FilterImage();
            filterImage.setType(type);
            travel.setCoverFilterImage(filterImage);
            showCover();
            edited = true;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Reloads from this activity's own travel object, not from a travel held by TravelManager.
        refreshCover();
    }
}
