package com.quaranor.shutterhidescreenandsecretrecorder.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.quaranor.shutterhidescreenandsecretrecorder.R;
import com.quaranor.shutterhidescreenandsecretrecorder.activity.DontTouchPhoneStopActivityScreen;
import com.quaranor.shutterhidescreenandsecretrecorder.activity.HideScreenActivity;

import jp.co.recruit_lifestyle.android.floatingview.FloatingViewListener;
import jp.co.recruit_lifestyle.android.floatingview.FloatingViewManager;

/**
 * Floating icon service. A tap opens DontTouchPhoneStopActivityScreen, and dropping the icon on
 * the trash stops the service.
 */
public class HideScreenService extends Service implements FloatingViewListener {

    private static final String PREF_KEY_LAST_POSITION_X = "last_position_x";
    private static final String PREF_KEY_LAST_POSITION_Y = "last_position_y";
    private View view;
    private WindowManager windowManagerPopup;
    /**
     * Set to 1 in onDestroy and never reset in this class.
     */
    public static int serviceDestroyed;
    private FloatingViewManager mFloatingViewManager;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        final DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);

        // Inflated with a null root. The floating view manager sizes and places the icon.
        final ImageView iconView = (ImageView) LayoutInflater.from(this).inflate(R.layout.widget_hide_screen, null, false);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no popup view, a tap launches the activity. Otherwise it removes the popup
                // and clears the reference.
                if (view ==null){
                    Intent intent=new Intent(HideScreenService.this,DontTouchPhoneStopActivityScreen.class);
                    // NEW_TASK is required to start an activity from a Service context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }else{
                    windowManagerPopup.removeView(view);
                    view=null;
                }
            }
        });

        // A second start replaces the icon instead of leaving the first one on screen.
        destroyFloatingView();
        mFloatingViewManager = new FloatingViewManager(this, this);
        loadDynamicOptions();
        mFloatingViewManager.setFixedTrashIconImage(R.drawable.ic_trash_fixed);
        mFloatingViewManager.setActionTrashIconImage(R.drawable.ic_trash_action);

        final FloatingViewManager.Options options = loadOptions(metrics);

        // Overrides whatever position loadOptions chose, so saved or configured positions never
        // apply here. On a 1080x1920 screen: x = 1050, y = 1920 - 160 = 1760, using integer
        // division.
        options.floatingViewX = metrics.widthPixels - 30;
        options.floatingViewY = metrics.heightPixels - metrics.heightPixels / 12;
        mFloatingViewManager.addViewToWindow(iconView, options);
        // A restart by START_STICKY passes a null intent, which is unused here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        destroyFloatingView();
        serviceDestroyed = 1;
        // Resets the activity's static start/stop views only while the activity is set and stop is
        // visible.
        if (HideScreenActivity.hide_screen_activity !=null &&HideScreenActivity.stop.isShown()){
            stopService(new Intent(HideScreenService.this,HideScreenService.class));
            HideScreenActivity.stop.setVisibility(View.GONE);
            HideScreenActivity.start.setVisibility(View.VISIBLE);
        }
        super.onDestroy();
    }

    @Override
    public void onFinishFloatingView() {
        // Reached after the icon is dropped on the trash. stopSelf then triggers onDestroy.
        stopSelf();
    }

    @Override
    public void onTouchFinished(boolean isFinishing, int x, int y) {
        // No position is stored while the icon is being dropped on the trash.
        if (!isFinishing) {
            final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putInt(PREF_KEY_LAST_POSITION_X, x);
            editor.putInt(PREF_KEY_LAST_POSITION_Y, y);
            editor.apply();
        }
    }

    private void destroyFloatingView() {
        if (mFloatingViewManager != null) {
            mFloatingViewManager.removeAllViewToWindow();
            mFloatingViewManager = null;
        }
    }

    /**
     * mFloatingViewManager must already be assigned before this runs. Unrecognised modes leave the
     * current display mode unchanged.
     */
    private void loadDynamicOptions() {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        String displayMode = preferences.getString("settings_display_mode", "");
        if ("Always".equals(displayMode)) {
            mFloatingViewManager.setDisplayMode(FloatingViewManager.DISPLAY_MODE_SHOW_ALWAYS);
        } else if ("FullScreen".equals(displayMode)) {
            mFloatingViewManager.setDisplayMode(FloatingViewManager.DISPLAY_MODE_HIDE_FULLSCREEN);
        } else if ("Hide".equals(displayMode)) {
            mFloatingViewManager.setDisplayMode(FloatingViewManager.DISPLAY_MODE_HIDE_ALWAYS);
        }

    }

    private FloatingViewManager.Options loadOptions(DisplayMetrics metrics) {

        final FloatingViewManager.Options options = new FloatingViewManager.Options();

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Missing or unrecognised values keep the library's default shape.
        String setting = preferences.getString("settings_shape", "");
        if ("Circle".equals(setting)) {
            options.shape = 1.0f;
        } else if ("Rectangle".equals(setting)) {
            options.shape = 1.4142f;
        }

        // A non-numeric margin string throws NumberFormatException, which is not caught here.
        options.overMargin = Integer.parseInt(preferences.getString("settings_margin", String.valueOf(options.overMargin)));

        setting = preferences.getString("settings_move_direction", "");
        if ("Default".equals(setting)) {
            options.moveDirection = FloatingViewManager.MOVE_DIRECTION_DEFAULT;
        } else if ("Left".equals(setting)) {
            options.moveDirection = FloatingViewManager.MOVE_DIRECTION_LEFT;
        } else if ("Right".equals(setting)) {
            options.moveDirection = FloatingViewManager.MOVE_DIRECTION_RIGHT;
        } else if ("Nearest".equals(setting)) {
            options.moveDirection = FloatingViewManager.MOVE_DIRECTION_NEAREST;
        } else if ("Fix".equals(setting)) {
            options.moveDirection = FloatingViewManager.MOVE_DIRECTION_NONE;
        }

        boolean saveLastPosition = preferences.getBoolean("settings_save_last_position", false);
        if (saveLastPosition) {
            options.floatingViewX = preferences.getInt(PREF_KEY_LAST_POSITION_X, options.floatingViewX);
            options.floatingViewY = preferences.getInt(PREF_KEY_LAST_POSITION_Y, options.floatingViewY);
        } else {
            String offsetX = preferences.getString("settings_init_x", "");
            String offsetY = preferences.getString("settings_init_y", "");
            if (!TextUtils.isEmpty(offsetX) && !TextUtils.isEmpty(offsetY)) {
                // iconSize in px is 8 * density + 48. With density 3 that is 72, so offset "0.5"
                // on a 1440-wide screen gives 720 - 72 = 648. Both offsets must be present and
                // numeric.
                int iconSize = (int) (8 * metrics.density + 48);
                options.floatingViewX = (int) (metrics.widthPixels * Float.parseFloat(offsetX) - iconSize);
                options.floatingViewY = (int) (metrics.heightPixels * Float.parseFloat(offsetY) - iconSize);
            }
        }

        options.animateInitialMove = preferences.getBoolean("settings_animation", options.animateInitialMove);

        return options;

    }
}
