package com.quaranor.shutterhidescreenandsecretrecorder.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

/**
 * Opened by a tap on the hide-screen icon: a full black screen over whatever is below it. Back
 * leaves it.
 */
public class DontTouchPhoneStopActivityScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View black = new View(this);
        black.setBackgroundColor(Color.BLACK);
        setContentView(black);
    }
}
