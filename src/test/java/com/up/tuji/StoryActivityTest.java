/*
 * Drives StoryActivity under Robolectric against a stub backend. The travel it shows comes from
 * importing three made-up photos through a stub media provider. setUp runs the import and keeps
 * the first travel. Each test opens the story by that travel's id through open, then steers it
 * with row, caption and type; these select a gallery position or press save and then drain the
 * main looper, so the views match the change. Edits are checked both in the database models and by
 * opening the story again. tearDown stops the backend, disposes the database and clears the
 * TravelManager singleton, so each test imports afresh.
 */
package com.up.tuji;

import static com.up.tuji.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.up.tuji.client.metadata.Scene;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.db.ActiveAndroid;
import com.up.tuji.db.model.DBScene;
import com.up.tuji.db.model.DBTravel;
import com.up.tuji.db.model.DBTravelCache;
import com.up.tuji.util.JsonUtils;
import com.up.tuji.util.TravelManager;
import com.up.tuji.view.touchgallery.GalleryViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import stubs.host.GalleryProvider;
import stubs.host.PhotoMaker;
import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StoryActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Stub server started for each test by LoginActivityTest.startBackend and stopped in tearDown.
     */
    BackendServer backend;
    /**
     * The first travel the import produced; its id is the only thing open passes to the activity.
     */
    Travel travel;

    /** Imports three photos of one day, the first two taken five minutes apart, as InitialActivity does. */
    @Before
    public void setUp() throws Exception {
        backend = LoginActivityTest.startBackend();
        // a phone with room on its storage: the theme and picture caches want free space
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        // The photos sit under the rule's temporary folder, which JUnit deletes after each test.
        File dir = folder.newFolder("DCIM");
        // lake and boat share coordinates and are five minutes apart, so the tests expect them in
        // one foot mark; hill, six hours later at another place, starts the second.
        PhotoMaker.make(dir, "lake.jpg", "2014:05:01 09:00:00", 30.25, 120.15);
        PhotoMaker.make(dir, "boat.jpg", "2014:05:01 09:05:00", 30.25, 120.15);
        PhotoMaker.make(dir, "hill.jpg", "2014:05:01 15:00:00", 30.24, 120.13);
        GalleryProvider.setFolder(dir);
        Robolectric.setupContentProvider(GalleryProvider.class, "media");
        // importAll starts the import and setImporting(true) lets it run; the travel list is read
        // only after the manager reports status 5.
        TravelManager.getInstance().importAll();
        TravelManager.getInstance().setImporting(true);
        waitFor(() -> TravelManager.getInstance().getStatus() == 5);
        travel = TravelManager.getInstance().getTravels().get(0);
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        ActiveAndroid.dispose();
        // the travel manager is a process-wide singleton: the next test imports afresh
        Field instance = TravelManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Opens the story the way LocalFragment does and waits for the first marker. */
    StoryActivity open() throws Exception {
        Intent intent = new Intent().setClassName("com.up.tuji", StoryActivity.class.getName());
        // setup() takes the activity through create, start and resume; the travel travels only as
        // its id under the key "id".
        StoryActivity story = Robolectric.buildActivity(StoryActivity.class, intent.putExtra("id", travel.getTravelId()))
                .setup().get();
        // The marker is filled in asynchronously; a title of six dots still counts as waiting, so
        // this returns once a real title such as the district checked in the first test is set.
        waitFor(() -> story.selectedMarker != null && !"......".equals(story.selectedMarker.getTitle()));
        return story;
    }

    static View row(StoryActivity story, int position) {
        // Selecting only schedules layout; idling the main looper lays the row out so
        // getSelectedView returns the row at the new position.
        story.gallery.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return story.gallery.getSelectedView();
    }

    static Scene scene(StoryActivity story, int position) {
        // A row can hold several scenes; only the first is used, e.g. position 3 gives the boat
        // scene.
        return story.sceneAdapter.getRow(position).scenes.get(0);
    }

    static String photo(StoryActivity story, int position) {
        // Only the file name is compared, so the temporary folder's path never matters.
        return new File(scene(story, position).getImage().getUrl()).getName();
    }

    static TextView caption(View row) {
        TextView left = (TextView) row.findViewById(R.id.label_left);
        // A row shows its caption on one side: the left label when visible, else the right, so
        // callers need not know which side a row uses.
        return left.getVisibility() == View.VISIBLE ? left : (TextView) row.findViewById(R.id.label_right);
    }

    static void type(StoryActivity story, String text) {
        ((EditText) story.findViewById(R.id.title_editor)).setText(text);
        // Save is pressed after the text is set, and the looper is idled so the save's posted work
        // finishes before the database is read.
        story.findViewById(R.id.save_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void importedTravelOpensAsStoryOfItsScenesWithMarkers() throws Exception {
        StoryActivity story = open();
        // cover, date, the first photo of each foot mark with the second lake photo between, end
        assertEquals(6, story.sceneAdapter.getCount());
        assertEquals("lake.jpg", photo(story, 2));
        assertEquals("boat.jpg", photo(story, 3));
        assertEquals("hill.jpg", photo(story, 4));
        // The cover row's title is trimmed before it is compared with the stored title.
        assertEquals(travel.getTitle(), ((TextView) row(story, 0).findViewById(R.id.footmark_title)).getText().toString().trim());
        // the marker of the first foot mark carries its district, resolved from its place
        assertEquals("上城区", story.selectedMarker.getTitle());
    }

    @Test
    public void listButtonShowsTheFootMarksAsAList() throws Exception {
        StoryActivity story = open();
        story.findViewById(R.id.nav_expand).performClick();
        // The panel opens inside the story; the activity is not finishing.
        assertTrue(!story.isFinishing());
        assertEquals(View.VISIBLE, story.findViewById(R.id.list_panel).getVisibility());
    }

    @Test
    public void editedTitleAndCaptionAreSavedAndShownAgain() throws Exception {
        StoryActivity story = open();
        // Clicking the cover's title opens the shared title editor that type fills and saves.
        row(story, 0).findViewById(R.id.footmark_title).performClick();
        type(story, "Spring walk");
        // Row 3 is the boat scene, so its caption belongs to the scene checked below.
        caption(row(story, 3)).performClick();
        type(story, "On the water");
        // Both edits are checked in the database before the story is reopened.
        assertEquals("Spring walk", DBTravel.load(travel.getTravelId()).asTravel().getTitle());
        assertEquals("On the water", DBScene.load(scene(story, 3).getSceneId()).asScene().getText());

        story.finish();
        // A fresh activity is built, so the texts below come from stored data, not from the first
        // activity's views.
        StoryActivity again = open();
        assertEquals("Spring walk", ((TextView) row(again, 0).findViewById(R.id.footmark_title)).getText().toString().trim());
        assertEquals("On the water", caption(row(again, 3)).getText().toString());
    }

    @Test
    public void removedSceneIsGoneFromTheStory() throws Exception {
        StoryActivity story = open();
        Scene hill = scene(story, 4);
        View image = row(story, 4).findViewById(R.id.icon);
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent and a simulated second passes, so the press is held long enough
        // to bring up the overlay.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, story.overlayView.getVisibility());
        story.findViewById(R.id.story_back).performClick();

        // Removal keeps the scene's row and sets its selected flag to 0.
        assertEquals(0, DBScene.load(hill.getSceneId()).asScene().getSelected());
        // the hill photo's page is gone: the boat photo is followed by the end page
        assertEquals(5, story.sceneAdapter.getCount());
        assertEquals("boat.jpg", photo(story, 3));
        // Position 4 now has view type 4, the type this test expects of the end page.
        assertEquals(4, story.sceneAdapter.getItemViewType(4));
    }

    @Test
    public void chosenTrackIsStoredOnTheTravel() throws Exception {
        // Every media source gets an empty MediaInfo, so the shadow player can prepare tracks
        // without audio files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        StoryActivity story = open();
        story.findViewById(R.id.btn_audio_toggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) story.findViewById(R.id.content_list);
        // rows: none, then tracks 100 to 109
        list.getChildAt(4).performClick();
        story.findViewById(R.id.audio_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The choice is read back from the stored travel, not from the activity.
        assertEquals(103, DBTravel.load(travel.getTravelId()).asTravel().getAudio().getAudioId());
    }

    @Test
    public void othersPhotoOpensFullScreenWithItsCaption() throws Exception {
        // another user's travel, as the Selected tab caches it
        travel.getFootMarks().get(0).getScenes().get(0).setText("Lakeside");
        new DBTravelCache(travel.getTravelId(), JsonUtils.toJson(travel)).save();
        Intent intent = new Intent().setClassName("com.up.tuji", StoryActivity.class.getName())
                .putExtra("id", travel.getTravelId()).putExtra("isOthers", true).putExtra("thumb_travel", travel);
        StoryActivity story = Robolectric.buildActivity(StoryActivity.class, intent).setup().get();
        // Only the marker's presence is awaited here; its title is not checked.
        waitFor(() -> story.selectedMarker != null);
        View image = row(story, 2).findViewById(R.id.icon);
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart form a tap, which opens the gallery rather than the overlay
        // the held press gives.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));

        // Robolectric records the started intent without launching it, so the gallery is built by
        // hand from that intent.
        Intent next = shadowOf(story).getNextStartedActivity();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, next).setup().get();
        GalleryViewPager pager = (GalleryViewPager) gallery.findViewById(R.id.view_pager);
        // One page: the gallery holds only the tapped photo.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("Lakeside", ((TextView) gallery.findViewById(R.id.gallery_caption)).getText().toString());
    }
}
