/*
 * Runs in the background to reconcile TravelManager's images held by id with a fresh scan. Scanned
 * images not yet known are filtered and added, and known ones missing from the scan are deleted
 * inside one database transaction. The owner's running flag brackets the work, and the handler is
 * told the outcome: what 1 when anything changed, 3 when nothing did, 2 on any exception.
 */
package com.up.tuji.util;

import android.os.Message;

import com.up.tuji.client.metadata.Image;
import com.up.tuji.db.ActiveAndroid;

import java.util.ArrayList;
import java.util.List;

/***
 * 对比已有图片，删除已不存在的图片并添加新图片
 *
 */
class ImageSyncTask implements Runnable {

    final TravelManager owner;

    ImageSyncTask(TravelManager travelManager) {
        owner = travelManager;
    }

    @Override
    public void run() {
        try {
            owner.running = true;
            //*** sleep for a second
            Thread.sleep(1000);
            List<Image> images = null;
            long t1 = System.currentTimeMillis();
            images = owner.loadImagesAfter(0);
            long t2 = System.currentTimeMillis();
            Logger.debug("read images:" + (t2 - t1));
            //*** 1.Go through images, set status -1 if exist...
            List<Image> adds = new ArrayList<Image>();
            for (Image img : images) {
                // Status -1 marks a known image as seen in this scan; unknown images are collected
                // as additions.
                Image old = owner.imagesById.get(img.getImageId(), null);
                if (old != null) {
                    old.setStatus(-1);
                } else {
                    adds.add(img);
                }
            }
            //*** 2.Go through images, check status
            List<Image> deletes = new ArrayList<Image>();
            // Any known image not marked -1 was absent from the scan and is queued for deletion
            // with status -2; seen images are reset to 0 so the marker does not carry into the
            // next run.
            for (int i = 0; i < owner.imagesById.size(); i++) {
                Image image = owner.imagesById.valueAt(i);
                if (image.getStatus() != -1) {
                    deletes.add(image);
                    image.setStatus(-2);
                } else {
                    image.setStatus(0);
                }
            }
            //*** 3.Remove images in deletes
            {
                //*** start transaction...
                ActiveAndroid.beginTransaction();
                // A failing delete is printed and the transaction ends without being marked
                // successful, but the task carries on, adds new images and still reports.
                try {
                    for (Image toDelete : deletes) {
                        owner.deleteImage(toDelete);
                        Logger.debug("delete one:" + toDelete.getUrl());
                    }
                    ActiveAndroid.setTransactionSuccessful();
                } catch (Exception ex1) {
                    ex1.printStackTrace();
                } finally {
                    ActiveAndroid.endTransaction();
                }
            }
            for (Image a : adds) Logger.debug("get one:" + a.getUrl());
            //*** 4.filter new images
            if (adds.size() > 0) {
                adds = owner.filterImages(adds);
                //*** 5.add new images
                owner.addImages(adds);
            }
            owner.running = false;
            // The additions count used here is taken after filtering, so images that are all
            // filtered out do not count as a change on their own.
            Message msg = owner.handler.obtainMessage();
            if (deletes.size() > 0 || adds.size() > 0) {
                msg.what = 1;
            } else {
                msg.what = 3;
            }
            owner.handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            owner.running = false;
            Message msg = owner.handler.obtainMessage();
            msg.what = 2;
            owner.handler.sendMessage(msg);
        }
    }

}
