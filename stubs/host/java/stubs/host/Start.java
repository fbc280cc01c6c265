/*
 * The start command's host (not the app): starts the app the way Android does, under Robolectric.
 * It restores the app's data folder, points the gallery stand-in at a photo folder, creates the real
 * application (TujiApp) and the services it starts, launches the manifest's launcher activity (or -Dactivity=.Name with
 * -Dextras=key=value,...), follows every activity the app starts, runs the main looper, clicks the
 * views named in -Dclicks=id,id,... one after another, with the backend stand-in running (its themes from
 * -Dthemes=DIR), then prints the screen (each visible view's id
 * name, class and text), writes it as target/start.png and saves the data folder for the next start.
 *
 *   mvn -q test -Dtest=Start -Ddata=DIR -Dphotos=DIR [-Dmake=stubs/host/photos.txt] [-Dclicks=...]
 */
package stubs.host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import stubs.server.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi") // the picture's size, so printing lays nothing out again
@LazyApplication(LazyApplication.LazyLoad.ON)
public class Start {

	@Test
	public void start() throws Exception {
		File data = new File(System.getProperty("data", "target/start-data"));
		File photos = new File(System.getProperty("photos", "target/start-photos"));
		if (System.getProperty("make") != null) {
			makePhotos(new File(System.getProperty("make")), photos);
		}
		// the app's own folders (private data and external caches) live in Robolectric's temp folder
		Path root = RuntimeEnvironment.getTempDirectory().createIfNotExists("host").getParent();
		copy(data.toPath(), root);
		ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19); // a phone with free space
		String themes = System.getProperty("themes");
		BackendServer backend = new BackendServer(themes == null ? null : new File(themes), 8080, 80);
		try {
			GalleryProvider.setFolder(photos);
			Application app = RuntimeEnvironment.getApplication();
			Robolectric.setupContentProvider(GalleryProvider.class, "media");
			// the services the app starts, as the system would create them
			for (Intent service; (service = shadowOf(app).getNextStartedService()) != null;) {
				@SuppressWarnings("unchecked")
				Class<? extends Service> cls = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
				Robolectric.buildService(cls, service).create().startCommand(0, 1);
			}
			Intent intent = launchIntent(app);
			Activity top = launch(intent);
			for (String click : System.getProperty("clicks", "").split(",")) {
				if (!click.isEmpty()) {
					View v = top.findViewById(app.getResources().getIdentifier(click, "id", app.getPackageName()));
					System.out.println("click " + click + (v == null ? ": no such view" : ""));
					if (v != null) {
						v.performClick();
					}
					top = follow(top);
				}
			}
			print(top);
		} finally {
			backend.stop();
			data.mkdirs();
			copy(root, data.toPath());
		}
	}

	private static Intent launchIntent(Application app) throws PackageManager.NameNotFoundException {
		String name = System.getProperty("activity");
		Intent intent;
		if (name == null) {
			intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		} else {
			intent = new Intent().setComponent(new ComponentName(app, name.startsWith(".") ? app.getPackageName() + name : name));
		}
		for (String extra : System.getProperty("extras", "").split(",")) {
			int eq = extra.indexOf('=');
			if (eq > 0) {
				String value = extra.substring(eq + 1);
				if (value.matches("-?\\d+")) {
					intent.putExtra(extra.substring(0, eq), Long.parseLong(value));
				} else {
					intent.putExtra(extra.substring(0, eq), value);
				}
			}
		}
		return intent;
	}

	private static Activity launch(Intent intent) throws ClassNotFoundException {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		System.out.println("start " + cls.getName());
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		return follow(activity);
	}

	/** Runs the looper; launches what the activity started, as the system would; returns the top one. */
	private static Activity follow(Activity activity) throws ClassNotFoundException {
		long seconds = Long.parseLong(System.getProperty("wait", "5"));
		for (long s = 0; s < seconds * 10; s++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next == null) {
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			if (next != null && next.getComponent() != null) {
				return launch(next);
			}
			try {
				Thread.sleep(20); // let the app's worker threads run
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return activity;
	}

	private static void print(Activity activity) throws IOException {
		System.out.println("screen " + activity.getClass().getName());
		View root = activity.getWindow().getDecorView();
		int w = 480, h = 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		print(root, "");
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		new File("target").mkdirs();
		try (OutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture target/start.png");
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		StringBuilder line = new StringBuilder(indent);
		if (view.getId() != View.NO_ID) {
			try {
				line.append(view.getResources().getResourceEntryName(view.getId())).append(' ');
			} catch (RuntimeException e) {
				line.append('#').append(Integer.toHexString(view.getId())).append(' ');
			}
		}
		line.append(view.getClass().getSimpleName());
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}

	/** Lines of the spec: album/name.jpg yyyy:MM:dd HH:mm:ss latitude longitude */
	static void makePhotos(File spec, File photos) throws IOException {
		for (String line : Files.readAllLines(spec.toPath())) {
			String[] f = line.trim().split("\\s+");
			if (f.length == 5 && !f[0].startsWith("#")) {
				File file = new File(photos, f[0]);
				PhotoMaker.make(file.getParentFile(), file.getName(), f[1] + " " + f[2], Double.parseDouble(f[3]), Double.parseDouble(f[4]));
			}
		}
	}

	private static void copy(Path from, Path to) throws IOException {
		if (!Files.isDirectory(from)) {
			return;
		}
		List<Path> paths = new ArrayList<Path>();
		try (Stream<Path> walk = Files.walk(from)) {
			walk.forEach(paths::add);
		}
		for (Path p : paths) {
			Path target = to.resolve(from.relativize(p).toString());
			if (Files.isDirectory(p)) {
				Files.createDirectories(target);
			} else {
				Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
