package com.quaranor.shutterhidescreenandsecretrecorder.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quaranor.shutterhidescreenandsecretrecorder.R;
import com.quaranor.shutterhidescreenandsecretrecorder.activity.HomeActivity;

/**
 * Receives FCM messages and reads the "message", "image" and "AnotherActivity" keys from the data
 * payload. Display goes through sendNotification, which builds the channel, tap intent and
 * notification.
 */
public class MyFireBaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FirebaseMessageService";
    /**
     * Assigned only on Android O and later, inside sendNotification.
     */
    String channel_id;
    /**
     * Decoded again from the launcher icon on every message and passed as the notification's large
     * icon.
     */
    Bitmap bitmap;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        String titleText;       // get message

        String image;

        String anotherActivity;

        // Data keys are case-sensitive, and a missing key gives null. That null is passed on
        // unchanged as the text or the extra.
        titleText = remoteMessage.getData().get("message");
        image = remoteMessage.getData().get("image");
        anotherActivity = remoteMessage.getData().get("AnotherActivity");
        // Any exception from decoding or FastSave is caught and logged, so one bad message does
        // not crash the messaging service.
        try {
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            FastSave.init(getApplicationContext());
            FastSave.getInstance().getBoolean("REMOVE_ADS");
            // Notifications are never shown
            if (1 == 0) {
                sendNotification(titleText, bitmap, anotherActivity);
            }


        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Notification:", "App Crash!");
        }
    }


    private void sendNotification(String longMessage, Bitmap bitmap, String anotherActivity) {

        // This Builder has no channel. On O and later a notification without a channel is not
        // shown, so the channel id is set below.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        // Channels exist only from API 26. Creating a channel whose id already exists does not add
        // a second one, so running this on every message only refreshes its settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            channel_id = "id_product";
            CharSequence name = "Product";
            String description = "Notifications regarding our products";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channel_id, name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);

            notificationManager.createNotificationChannel(mChannel);
            mBuilder.setChannelId(channel_id);
        }

        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("AnotherActivity", anotherActivity);
        // Extras are not part of PendingIntent identity. With request code 0, every notification
        // maps to the same PendingIntent, and FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        int icon = getNotificationIcon();


        mBuilder.setLargeIcon(bitmap);
        mBuilder.setSmallIcon(icon);
        mBuilder.setContentTitle(getString(R.string.app_name));//title
        mBuilder.setContentText(longMessage);
        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(longMessage));//message


        mBuilder.setAutoCancel(true);
        mBuilder.setSound(defaultSoundUri);
        mBuilder.setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Gives an id in 0..999. Distinct ids keep separate notifications, while two messages that
        // draw the same id replace each other.
        notificationManager.notify(getRandomInteger(1000, 0) /* ID of notification */, mBuilder.build());
    }

    /**
     * The result lies in [minimum, maximum) because Math.random() is in [0, 1). For example,
     * (1000, 0) yields 0..999. Note that the maximum comes first.
     */
    public int getRandomInteger(int maximum, int minimum) {
        return ((int) (Math.random() * (maximum - minimum))) + minimum;
    }

    /**
     * From Lollipop, small icons are drawn as a white silhouette, so a dedicated drawable is used
     * there and the launcher icon is used below it.
     */
    private int getNotificationIcon() {
        boolean isWhite = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return isWhite ? R.drawable.ic_state_notify : R.mipmap.ic_launcher;
    }


}
