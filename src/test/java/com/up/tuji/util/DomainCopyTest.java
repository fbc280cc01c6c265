/*
 * Plain JUnit tests, with no Robolectric runner, for three domain helpers: DeepCopy on a travel
 * with one foot mark, JSON parsing of a push payload into APSMessage, and Rect's validity check
 * for crop rectangles.
 */
package com.up.tuji.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.up.tuji.client.metadata.FootMark;
import com.up.tuji.client.metadata.Rect;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.client.push.APSMessage;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class DomainCopyTest {

    @Test
    public void deepCopyOfATravelSharesNothingWithIt() {
        Travel travel = new Travel();
        travel.setTitle("Spring");
        List<FootMark> marks = new ArrayList<FootMark>();
        FootMark mark = new FootMark();
        mark.setTitle("Lake");
        marks.add(mark);
        travel.setFootMarks(marks);

        // Changing the copy's title and its nested foot mark's title tests both levels; a copy
        // that shared the foot mark list would fail the second assertion.
        Travel copy = DeepCopy.deepCopy(travel);
        copy.setTitle("Autumn");
        copy.getFootMarks().get(0).setTitle("Hill");

        assertEquals("Spring", travel.getTitle());
        assertEquals("Lake", travel.getFootMarks().get(0).getTitle());
    }

    @Test
    public void pushPayloadKeysAreReadByFieldName() {
        // The JSON keys aps, key1 and key2 line up with the getters used below, with aps parsed as
        // a nested object holding alert.
        APSMessage message = JsonUtils.fromJson(
                "{\"aps\":{\"alert\":\"New story\"},\"key1\":\"1000\",\"key2\":\"http://www.app.example/x\"}",
                APSMessage.class);
        assertEquals("New story", message.getAps().getAlert());
        assertEquals("1000", message.getKey1());
        assertEquals("http://www.app.example/x", message.getKey2());
    }

    @Test
    public void cropRectIsValidOnlyInsideTheImage() {
        // All four fields at -1 is rejected; with x at 0.2, width 0.6 reaches 0.8 and passes,
        // while width 0.9 reaches 1.1 and is rejected.
        Rect rect = new Rect();
        rect.setX(-1);
        rect.setY(-1);
        rect.setWidth(-1);
        rect.setHeight(-1);
        assertFalse(rect.isRectValid());

        rect.setX(0.2f);
        rect.setY(0);
        rect.setWidth(0.6f);
        rect.setHeight(1);
        assertTrue(rect.isRectValid());

        rect.setWidth(0.9f);
        assertFalse(rect.isRectValid());
    }
}
