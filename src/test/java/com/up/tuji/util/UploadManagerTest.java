/*
 * Runs a full upload of a hand-built local travel against a stub backend on port 8080. The test
 * fakes a connected Wi-Fi network, signs up a user, writes two photos and registers the travel
 * with the travel manager. It then starts the upload and collects progress events through an
 * Observer. Once the last event's status is no longer 0, it checks the stored ids and fetches both
 * photos back from the URLs the server returned, comparing bytes. The server is created before
 * each test and stopped after it.
 */
package com.up.tuji.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.up.tuji.TujiApp;
import com.up.tuji.client.metadata.FootMark;
import com.up.tuji.client.metadata.Image;
import com.up.tuji.client.metadata.Scene;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.db.model.DBTravelInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubs.host.PhotoMaker;
import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = new BackendServer(null, 8080);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void localTravelOfTwoPhotosUploadsAndGetsItsCloudId() throws Exception {
		TujiApp app = TujiApp.getInstance();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The shadowed ConnectivityManager reports an active, connected Wi-Fi network to any
		// caller during the upload.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		AccountManager.getInstance().signUpByEmail("ann@mail.example", "secret");
		// Sign-up answers on the main looper, so waitFor idles it until an account is set.
		waitFor(() -> AccountManager.getInstance().getAccount() != null);

		File dir = new File(app.getFilesDir(), "DCIM");
		File lake = PhotoMaker.make(dir, "lake.jpg", "2014:05:01 09:00:00", 30.25, 120.15);
		File hill = PhotoMaker.make(dir, "hill.jpg", "2014:05:01 15:00:00", 30.24, 120.13);
		Travel travel = new Travel();
		// The ids link the records: travel 5, foot mark 50, scenes 501 and 502, images 71 and 72;
		// DBTravelInfo.get(5) later looks up the same travel id.
		travel.setTravelId(5);
		travel.setTitle("West Lake");
		FootMark footMark = new FootMark();
		footMark.setFootMarkId(50);
		footMark.setTravelId(5);
		footMark.setScenes(new ArrayList<Scene>(Arrays.asList(scene(501, image(71, lake)), scene(502, image(72, hill)))));
		travel.setFootMarks(new ArrayList<FootMark>(Arrays.asList(footMark)));
		// The cover is a separate Image object carrying the lake's id and path, not the scene's
		// own instance.
		travel.setCoverImage(image(71, lake));
		// the travel list an import leaves, here with this one travel
		TravelManager.getInstance().travels = new ArrayList<Travel>();
		TravelManager.getInstance().addTravel(travel);

		// observers hear from the upload threads
		List<ProgressEvent> events = new CopyOnWriteArrayList<ProgressEvent>();
		// The copy-on-write list lets upload threads append while the test thread reads it,
		// without locking.
		Observer observer = (o, data) -> events.add((ProgressEvent) data);
		UploadManager.getInstance().addObserver(observer);
		UploadManager.getInstance().upload(1000, travel);
		// Waits until the newest event has a nonzero status; a stream of status-0 events keeps it
		// waiting.
		waitFor(() -> !events.isEmpty() && events.get(events.size() - 1).status != 0);
		// Removed so the singleton upload manager holds no observer from this test.
		UploadManager.getInstance().deleteObserver(observer);

		// The final status must be 1, and the travel info for id 5 must carry a positive cloud id
		// and a non-null DESTravelId.
		assertEquals(1, events.get(events.size() - 1).status);
		DBTravelInfo info = DBTravelInfo.get(5);
		assertTrue(info.cloudTravelId > 0);
		assertNotNull(info.DESTravelId);
		// the travel the server answered lists both photos, served back byte for byte
		Travel cloud = TravelCache.getInstance().getTravel(info.uid);
		List<Scene> scenes = cloud.getFootMarks().get(0).getScenes();
		// The first scene's MD5 must match the local lake file's digest, computed by the same
		// helper AccountRulesTest covers.
		assertEquals(Md5Util.md5File(lake), scenes.get(0).getImage().getMD5());
		assertArrayEquals(Files.readAllBytes(lake.toPath()), fetch(scenes.get(0).getImage().getUrl()));
		assertArrayEquals(Files.readAllBytes(hill.toPath()), fetch(scenes.get(1).getImage().getUrl()));
	}

	private static Scene scene(long id, Image image) {
		Scene scene = new Scene();
		scene.setSceneId(id);
		scene.setFootMarkId(50);
		scene.setSelected(1);
		scene.setImage(image);
		return scene;
	}

	private static Image image(long id, File file) {
		Image image = new Image();
		image.setImageId(id);
		image.setUrl(file.getAbsolutePath());
		image.setWidth(64);
		image.setHeight(48);
		return image;
	}

	private static byte[] fetch(String url) throws Exception {
		// try-with-resources closes the stream even when reading fails; readAllBytes reads to the
		// end of the stream.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** Runs the main looper (where the app's AsyncTasks answer) until the condition holds. */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Bounded by 30 seconds of wall-clock time rather than by a count of rounds; the condition
		// is checked again after the loop so a timeout fails the test.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}
}
