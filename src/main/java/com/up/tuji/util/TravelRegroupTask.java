/*
 * Rebuilds all travels from scratch in the background. It wipes the travel, footmark, scene and
 * travel-info tables, then rescans and filters images and turns them into sorted scenes. Those
 * scenes are split into footmarks, which are grouped and merged into travels, saved, and followed
 * by an index reload. The owner's status moves through 1 to 5, each step followed by
 * resetProgress, and the handler gets what 1 on success or what 2 on any exception.
 */
package com.up.tuji.util;

import android.content.SharedPreferences;
import android.os.Message;

import com.up.tuji.client.metadata.FootMark;
import com.up.tuji.client.metadata.Image;
import com.up.tuji.client.metadata.Scene;
import com.up.tuji.db.model.DBFootMark;
import com.up.tuji.db.model.DBScene;
import com.up.tuji.db.model.DBTravel;
import com.up.tuji.db.model.DBTravelInfo;

import java.util.List;

class TravelRegroupTask implements Runnable {

    final TravelManager owner;
    final boolean fullRebuild;


    TravelRegroupTask(TravelManager travelManager, boolean full) {
        owner = travelManager;
        fullRebuild = full;
    }

    @Override
    public void run() {
        try {
            owner.running = true;
            //*** A.Thread sleep...
            Thread.sleep(1000);
            //*** show progress...
            {
                owner.status = 1;
                owner.resetProgress();
            }
            owner.status = 2;
            owner.resetProgress();

            // The tables are cleared below before the rescan, so an exception later in the task
            // leaves them empty until another rebuild succeeds.
            long t2 = System.currentTimeMillis();

            //*** B.Reset DB...
            DBTravel.deleteAll();
            DBFootMark.deleteAll();
            DBScene.deleteAll();
            DBTravelInfo.deleteAll();

            //*** C.Scan images...
            List<Image> images = owner.loadImagesAfter(0);
            long tk = System.currentTimeMillis();
            Logger.debug("read:" + (tk - t2));

            images = owner.filterImages(images);
            long tl = System.currentTimeMillis();
            Logger.debug("filter:" + (tl - tk));

            List<Scene> scenes = owner.toScenes(images);
            owner.sortScenes(scenes);
            long t3 = System.currentTimeMillis();
            Logger.debug("sort:" + (t3 - tl));
            //*** D.Group scenes
            //*** show progress...
            owner.status = 3;
            owner.resetProgress();
            // Scenes are split into footmarks with 600000 ms, ten minutes, as the split parameter.
            List<FootMark> marks = owner.splitFootMarks(scenes, 10 * 60 * 1000);
            long t4 = System.currentTimeMillis();
            Logger.debug("group marks:" + (t4 - t3));
            long t5 = System.currentTimeMillis();
            owner.summarizeFootMarks(marks);
            owner.travels = owner.groupIntoTravels(marks);
            // With fullRebuild, spans come from updateTravelSpans, and the task then polls once a
            // second until owner.importing is true, blocking for as long as that flag stays false.
            if (fullRebuild) {
                owner.travels = owner.updateTravelSpans(owner.travels, true);
                owner.status = 4;
                owner.resetProgress();
                while (!owner.importing) {
                    Thread.sleep(1000);
                }

            } else {
                owner.travels = owner.computeTravelSpans(owner.travels);
                owner.status = 4;
                owner.resetProgress();
            }
            owner.saveDistrict();
            //*** E.Merge recursively
            Logger.debug("group 1:");
            // classifyTravels runs on every rebuild, even when there is only one travel.
            owner.travels = owner.classifyTravels(owner.travels);
            // *** level 2
            Logger.debug("group 2:");
            // Nearby merging and then same-type merging run only when there are at least two
            // travels.
            if (owner.travels.size() > 1) {
                owner.travels = owner.mergeNearbyTravels(owner.travels);
                owner.travels = owner.mergeSameTypeTravels(owner.travels);
            }
            // *** level 3
            Logger.debug("group 3:");
            long t6 = System.currentTimeMillis();
            Logger.debug("group travels:" + (t6 - t5));

            //*** save all
            long t7 = System.currentTimeMillis();
            owner.saveTravels(owner.travels);
            long t8 = System.currentTimeMillis();
            Logger.debug("save travels:" + (t8 - t7));
            owner.reloadIndexes();
            SharedPreferences.Editor prefEditor = owner.prefs.edit();
            // used_rule_version 3 is recorded only after the travels have been saved and the
            // indexes reloaded.
            prefEditor.putInt("used_rule_version", 3);
            prefEditor.commit();
            owner.status = 5;
            owner.resetProgress();
            //*** zzz...done
            owner.running = false;
            // running is cleared before the message is sent, and the last tidy time is stored
            // after it.
            Message msg = owner.handler.obtainMessage();
            msg.what = 1;
            owner.handler.sendMessage(msg);
            owner.setLastTidyTime(System.currentTimeMillis());

        } catch (Exception e) {
            e.printStackTrace();
            owner.running = false;
            Message msg = owner.handler.obtainMessage();
            msg.what = 2;
            owner.handler.sendMessage(msg);
        }
    }
}
