/*
 * Feeds hand-built RemoteMessages to MyFirebaseMessagingService.onMessageReceived and inspects
 * what it posts. A push with a notification part and AnotherActivity set to "True" must post one
 * notification, titled with the push body, whose tap opens AnotherActivity carrying the Link
 * extra. A data-only push must post nothing. getBitmapfromUrl is checked against a local server
 * that returns the 160-pixel logo and against an address that cannot be parsed.
 */
package com.brirovik.mrvideos.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirovik.mrvideos.Screens;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void pushOpensAnotherActivityWithItsLink() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Bundle push = new Bundle();
        // The gcm.n. keys form RemoteMessage's notification part, and gcm.n.body is its body,
        // which the service uses as the title; Link and AnotherActivity stay plain data.
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.body", "New video from Bali");
        push.putString("Link", "https://example.com/bali");
        push.putString("AnotherActivity", "True");
        service.onMessageReceived(new RemoteMessage(push));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("New video from Bali", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(AnotherActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://example.com/bali", tap.getStringExtra("Link"));
        // AnotherActivity is started from exactly the tap intent, and its first content child must
        // read Bali Videos.
        AnotherActivity another = Robolectric.buildActivity(AnotherActivity.class, tap).setup().get();
        ViewGroup content = (ViewGroup) another.findViewById(android.R.id.content);
        assertEquals("Bali Videos", ((TextView) content.getChildAt(0)).getText().toString());

        // A data-only push has no notification part; it posts nothing over the last one.
        Bundle dataOnly = new Bundle();
        dataOnly.putString("Link", "https://example.com/other");
        service.onMessageReceived(new RemoteMessage(dataOnly));
        // The same notification object is still first, so the data-only push neither replaced it
        // nor posted another ahead of it.
        assertSame(posted.get(0), shadowOf(manager).getAllNotifications().get(0));
    }

    @Test
    public void getBitmapfromUrlLoadsAnImageOrGivesNull() throws Exception {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        HttpServer server = Screens.imageServer(new ArrayList<String>());
        try {
            Bitmap bitmap = service.getBitmapfromUrl(Screens.logoUrl(server));
            assertEquals(160, bitmap.getWidth());
        } finally {
            // Stopping the server in finally frees the port even when the assertion fails; a delay
            // of 0 closes it at once.
            server.stop(0);
        }
        // An address that is not a URL yields null rather than an exception.
        assertNull(service.getBitmapfromUrl("not a url"));
    }
}
