/*
 * Posts a fixed notification for any broadcast it receives, without reading the incoming intent.
 * Tapping the notification starts MainActivity with starting extras through a TaskStackBuilder,
 * which supplies MainActivity's parent stack for Back navigation. On Android O and later it sets a
 * channel id on the builder and creates that channel before posting.
 */
package com.brirovik.mrvideos.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.brirovik.mrvideos.R;
import com.brirovik.mrvideos.ui.phone.MainActivity;

public class AlarmReceiver extends BroadcastReceiver{


    /**
     * The same id is given to setChannelId and to the NotificationChannel; they must match, or the
     * notification has no channel on O and later.
     */
    private static final String CHANNEL_ID = "notificationDemo.channelId";

    @Override
    public void onReceive(Context context, Intent intent) {

        Intent intent1 = new Intent(context, MainActivity.class);
        // The splash's starting extras: MainActivity reads them and opens the first page.
        intent1.putExtra("value", 3);
        intent1.putExtra("countvalue", 0);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Puts MainActivity's parent activities ahead of the intent, so the PendingIntent launches
        // a synthesized back stack.
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(intent1);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras each time.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);


        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentTitle("Bali Videos")
                .setContentText("Did you watch" + "  " + "Bali Videos")
                .setTicker("New Message Alert!")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent);
        // setChannelId and NotificationChannel exist only from API 26, hence both version checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(CHANNEL_ID);
        }
        Notification notification = builder.build();


        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "NotificationMRVideos", NotificationManager.IMPORTANCE_DEFAULT);
            // Calling this again with an existing channel id does not create a duplicate, so it
            // can safely run on every broadcast.
            notificationManager.createNotificationChannel(channel);
        }
        // The fixed id 0 makes each new notification replace the previous one rather than stack.
        notificationManager.notify(0, notification);

    }



}
