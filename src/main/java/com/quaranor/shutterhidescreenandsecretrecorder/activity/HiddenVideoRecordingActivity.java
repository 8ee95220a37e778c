package com.quaranor.shutterhidescreenandsecretrecorder.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaranor.shutterhidescreenandsecretrecorder.R;
import com.quaranor.shutterhidescreenandsecretrecorder.classes.AppHelper;
import com.quaranor.shutterhidescreenandsecretrecorder.service.HideRecorderService;

/**
 * Starts and stops the hidden-recorder icon, a tap on which records. HideRecorderService.onDestroy
 * reads the static buttons to put them back when the icon goes.
 */
public class HiddenVideoRecordingActivity extends AppCompatActivity {
    public static Activity hidden_recording_activity;
    public static Button start, stop;
    Animation push_animation;
    ImageView back;
    Typeface font_type, font_type_bold;
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hidden_video_recording);
        hidden_recording_activity = this;
        try {
            push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);
            font_type = Typeface.createFromAsset(getAssets(), AppHelper.geosans_light_font_path);
            font_type_bold = Typeface.createFromAsset(getAssets(), AppHelper.geosans_light_font_path_bold);

            title = findViewById(R.id.txt_title);
            title.setTypeface(font_type_bold);
            start = findViewById(R.id.btn_start);
            stop = findViewById(R.id.btn_stop);
            back = findViewById(R.id.image_back);
            start.setTypeface(font_type);
            stop.setTypeface(font_type);

            start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(push_animation);
                    // The icon is an overlay window: without the permission, ask for it first.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(HiddenVideoRecordingActivity.this)) {
                        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
                        return;
                    }
                    startService(new Intent(HiddenVideoRecordingActivity.this, HideRecorderService.class));
                    start.setVisibility(View.GONE);
                    stop.setVisibility(View.VISIBLE);
                }
            });

            stop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(push_animation);
                    // The service's onDestroy puts the buttons back.
                    stopService(new Intent(HiddenVideoRecordingActivity.this, HideRecorderService.class));
                }
            });

            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(push_animation);
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
