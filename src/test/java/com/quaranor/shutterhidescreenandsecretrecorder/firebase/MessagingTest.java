/*
 * Builds MyFireBaseMessagingService, passes onMessageReceived a message with message, image and
 * AnotherActivity data, and then checks its effects: the service's bitmap field is set, FastSave
 * has an instance, and the notification manager holds no notification.
 */
package com.quaranor.shutterhidescreenandsecretrecorder.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A push message is read to its end; the code keeps its notification off. */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    @Test
    public void pushMessageIsReadAndShowsNoNotification() {
        MyFireBaseMessagingService service = Robolectric.buildService(MyFireBaseMessagingService.class).create().get();

        service.onMessageReceived(new RemoteMessage.Builder("app@gcm.googleapis.com")
                .addData("message", "Hello")
                .addData("image", "icon.png")
                .addData("AnotherActivity", "HomeActivity")
                .build());

        assertNotNull(service.bitmap);
        // FastSave.getInstance is non-null only once init has run, in the service or in the
        // application.
        assertNotNull(FastSave.getInstance());
        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).size());
    }
}
