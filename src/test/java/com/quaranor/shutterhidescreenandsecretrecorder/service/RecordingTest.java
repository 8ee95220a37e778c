/*
 * Tests the recording screens with RecorderService and HideRecorderService run by hand, since
 * Robolectric only queues service starts. runRecorder takes the queued intent, lists it as running
 * in the shadow ActivityManager, and runs create and startCommand; recordedPath reads the shadow
 * recorder's state and output file. grantedScreen grants the four permissions first, so
 * TedPermission.check finds them held and calls onPermissionGranted. Tests then click the screen's
 * static start and stop buttons, fire the notification's Stop action, send the ButtonListener
 * broadcast, and drive the hidden recorder's icon with HideScreenTest's helpers.
 */
package com.quaranor.shutterhidescreenandsecretrecorder.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.quaranor.shutterhidescreenandsecretrecorder.activity.CameraActivity;
import com.quaranor.shutterhidescreenandsecretrecorder.activity.HiddenVideoRecordingActivity;
import com.quaranor.shutterhidescreenandsecretrecorder.activity.HideScreenTest;
import com.quaranor.shutterhidescreenandsecretrecorder.activity.QuaranorHelper;
import com.quaranor.shutterhidescreenandsecretrecorder.activity.SecretVideoRecordingActivity;
import com.quaranor.shutterhidescreenandsecretrecorder.classes.StorePreferenceValue;
import com.quaranor.shutterhidescreenandsecretrecorder.receiver.ButtonListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.util.Collections;

/** Recording: the secret recorder's buttons, RecorderService, its Stop action, the hidden icon. */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Runs the service that was asked for, as the host does, and tells ActivityManager of it. */
    private ServiceController<RecorderService> runRecorder() {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(RecorderService.class.getName(), intent.getComponent().getClassName());
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = intent.getComponent();
        // setServices replaces the whole list, so only this service shows as running to code that
        // asks ActivityManager.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        return Robolectric.buildService(RecorderService.class, intent).create().startCommand(0, 1);
    }

    private SecretVideoRecordingActivity grantedScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(SecretVideoRecordingActivity.class).setup().get();
    }

    private static String recordedPath(RecorderService service) {
        ShadowMediaRecorder recorder = shadowOf(service.mMediaRecorder);
        // Fails unless the recorder was actually started, not only prepared.
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        return recorder.getOutputPath();
    }

    @Test
    public void startRecordsANewVideoIntoTheFolderThatHideVideosPicks() {
        grantedScreen();
        SecretVideoRecordingActivity.start.performClick();
        // Start disables itself and enables stop while the recording runs.
        assertFalse(SecretVideoRecordingActivity.start.isEnabled());
        assertTrue(SecretVideoRecordingActivity.stop.isEnabled());
        ServiceController<RecorderService> service = runRecorder();

        File shown = new File(Environment.getExternalStorageDirectory(), QuaranorHelper.secret_app_folder_name);
        String path = recordedPath(service.get());
        // Without HIDE_VIDEOS the video goes into the shown folder, which must exist afterwards.
        assertEquals(shown, new File(path).getParentFile());
        assertTrue(path.endsWith(".mp4"));
        assertTrue(shown.isDirectory());

        // A second start while it records changes nothing.
        RecorderService recorder = service.get();
        MediaRecorder first = recorder.mMediaRecorder;
        // Start id 2 while recording must keep the same MediaRecorder object.
        service.startCommand(0, 2);
        assertSame(first, recorder.mMediaRecorder);

        SecretVideoRecordingActivity.stop.performClick();
        assertTrue(SecretVideoRecordingActivity.start.isEnabled());
        // The stop click must call stopService; destroy is then run by hand and the first recorder
        // must end up released.
        assertEquals(RecorderService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(first).getState());

        StorePreferenceValue.setHideVideos("HIDE_VIDEOS", true, app);
        // With HIDE_VIDEOS now set, the next recording, picked up by a new runRecorder, goes into
        // the hidden folder.
        SecretVideoRecordingActivity.start.performClick();
        File hidden = new File(Environment.getExternalStorageDirectory(), QuaranorHelper.secret_hide_app_folder_name);
        assertEquals(hidden, new File(recordedPath(runRecorder().get())).getParentFile());
    }

    @Test
    public void withoutPermissionsNothingStarts() {
        Robolectric.buildActivity(SecretVideoRecordingActivity.class).setup();
        // No grants, so TedPermission.check requests them and reports them denied at once.
        SecretVideoRecordingActivity.start.performClick();

        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(SecretVideoRecordingActivity.start.isEnabled());
        assertFalse(SecretVideoRecordingActivity.stop.isEnabled());
    }

    @Test
    public void notificationStopActionStopsTheRecording() throws Exception {
        grantedScreen();
        SecretVideoRecordingActivity.start.performClick();
        ServiceController<RecorderService> service = runRecorder();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification must carry Stop as its first action.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Stop", notification.actions[0].title.toString());
        notification.actions[0].actionIntent.send();
        // Sending the PendingIntent posts a broadcast; idling the main looper delivers it.
        shadowOf(Looper.getMainLooper()).idle();

        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(RecorderService.class.getName(), stopped.getComponent().getClassName());
        assertTrue(SecretVideoRecordingActivity.start.isEnabled());
        assertFalse(SecretVideoRecordingActivity.stop.isEnabled());
    }

    @Test
    public void stopBroadcastWithNoRecordingRunningChangesNothing() {
        grantedScreen();
        SecretVideoRecordingActivity.start.performClick();

        // runRecorder is never called here, so the shadow ActivityManager lists no running
        // service; the explicit broadcast must then stop nothing and leave stop enabled.
        app.sendBroadcast(new Intent(app, ButtonListener.class));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(app).getNextStoppedService());
        assertTrue(SecretVideoRecordingActivity.stop.isEnabled());
    }

    @Test
    public void hiddenRecorderIconRecordsOnATapAndGoesOnTheTrash() {
        // Overlays allowed, so the start click takes the service path.
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildActivity(HiddenVideoRecordingActivity.class).setup();
        HiddenVideoRecordingActivity.start.performClick();
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(HideRecorderService.class.getName(), intent.getComponent().getClassName());
        ServiceController<HideRecorderService> iconService = Robolectric.buildService(HideRecorderService.class, intent).create().startCommand(0, 1);
        // A second start, as from a reopened screen, leaves one icon.
        iconService.startCommand(0, 2);
        // Both start commands together must leave exactly one icon in the window manager.
        assertEquals(1, HideScreenTest.icons(app).size());
        View icon = HideScreenTest.icons(app).get(0);

        // A tap at (5,5) with no move between down and up must start CameraActivity.
        HideScreenTest.touch(icon, MotionEvent.ACTION_DOWN, 5, 5);
        HideScreenTest.touch(icon, MotionEvent.ACTION_UP, 5, 5);
        Intent camera = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        CameraActivity cameraActivity = Robolectric.buildActivity(CameraActivity.class, camera).create().get();
        // Create alone is enough: CameraActivity must finish in it and queue RecorderService,
        // whose recording recordedPath then checks.
        assertTrue(cameraActivity.isFinishing());
        recordedPath(runRecorder().get());

        HideScreenTest.dropOnTrash(icon);
        // Dropping on the trash stops the icon service; after the manual destroy the screen shows
        // start and hides stop.
        assertTrue(shadowOf(iconService.get()).isStoppedBySelf());
        iconService.destroy();
        assertEquals(View.VISIBLE, HiddenVideoRecordingActivity.start.getVisibility());
        assertEquals(View.GONE, HiddenVideoRecordingActivity.stop.getVisibility());
    }
}
