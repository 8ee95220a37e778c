package com.quaranor.shutterhidescreenandsecretrecorder.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import com.quaranor.shutterhidescreenandsecretrecorder.R;
import com.quaranor.shutterhidescreenandsecretrecorder.classes.StorePreferenceValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The hidden-recorder screen: its Recording and Folder buttons, and the password gate. */
@RunWith(RobolectricTestRunner.class)
public class HiddenRecorderTest {
    Application app;
    HiddenRecordingActivity screen;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        screen = Robolectric.buildActivity(HiddenRecordingActivity.class).setup().get();
    }

    private Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void screenHidesItsAdsAndBackClosesIt() {
        assertEquals(View.GONE, screen.findViewById(R.id.ad_layout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_recording).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_folder).getVisibility());

        screen.findViewById(R.id.image_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void recordingOpensOnlyWithAllFivePermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The system is asked for the missing one, and the recorder screen does not open.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, click(screen, R.id.btn_recording).getAction());
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        assertNull(shadowOf(screen).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals(HiddenVideoRecordingActivity.class.getName(), name(click(screen, R.id.btn_recording)));
    }

    @Test
    public void folderNeedsStorageAndOpensTheListWhenNoPasswordIsSet() {
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, click(screen, R.id.btn_folder).getAction());
        assertNull(shadowOf(screen).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        QuaranorHelper.is_come_from_folder = true;
        assertEquals(SecretVideosListActivity.class.getName(), name(click(screen, R.id.btn_folder)));
        assertFalse(QuaranorHelper.is_come_from_folder);
    }

    @Test
    public void passwordGateSetsThenChecksThePassword() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StorePreferenceValue.setPassword("PASS_WORD", true, app);
        Intent gate = click(screen, R.id.btn_folder);
        assertEquals(SetPasswordActivity.class.getName(), name(gate));

        SetPasswordActivity first = Robolectric.buildActivity(SetPasswordActivity.class, gate).setup().get();
        assertNull(click(first, R.id.btn_ok));
        assertEquals("Please enter the password!", ShadowToast.getTextOfLatestToast());
        assertFalse(first.isFinishing());
        ((EditText) first.findViewById(R.id.edittext_password)).setText("1234");
        assertEquals(SecretVideosListActivity.class.getName(), name(click(first, R.id.btn_ok)));
        assertTrue(first.isFinishing());

        SetPasswordActivity later = Robolectric.buildActivity(SetPasswordActivity.class, gate).setup().get();
        ((EditText) later.findViewById(R.id.edittext_password)).setText("9999");
        assertNull(click(later, R.id.btn_ok));
        assertEquals("Wrong password!", ShadowToast.getTextOfLatestToast());
        assertFalse(later.isFinishing());
        ((EditText) later.findViewById(R.id.edittext_password)).setText("1234");
        assertEquals(SecretVideosListActivity.class.getName(), name(click(later, R.id.btn_ok)));
    }
}
