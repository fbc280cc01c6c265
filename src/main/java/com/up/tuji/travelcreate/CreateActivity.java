/*
 * Screen for picking photos, either to build a new travel or to add footmarks to an existing one.
 * onCreate reads mode_add and an optional travel from the extras, then initViews wires the
 * thumbnail grid and album list, queries MediaStore for albums and loads the first selection. The
 * items list is shared with ThumbnailClickHandler and CreateGalleryFragment; selection flags they
 * set on its ImageItem objects are read by collectFootMarks when OK is pressed. In add mode the
 * chosen footmarks go back to the caller; otherwise a new travel is saved, its id is returned and
 * StoryActivity opens on it.
 */
package com.up.tuji.travelcreate;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.up.tuji.R;
import com.up.tuji.StoryActivity;
import com.up.tuji.TActivity;
import com.up.tuji.TujiApp;
import com.up.tuji.client.metadata.FootMark;
import com.up.tuji.client.metadata.Image;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.db.model.DBImage;
import com.up.tuji.util.TravelManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreateActivity extends TActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * Package access so ThumbnailClickHandler can look up tapped items.
     */
    TravelImageAdapter thumbAdapter;
    /**
     * One list reused across album switches; selectBucket clears and refills it, and the ImageItem
     * objects in it are the same ones the gallery fragment shows.
     */
    List<ImageItem> items = new ArrayList<ImageItem>();
    private GridView gridView;
    private ViewGroup previewContainer;
    private View previewView;
    /**
     * Grid position whose view is copied into the preview container; set by onScroll.
     */
    private int previewPosition;
    private ListView bucketList;
    AlbumListAdapter bucketAdapter;
    /**
     * Null until the first selectBucket call; an empty string marks the all-images set from
     * TravelManager.
     */
    private String selectedBucketId = null;
    CreateGalleryFragment galleryFragment;
    private boolean addMode = false;
    /**
     * Travel passed in the extras, or null; the gallery fragment uses it to hide images already in
     * that travel.
     */
    Travel travel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            addMode = bundle.getBoolean("mode_add", false);
            Serializable t = bundle.getSerializable("travel");
            if (t != null && (t instanceof Travel)) {
                travel = (Travel) t;
            }
        }
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    void selectBucket(String bucketId) {
        // Re-selecting the current album is ignored, comparing ids case-insensitively; the first
        // call always proceeds because selectedBucketId starts as null.
        if (selectedBucketId != null && selectedBucketId.equalsIgnoreCase(bucketId)) {
            return;
        }
        List<Image> array = null;
        // A null or empty id loads all images from TravelManager; any other id loads that album's
        // images from the database.
        if (TextUtils.isEmpty(bucketId)) {
            selectedBucketId = "";
            array = TravelManager.getInstance().getImages();
        } else {
            selectedBucketId = bucketId;
            array = DBImage.getByBucketId(bucketId);
        }
        // Cleared and refilled in place so every holder of this list sees the new album.
        items.clear();
        if (array != null) {
            for (Image im : array) {
                ImageItem item = new ImageItem(0, im, im.getCreateTime());
                item.location = im.getLocation();
                items.add(item);
            }
        }
        thumbAdapter.setItems(items);
        // Returns the grid to its top so the new album starts at its first image.
        gridView.smoothScrollToPositionFromTop(0, 0);
    }

    private void initViews() {
        gridView = (GridView)findViewById(R.id.albumList);
        previewContainer = (ViewGroup)findViewById(R.id.previewContainer);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The adapter must exist before selectBucket runs at the end of this method, since
        // selectBucket hands it the items.
        thumbAdapter = new TravelImageAdapter(this, gridView, travel);
        thumbAdapter.setListener(new ThumbnailClickHandler(this));
        gridView.setAdapter(thumbAdapter);
        // Pauses image loading while scrolling and flinging, and forwards scroll events to this
        // activity's onScroll, which drives the preview.
        gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, this));
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnOk).setOnClickListener(this);
        findViewById(R.id.btnBucketList).setOnClickListener(this);
        bucketList = (ListView)findViewById(R.id.bucketNameList);
        bucketList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        bucketAdapter = new AlbumListAdapter(this);
        List<ImageBucket> buckets = queryBuckets();
        // setAlbums returns the bucket id used for the initial selection.
        String buk = bucketAdapter.setAlbums(buckets);
        bucketList.setAdapter(bucketAdapter);
        selectBucket(buk);
        bucketList.setOnItemClickListener(new BucketClickListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btnBack:
            this.setResult(RESULT_CANCELED);
            this.finish();
            break;
        case R.id.btnOk:
            // Null when no item is selected; then neither branch runs, no result is set, so the
            // caller gets RESULT_CANCELED.
            List<FootMark> footMarks = collectFootMarks();
            if (footMarks != null) {
                if (addMode) {
                    Intent result = new Intent();
                    Bundle bd = new Bundle();
                    // toArray gives an Object[] of the footmarks, stored under footmarks.
                    bd.putSerializable("footmarks", footMarks.toArray());
                    result.putExtras(bd);
                    this.setResult(RESULT_OK, result);
                } else {
                    // Local travel shadowing the field; only used in create mode.
                    Travel travel = new Travel();
                    travel.setFootMarks(footMarks);
                    TravelManager.getInstance().refreshTravel(travel);
                    travel.setIsUserCreate(1);
                    travel.setHasShowed(1);
                    travel.setStatus(Travel.STATUS_SHOW);
                    TravelManager.getInstance().saveTravel(travel);
                    // 是Travel对象，而不是对象ID
                    TravelManager.getInstance().addTravel(travel);
                    Intent result = new Intent();
                    Bundle bd = new Bundle();
                    // The new travel's id goes back as a one-element Long array under newIds and,
                    // below, to StoryActivity under id.
                    bd.putSerializable("newIds", new Long[]{ travel.getTravelId() });
                    result.putExtras(bd);
                    this.setResult(RESULT_OK, result);

                    Intent intent = new Intent();

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("id", travel.getTravelId());
                    intent.putExtras(bundle);
                    intent.setClass(context, StoryActivity.class);
                    this.startActivity(intent);
                }
            }
            // Reached whether or not anything was selected, so OK always closes this screen.
            this.finish();
            break;
        case R.id.btnBucketList:
            showBucketList();
            break;
        }
    }

    private void showBucketList() {
        // The visibility check keeps a repeated tap from replaying the slide-up animation.
        if (bucketList.getVisibility() != View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.bucketlist_slide_up);
            bucketList.setVisibility(View.VISIBLE);
            bucketList.startAnimation(animation);
        }
    }

    final void hideBucketList() {
        if (bucketList.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.bucketlist_slide_down);
            // INVISIBLE keeps the list in the layout while hidden; the slide-down runs on it after
            // the change.
            bucketList.setVisibility(View.INVISIBLE);
            bucketList.startAnimation(animation);
        }
    }

    private List<FootMark> collectFootMarks() {
        List<Image> sl = new ArrayList<Image>();
        for (ImageItem item : items) {
            if (item.selected) {
                sl.add(item.image);
            }
        }
        // Stays null rather than empty when nothing is selected, which onClick relies on to skip
        // saving; selected images keep grid order.
        List<FootMark> rv = null;
        if (sl.size() > 0) {
            rv = TravelManager.getInstance().buildFootMarks(sl);
        }
        return rv;
    }

    final void updatePreview() {
        // The preview view is detached first because a view can have only one parent; it is then
        // passed back as the convert view so the adapter can reuse it.
        previewContainer.removeAllViews();
        previewView = thumbAdapter.getImageView(previewPosition, previewView, gridView);
        previewContainer.addView(previewView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Parent of the item last used for the preview; compared by identity in onScroll.
     */
    private ImageItem lastPreviewItem = null;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (thumbAdapter != null) {
            ImageItem item = thumbAdapter.getItemAt(firstVisibleItem);
            if (item != null) {
                // The preview is rebuilt only when the first visible item belongs to another
                // parent than last time, not on every scroll frame; items with a null parent never
                // change it.
                if (item.parent != null && item.parent != lastPreviewItem) {
                    lastPreviewItem = item.parent;
                    previewPosition = firstVisibleItem;
                    updatePreview();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void navigateBack() {
        // A non-empty back stack means the gallery fragment is showing, so back closes it first.
        int n = getSupportFragmentManager().getBackStackEntryCount();
        if (n > 0) {
            getSupportFragmentManager().popBackStackImmediate();
            if (galleryFragment != null) {
                // Redraw the grid only when selections were changed in the gallery.
                if (galleryFragment.isChanged()) {
                    thumbAdapter.notifyDataSetChanged();
                }
                // Scroll so the image last viewed sits about six cells from the top; for example
                // position 20 selects 14, position 3 clamps to 0, and position 0 or below leaves
                // the grid alone.
                int pos = thumbAdapter.findPositionByImageId(galleryFragment.getCurrentImageId());
                if (pos > 0) {
                    pos -= 6;
                    if (pos < 0) pos = 0;
                    gridView.setSelection(pos);
                }
            }
        } else {
            // With the album list open, back only hides it; otherwise the default back handling
            // runs.
            if (this.bucketList.getVisibility() == View.VISIBLE) {
                this.hideBucketList();
            } else {
                super.navigateBack();
            }
        }
    }

    /**
     * Returns one ImageBucket per album from external storage, newest modified first, or an empty
     * list when the query returns no cursor or rows.
     */
    public List<ImageBucket> queryBuckets() {
        String[] projection = {
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.DATA
        };
        // 借助 selection 拼出 GROUP BY，每个相册只取一行
        String selection = "1) GROUP BY 1,(2";
        // GROUP BY 1,2 counts projection columns from one, so rows are grouped on bucket id and
        // bucket display name.
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
        ContentResolver resolver = TujiApp.getInstance().getContentResolver();
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = resolver.query(contentUri, projection, selection, null, sortOrder);
        List<ImageBucket> rv = new ArrayList<ImageBucket>();
        if (cursor != null && cursor.moveToFirst()) {
            int nameIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int idIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int pathIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            do {
                ImageBucket pa = new ImageBucket();
                pa.bucketName = cursor.getString(nameIndex);
                pa.bucketId = cursor.getString(idIndex);
                pa.coverPath = cursor.getString(pathIndex);
                rv.add(pa);
            } while (cursor.moveToNext());
        }
        // Closed on every path that got a cursor, including an empty result.
        if (cursor != null) {
            cursor.close();
        }
        return rv;

    }
}
