package com.quaranor.shutterhidescreenandsecretrecorder.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.quaranor.shutterhidescreenandsecretrecorder.R;
import com.quaranor.shutterhidescreenandsecretrecorder.service.HideRecorderService;

/**
 * Starts and stops the hidden-recorder icon, a tap on which records. HideRecorderService.onDestroy
 * reads the static buttons to put them back when the icon goes.
 */
public class HiddenVideoRecordingActivity extends FloatingIconActivity {
    public static Activity hidden_recording_activity;
    public static Button start, stop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hidden_recording_activity = this;
        start = startButton;
        stop = stopButton;
    }

    @Override
    int layout() {
        return R.layout.activity_hidden_video_recording;
    }

    @Override
    Class<?> iconService() {
        return HideRecorderService.class;
    }
}
