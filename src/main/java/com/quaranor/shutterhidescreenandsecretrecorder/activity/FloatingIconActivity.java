package com.quaranor.shutterhidescreenandsecretrecorder.activity;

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

/**
 * A screen that starts and stops a floating-icon service: start shown and stop gone at first.
 * The service's onDestroy puts the buttons back through the subclass's static start and stop.
 */
public abstract class FloatingIconActivity extends AppCompatActivity {
    Animation push_animation;
    ImageView back;
    Typeface font_type, font_type_bold;
    TextView title;
    Button startButton, stopButton;

    abstract int layout();

    /** The service that shows the icon. */
    abstract Class<?> iconService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());
        try {
            push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);
            font_type = Typeface.createFromAsset(getAssets(), AppHelper.geosans_light_font_path);
            font_type_bold = Typeface.createFromAsset(getAssets(), AppHelper.geosans_light_font_path_bold);

            title = findViewById(R.id.txt_title);
            title.setTypeface(font_type_bold);
            startButton = findViewById(R.id.btn_start);
            stopButton = findViewById(R.id.btn_stop);
            back = findViewById(R.id.image_back);
            startButton.setTypeface(font_type);
            stopButton.setTypeface(font_type);

            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(push_animation);
                    // The icon is an overlay window: without the permission, ask for it first.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(FloatingIconActivity.this)) {
                        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
                        return;
                    }
                    startService(new Intent(FloatingIconActivity.this, iconService()));
                    startButton.setVisibility(View.GONE);
                    stopButton.setVisibility(View.VISIBLE);
                }
            });

            stopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(push_animation);
                    // The service's onDestroy puts the buttons back.
                    stopService(new Intent(FloatingIconActivity.this, iconService()));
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
