package com.quaranor.shutterhidescreenandsecretrecorder.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.quaranor.shutterhidescreenandsecretrecorder.R;
import com.quaranor.shutterhidescreenandsecretrecorder.classes.AppHelper;
import com.quaranor.shutterhidescreenandsecretrecorder.service.RecorderService;

import java.util.ArrayList;

/**
 * Starts and stops RecorderService. ButtonListener reads the static buttons when the recording is
 * stopped from its notification.
 */
public class SecretVideoRecordingActivity extends AppCompatActivity {
    /** Set while this screen exists. */
    public static Activity ac;
    public static Button start, stop;
    Animation push_animation;
    ImageView back;
    Typeface font_type, font_type_bold;
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_video_recording);
        ac = this;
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

                    PermissionListener permissionlistener = new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            startService(new Intent(SecretVideoRecordingActivity.this, RecorderService.class));
                            start.setEnabled(false);
                            stop.setEnabled(true);
                        }

                        @Override
                        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                            Log.e("Permission:", "Permission Denied!");
                        }
                    };

                    TedPermission.with(SecretVideoRecordingActivity.this)
                            .setPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .setPermissionListener(permissionlistener)
                            .check();
                }
            });

            stop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(push_animation);
                    stopService(new Intent(SecretVideoRecordingActivity.this, RecorderService.class));
                    start.setEnabled(true);
                    stop.setEnabled(false);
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

    @Override
    protected void onDestroy() {
        ac = null;
        super.onDestroy();
    }
}
