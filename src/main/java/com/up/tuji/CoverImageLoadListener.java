/*
 * When the cover bitmap finishes loading, CoverEditActivity stores it. If the bitmap's aspect
 * ratio differs from the size recorded on coverImage, the size is corrected on coverImage, on the
 * Image held by TravelManager (also saved to the database) and on the image of every scene that
 * DBScene links to the same image id. It then resizes coverView to the activity's
 * imageWidth/imageHeight and restores its offsets. The start, failure and cancel callbacks do
 * nothing.
 */
package com.up.tuji;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.up.tuji.client.metadata.Image;
import com.up.tuji.client.metadata.Scene;
import com.up.tuji.db.model.DBImage;
import com.up.tuji.db.model.DBScene;
import com.up.tuji.util.TravelManager;
import com.up.tuji.util.ViewUtils;

import java.util.List;

class CoverImageLoadListener implements ImageLoadingListener {
    final CoverEditActivity activity;

    CoverImageLoadListener(CoverEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        activity.coverBitmap = bitmap;
        if (activity.coverBitmap != null) {
            // Ratios are compared by cross-multiplying, with no division or truncation: a 1200x800
            // bitmap against a recorded 600x400 gives 800*600 == 1200*400, so nothing changes; a
            // recorded 600x600 gives 480000 vs 720000 and triggers the update.
            if (activity.coverBitmap.getHeight() * activity.coverImage.getWidth()
                    != activity.coverBitmap.getWidth() * activity.coverImage.getHeight()) {
                // The recorded size becomes the bitmap's pixel size itself, so the same bitmap
                // compares equal on a later load.
                activity.coverImage.setWidth(activity.coverBitmap.getWidth());
                activity.coverImage.setHeight(activity.coverBitmap.getHeight());
                Image image = TravelManager.getInstance().getImage(activity.coverImage.getImageId());
                if (image != null) {
                    image.setWidth(activity.coverImage.getWidth());
                    image.setHeight(activity.coverImage.getHeight());
                    new DBImage(image).save();
                }
                // Scenes are found in the database by image id, but only their in-memory copies
                // from TravelManager are changed in this loop.
                List<DBScene> list = DBScene.getByImageId(activity.coverImage.getImageId());
                if (list != null) {
                    for (DBScene dbScene : list) {
                        Scene scene = TravelManager.getInstance().getScene(dbScene.getId());
                        scene.getImage().setWidth(activity.coverImage.getWidth());
                        scene.getImage().setHeight(activity.coverImage.getHeight());
                    }
                }
                // Resizing and repositioning happen only in the mismatch branch; when the ratio
                // already matches, coverView is left as it was.
                ViewUtils.resize(activity.coverView, activity.imageWidth, activity.imageHeight);
                activity.coverView.setX(activity.offsetX);
                activity.coverView.setY(activity.offsetY);
            }
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
