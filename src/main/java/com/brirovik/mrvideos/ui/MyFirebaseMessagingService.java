/*
 * Handles incoming Firebase Cloud Messaging messages by logging the data payload and, when the
 * message has a notification part, posting a big-picture notification. onMessageReceived reads the
 * body, downloads the image named by the data key "image" and reads the "Link" value. It stores
 * them in fields that sendNotification then reads, so those fields must be set before
 * sendNotification runs. The notification opens AnotherActivity with the Link value as an extra.
 */
package com.brirovik.mrvideos.ui;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.brirovik.mrvideos.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService{

    private static final String TAG = "FirebaseMessageService";
    String message,logfirebase;
    Bitmap bitmap;
    String Linkvalue;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Data is only logged here; the notification itself is built from the notification body
        // and the data keys read below.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            logfirebase = remoteMessage.getData().toString();

            if (remoteMessage.getData().containsKey("Link=")) {
                Log.d(TAG, "Message data Link: " + remoteMessage.getData().get("Link="));
            }
        }

        // A data-only message has no notification part and posts nothing.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());

        try {
            message = remoteMessage.getNotification().getBody();
            Log.e("messagee", message);
            String image = remoteMessage.getData().get("image");
            // The download runs synchronously on the thread that calls onMessageReceived; a
            // missing image key or a failed download yields null instead of an exception.
            bitmap = getBitmapfromUrl(image);
            Linkvalue = remoteMessage.getData().get("Link");
        } catch (Exception e){
            e.printStackTrace();
        }

        // Read outside the try so they are set even when the block above threw first.
        String activity = remoteMessage.getData().get("AnotherActivity");
        Linkvalue = remoteMessage.getData().get("Link");
        sendNotification(message, bitmap, activity);
    }

    /**
     * Reads Linkvalue from the field, so it relies on onMessageReceived having assigned it first.
     */
    private void sendNotification(String messageBody, Bitmap image, String TrueOrFlase) {

        Intent intent = new Intent(this, AnotherActivity.class);
        // If AnotherActivity is already in the task, the activities above it are cleared and the
        // intent goes to that existing instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Link", Linkvalue);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setLargeIcon(image)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(messageBody)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 replaces any earlier notification from this service, and setAutoCancel
        // removes it when tapped.
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Returns the decoded Bitmap or null; a malformed or null URL, a network failure and
     * undecodable data all end as null.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // The return value is fully decoded before the finally block runs, so disconnect never
            // cuts off the stream mid-read.
            return BitmapFactory.decodeStream(input);

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

}
