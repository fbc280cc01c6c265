/*
 * Checks StoryGallery's auto-play on a three-page adapter. After play() is called, the main
 * looper's clock is advanced so the gallery's timed page turns run, and a listener records start,
 * each page change and stop in order. The gallery is set as the activity's content at 480 by 800,
 * so it has a size to lay its pages out in.
 */
package com.up.tuji.view.story;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoryGalleryTest {

	@Test
	public void autoPlayTurnsOnePageAtATimeAndStopsOnTheLast() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		StoryGallery gallery = new StoryGallery(activity, null);
		activity.setContentView(gallery, new ViewGroup.LayoutParams(480, 800));
		gallery.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] {"cover", "day 1", "end"}));
		final List<String> events = new ArrayList<String>();
		gallery.setOnFlipListener(new StoryGalleryListener() {
			@Override
			public void onStart() {
				events.add("start");
			}

			@Override
			public void onPageChanged(int index) {
				events.add("page " + index);
			}

			@Override
			public void onStop() {
				events.add("stop");
			}
		});
		// Lets the initial layout and adapter work run before play starts.
		shadowOf(Looper.getMainLooper()).idle();

		gallery.play();
		// After 4.5 seconds of looper time exactly one turn has happened; the next 6 seconds must
		// reach page 2 and go no further, since there is no page 3.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
		assertEquals(1, gallery.getSelectedItemPosition());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

		assertEquals(2, gallery.getSelectedItemPosition());
		// No event is recorded for page 0, and stop follows directly after the last page.
		assertEquals(Arrays.asList("start", "page 1", "page 2", "stop"), events);
	}
}
