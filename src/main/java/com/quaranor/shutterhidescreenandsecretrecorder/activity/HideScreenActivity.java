package com.quaranor.shutterhidescreenandsecretrecorder.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.quaranor.shutterhidescreenandsecretrecorder.R;
import com.quaranor.shutterhidescreenandsecretrecorder.service.HideScreenService;

/**
 * Starts and stops the hide-screen icon. HideScreenService.onDestroy reads the static buttons to
 * put them back when the icon goes.
 */
public class HideScreenActivity extends FloatingIconActivity {
    public static Activity hide_screen_activity;
    public static Button start, stop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hide_screen_activity = this;
        start = startButton;
        stop = stopButton;
    }

    @Override
    int layout() {
        return R.layout.activity_hide_screen;
    }

    @Override
    Class<?> iconService() {
        return HideScreenService.class;
    }
}
