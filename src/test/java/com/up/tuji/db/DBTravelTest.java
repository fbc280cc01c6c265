/*
 * Works the database models directly. A travel with its foot marks and scenes is written in one
 * transaction, read back in order, replaced and deleted, and then the id sequence is checked. A
 * second test checks a bucket query whose value holds a quote. setUp initialises ActiveAndroid on
 * a plain Application and tearDown disposes it.
 */
package com.up.tuji.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.up.tuji.client.metadata.FootMark;
import com.up.tuji.client.metadata.Image;
import com.up.tuji.client.metadata.Scene;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.db.model.DBFootMark;
import com.up.tuji.db.model.DBImage;
import com.up.tuji.db.model.DBScene;
import com.up.tuji.db.model.DBTravel;
import com.up.tuji.db.util.SQLiteUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBTravelTest {

    @Before
    public void setUp() {
        ActiveAndroid.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        ActiveAndroid.dispose();
    }

    @Test
    public void travelWithFootMarksIsSavedLoadedReplacedAndDeleted() {
        Travel travel = new Travel();
        travel.setTravelId(7);
        travel.setTitle("Spring");
        travel.setCreateTime(1000L);
        // ids run against startTime and sceneIndex, which set the order they load in
        travel.setFootMarks(Arrays.asList(footMark(20, 200, scene(30, 1), scene(31, 0)), footMark(21, 100, scene(32, 0))));

        // The writes commit only if setTransactionSuccessful runs before endTransaction;
        // endTransaction sits in finally so a failed save still closes the transaction.
        ActiveAndroid.beginTransaction();
        try {
            save(travel);
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }

        // Foot mark 21 starts at 100 and 20 at 200, so 21 loads first; in 20, scene 31 has index 0
        // and 30 index 1, so 31 loads first.
        Travel loaded = DBTravel.load(7).asTravel();
        assertEquals("Spring", loaded.getTitle());
        assertEquals(21, loaded.getFootMarks().get(0).getFootMarkId());
        FootMark second = loaded.getFootMarks().get(1);
        assertEquals(31, second.getScenes().get(0).getSceneId());
        assertEquals(30, second.getScenes().get(1).getSceneId());
        // The pois array set by the footMark helper is stored and restored.
        assertEquals("Lake", second.getPois()[0]);

        travel.setTitle("Autumn");
        // Saving a DBTravel with the same id again replaces the row: the table still holds one
        // travel, with the new title.
        new DBTravel(travel).save();
        assertEquals(1, DBTravel.getAll().size());
        assertEquals("Autumn", DBTravel.getAll().get(0).getTitle());

        DBTravel.load(7).delete();
        assertNull(DBTravel.load(7));
        // ids are never handed out twice: the sequence keeps the largest id saved
        assertEquals(7, SQLiteUtils.querySequence(DBTravel.class));
    }

    @Test
    public void whereBindsAQuoteInAValue() {
        // The two bucket ids differ only by the quote, so exactly one row, image 1, must match.
        image(1, "Bob's").save();
        image(2, "Bob").save();
        assertEquals(1, DBImage.getByBucketId("Bob's").get(0).getImageId());
        assertEquals(1, DBImage.getByBucketId("Bob's").size());
    }

    /**
     * Parent ids are set on the metadata before each child model is built, so the saved rows point
     * at their travel and foot mark.
     */
    private static void save(Travel travel) {
        new DBTravel(travel).save();
        for (FootMark footMark : travel.getFootMarks()) {
            footMark.setTravelId(travel.getTravelId());
            new DBFootMark(footMark, false).save();
            for (Scene scene : footMark.getScenes()) {
                scene.setFootMarkId(footMark.getFootMarkId());
                new DBScene(scene, false).save();
            }
        }
    }

    private static FootMark footMark(long id, long startTime, Scene... scenes) {
        FootMark footMark = new FootMark();
        footMark.setFootMarkId(id);
        footMark.setStartTime(startTime);
        footMark.setPois(new String[] { "Lake" });
        footMark.setScenes(Arrays.asList(scenes));
        return footMark;
    }

    private static Scene scene(long id, int index) {
        Scene scene = new Scene();
        scene.setSceneId(id);
        scene.setSceneIndex(index);
        scene.setImage(new Image());
        return scene;
    }

    /**
     * The create time reuses the id, so the two images differ in it too.
     */
    private static DBImage image(long id, String bucketId) {
        Image image = new Image();
        image.setImageId(id);
        image.setCreateTime(id);
        image.setBucketId(bucketId);
        return new DBImage(image);
    }
}
