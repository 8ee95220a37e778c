package com.quaranor.shutterhidescreenandsecretrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.quaranor.shutterhidescreenandsecretrecorder.activity.HiddenRecordingActivity;
import com.quaranor.shutterhidescreenandsecretrecorder.activity.HideScreenActivity;
import com.quaranor.shutterhidescreenandsecretrecorder.activity.SecretVideoRecordingActivity;
import com.quaranor.shutterhidescreenandsecretrecorder.classes.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;


/**
 * The app's start, as the host does it: the Application from the manifest, the package's launch
 * intent, the activity set up and resumed. It saves a picture of the screen and prints its path;
 * each of the three buttons opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherShowsTheHomeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppHelper);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println(Screens.save(home, "home"));
        int[] buttons = {R.id.btn_hide_screen, R.id.btn_secret_recorder, R.id.btn_hidden_recorder};
        Class<?>[] screens = {HideScreenActivity.class, SecretVideoRecordingActivity.class, HiddenRecordingActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            View button = home.findViewById(buttons[i]);
            assertTrue(button.isShown() && button instanceof Button);
            button.performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
