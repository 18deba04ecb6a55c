/*
 * Checks two helpers. StreamUtils.convertToString must decode bytes as UTF-8, keeping the en dash
 * and ü intact, and must turn a null stream into an empty string. Log.identifyMessage must name
 * the resource whose id equals a Message's what, here the layout main, and must answer "not found"
 * for 0, which is never a resource id.
 */
package com.brirovik.mrvideos.tutorial.util;

import static org.junit.Assert.assertEquals;

import android.os.Message;

import com.brirovik.mrvideos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void convertToStringReadsUtf8AndNullGivesEmpty() throws Exception {
        String text = "Bali – Pura Tanah Lot ü";
        assertEquals(text, StreamUtils.convertToString(
                new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))));
        assertEquals("", StreamUtils.convertToString(null));
    }

    @Test
    public void identifyMessageNamesAResourceOrSaysNotFound() {
        Message message = Message.obtain();
        message.what = R.layout.main;
        assertEquals("main", Log.identifyMessage(RuntimeEnvironment.getApplication().getResources(), message));
        message.what = 0;
        assertEquals("not found", Log.identifyMessage(RuntimeEnvironment.getApplication().getResources(), message));
    }
}
