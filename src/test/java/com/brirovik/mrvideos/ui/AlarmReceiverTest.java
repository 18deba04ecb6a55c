/*
 * Sends AlarmReceiver's broadcast twice and checks the reminder notification it posts; the two
 * broadcasts still leave one notification, so a repeat replaces the reminder rather than stacking
 * it. Tapping the reminder must open MainActivity with the same paging extras the splash uses, and
 * that intent must load a full first page.
 */
package com.brirovik.mrvideos.ui;

import static com.brirovik.mrvideos.Screens.assertStarts;
import static com.brirovik.mrvideos.Screens.awaitPage;
import static com.brirovik.mrvideos.Screens.openList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brirovik.mrvideos.ui.phone.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Test
    public void reminderTapOpensTheFirstPage() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        // Broadcasts are delivered on the main looper, so idling runs both before the
        // notifications are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> posted = shadowOf((NotificationManager) app
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification reminder = posted.get(0);
        assertEquals("Bali Videos", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Did you watch  Bali Videos", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("notificationDemo.channelId", reminder.getChannelId());

        Intent[] opened = shadowOf(reminder.contentIntent).getSavedIntents();
        // The last saved intent is the one a tap starts. Value 3 and countvalue 0 match what the
        // splash sends, and the list opened with it loads 50 videos.
        Intent tap = opened[opened.length - 1];
        assertStarts(tap, MainActivity.class, 3, 0);
        assertEquals(50, awaitPage(openList(tap), null).getCount());
    }
}
