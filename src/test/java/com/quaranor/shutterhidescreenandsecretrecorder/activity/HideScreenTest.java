/*
 * Drives the hide-screen flow under Robolectric, which only records service starts, so start()
 * clicks the activity's static start button with overlays allowed, takes the queued service intent
 * and runs HideScreenService by hand. The floating icon is then found among the window manager's
 * views by its ImageView type. Touch events dispatched straight to the icon act as taps and drags.
 * The tests then check the static start and stop buttons, the icon's layout params, the saved
 * position, and the next started activity or stopped service. icons, touch and dropOnTrash are
 * public static so RecordingTest can reuse them for the hidden recorder's icon.
 */
package com.quaranor.shutterhidescreenandsecretrecorder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.quaranor.shutterhidescreenandsecretrecorder.service.HideScreenService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/** Hiding the screen: the floating icon, the black screen, and stopping by button or trash. */
@RunWith(RobolectricTestRunner.class)
public class HideScreenTest {
    /**
     * Set fresh in setUp; its shadow holds the queues of started services, started activities and
     * stopped services that the tests read.
     */
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs the activity up to resume so its static start and stop buttons exist before any
        // test clicks them; the controller is not kept because the tests reach the buttons through
        // those static fields.
        Robolectric.buildActivity(HideScreenActivity.class).setup();
    }

    /** The floating icons in the window manager (the activity's own windows left out). */
    public static List<View> icons(Context context) {
        // Robolectric's window manager keeps every view added to it, and its shadow lists them in
        // order of adding.
        ShadowWindowManagerImpl windows = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        List<View> icons = new ArrayList<View>();
        for (View view : windows.getViews()) {
            // Other windows, such as an activity's decor view, are not ImageViews, so an empty
            // list means no icon is shown.
            if (view instanceof ImageView) {
                icons.add(view);
            }
        }
        return icons;
    }

    public static void touch(View view, int action, float x, float y) {
        // The event has down time, event time and meta state 0; with no offset applied its raw
        // coordinates equal x and y, so a listener reading getRawX or getRawY sees them as given.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Drags the icon from its place to the trash at the bottom centre and lets it go. */
    public static void dropOnTrash(View icon) {
        DisplayMetrics metrics = icon.getResources().getDisplayMetrics();
        // The down gives the listener a start point before the move.
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        // Half the width and 10 pixels above the bottom: on a screen 480 wide and 800 high the
        // move and release land at (240, 790).
        touch(icon, MotionEvent.ACTION_MOVE, metrics.widthPixels / 2f, metrics.heightPixels - 10);
        touch(icon, MotionEvent.ACTION_UP, metrics.widthPixels / 2f, metrics.heightPixels - 10);
    }

    /** Start, as the user taps it; the host then runs the service that it asked for. */
    private ServiceController<HideScreenService> start() {
        // With overlays allowed the click takes the service path;
        // withoutOverlaysStartAsksForThemAndStartsNothing covers the other branch.
        ShadowSettings.setCanDrawOverlays(true);
        HideScreenActivity.start.performClick();
        // A null intent here would fail on getComponent, so a click that starts nothing fails the
        // test at this point.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(HideScreenService.class.getName(), intent.getComponent().getClassName());
        // Flags 0 and start id 1 run onCreate then onStartCommand as the system would; the
        // controller is returned so tests can reach the service and destroy it.
        return Robolectric.buildService(HideScreenService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void startShowsTheIconWhoseTapOpensTheBlackScreen() {
        start();
        // After a start the activity swaps its buttons: start is gone and stop shows.
        assertEquals(View.GONE, HideScreenActivity.start.getVisibility());
        assertEquals(View.VISIBLE, HideScreenActivity.stop.getVisibility());
        View icon = icons(app).get(0);
        // At the bottom right of the screen.
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        WindowManager.LayoutParams place = (WindowManager.LayoutParams) icon.getLayoutParams();
        // For a screen 480 by 800, x must be 450 and y 800 minus 800/12, which integer division
        // makes 66, so 734.
        assertEquals(metrics.widthPixels - 30, place.x);
        assertEquals(metrics.heightPixels - metrics.heightPixels / 12, place.y);

        // A down and an up at the same point with no move between them must count as a tap.
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, MotionEvent.ACTION_UP, 10, 10);

        // The tap must make the black screen the next started activity.
        Intent black = shadowOf(app).getNextStartedActivity();
        assertEquals(DontTouchPhoneStopActivityScreen.class.getName(), black.getComponent().getClassName());
    }

    @Test
    public void droppingTheIconOnTheTrashStopsHiding() {
        ServiceController<HideScreenService> service = start();
        View icon = icons(app).get(0);

        // A drop elsewhere only moves the icon, and its place is kept.
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        // The move ends far from the bottom centre, so the release is not on the trash.
        touch(icon, MotionEvent.ACTION_MOVE, 110, 60);
        touch(icon, MotionEvent.ACTION_UP, 110, 60);
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(1, icons(app).size());
        // The icon's current x must be saved under last_position_x; the -1 default makes a missing
        // save fail.
        assertEquals(((WindowManager.LayoutParams) icon.getLayoutParams()).x,
                PreferenceManager.getDefaultSharedPreferences(app).getInt("last_position_x", -1));

        dropOnTrash(icon);
        // Robolectric does not destroy a service that stops itself, so destroy is run by hand and
        // the icon and button checks come after it.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();

        assertEquals(0, icons(app).size());
        assertEquals(View.VISIBLE, HideScreenActivity.start.getVisibility());
        assertEquals(View.GONE, HideScreenActivity.stop.getVisibility());
    }

    @Test
    public void stopButtonStopsHiding() {
        ServiceController<HideScreenService> service = start();

        HideScreenActivity.stop.performClick();
        // The stop click must call stopService for HideScreenService, which the shadow records;
        // the destroy after it completes the stop as the system would.
        assertEquals(HideScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();

        assertEquals(0, icons(app).size());
        assertEquals(View.VISIBLE, HideScreenActivity.start.getVisibility());
        assertEquals(View.GONE, HideScreenActivity.stop.getVisibility());
    }

    @Test
    public void withoutOverlaysStartAsksForThemAndStartsNothing() {
        ShadowSettings.setCanDrawOverlays(false);
        HideScreenActivity.start.performClick();

        // With overlays denied the click must open the overlay permission settings, queue no
        // service, and leave the start button showing.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(null, shadowOf(app).getNextStartedService());
        assertEquals(View.VISIBLE, HideScreenActivity.start.getVisibility());
    }

    @Test
    public void blackScreenCoversAllAndBackLeavesIt() {
        // Built on its own, not through the icon tap; FLAG_FULLSCREEN must be set on its window.
        DontTouchPhoneStopActivityScreen black = Robolectric.buildActivity(DontTouchPhoneStopActivityScreen.class).setup().get();
        assertTrue((black.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        black.onBackPressed();
        // Back must finish the black screen.
        assertTrue(black.isFinishing());
    }
}
