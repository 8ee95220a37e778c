package com.quaranor.shutterhidescreenandsecretrecorder.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quaranor.shutterhidescreenandsecretrecorder.service.RecorderService;

/**
 * Opened by a tap on the hidden-recorder icon: starts a recording and shows nothing. The
 * permissions were granted before HiddenVideoRecordingActivity could open.
 */
public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(new Intent(this, RecorderService.class));
        finish();
    }
}
