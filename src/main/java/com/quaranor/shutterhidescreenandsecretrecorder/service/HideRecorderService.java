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
import com.quaranor.shutterhidescreenandsecretrecorder.activity.CameraActivity;
import com.quaranor.shutterhidescreenandsecretrecorder.activity.HiddenVideoRecordingActivity;

import jp.co.recruit_lifestyle.android.floatingview.FloatingViewListener;
import jp.co.recruit_lifestyle.android.floatingview.FloatingViewManager;

/**
 * Shows a draggable floating icon. Tapping it opens CameraActivity, and dropping it on the trash
 * stops the service.
 */
public class HideRecorderService extends Service implements FloatingViewListener {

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

        // Inflated with a null root, so the layout's own root params are ignored. The floating
        // view manager sizes and places the icon.
        final ImageView iconView = (ImageView) LayoutInflater.from(this).inflate(R.layout.widget_hide_recorder, null, false);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap either launches the activity or, if a popup view is present, removes it
                // and clears the reference so the next tap launches again.
                if (view ==null){
                    Intent intent=new Intent(HideRecorderService.this,CameraActivity.class);
                    // NEW_TASK is required when starting an activity from a Service context.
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
        mFloatingViewManager.setFixedTrashIconImage(R.drawable.ic_trash_fixed);
        mFloatingViewManager.setActionTrashIconImage(R.drawable.ic_trash_action);

        final FloatingViewManager.Options options = loadOptions(metrics);
        mFloatingViewManager.addViewToWindow(iconView, options);
        // With START_STICKY the system may restart the service with a null intent. That is fine
        // here because the intent is never read.
        return START_STICKY;
}

    @Override
    public void onDestroy() {
        destroyFloatingView();
        serviceDestroyed = 1;
        // The activity's static buttons are reset only when its reference is set and the stop
        // button is showing.
        if (HiddenVideoRecordingActivity.hidden_recording_activity !=null &&HiddenVideoRecordingActivity.stop.isShown()){
            stopService(new Intent(HideRecorderService.this,HideRecorderService.class));
            HiddenVideoRecordingActivity.stop.setVisibility(View.GONE);
            HiddenVideoRecordingActivity.start.setVisibility(View.VISIBLE);
        }
        super.onDestroy();
    }

    @Override
    public void onFinishFloatingView() {
        // Called once the icon is dropped on the trash. stopSelf leads to onDestroy, which removes
        // the views.
        stopSelf();
    }

    @Override
    public void onTouchFinished(boolean isFinishing, int x, int y) {
        // isFinishing is true while the icon is being dropped on the trash, so that position is
        // not stored.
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

        // The margin is stored as a string. A non-numeric value throws NumberFormatException,
        // which is not caught, so onStartCommand fails.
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
        // A saved position wins only when this flag is on. Otherwise, screen fractions from
        // settings are used.
        if (saveLastPosition) {
            options.floatingViewX = preferences.getInt(PREF_KEY_LAST_POSITION_X, options.floatingViewX);
            options.floatingViewY = preferences.getInt(PREF_KEY_LAST_POSITION_Y, options.floatingViewY);
        } else {
            String offsetX = preferences.getString("settings_init_x", "");
            String offsetY = preferences.getString("settings_init_y", "");
            if (!TextUtils.isEmpty(offsetX) && !TextUtils.isEmpty(offsetY)) {
                // iconSize in px is 8 * density + 48. For example, with density 2, width 1080 and
                // offsetX "0.5": 540 - 64 = 476. Both offsets must be present, and parseFloat
                // throws on non-numeric text.
                int iconSize = (int) (8 * metrics.density + 48);
                options.floatingViewX = (int) (metrics.widthPixels * Float.parseFloat(offsetX) - iconSize);
                options.floatingViewY = (int) (metrics.heightPixels * Float.parseFloat(offsetY) - iconSize);
            }
        }

        options.animateInitialMove = preferences.getBoolean("settings_animation", options.animateInitialMove);

        return options;

    }
}
