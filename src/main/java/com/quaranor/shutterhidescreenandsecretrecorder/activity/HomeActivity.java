package com.quaranor.shutterhidescreenandsecretrecorder.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.quaranor.shutterhidescreenandsecretrecorder.R;
import com.quaranor.shutterhidescreenandsecretrecorder.classes.AppHelper;

/**
 * The launcher screen: one button for each of the app's three parts.
 */
public class HomeActivity extends AppCompatActivity {
    Animation push_animation;
    Typeface font_type, font_type_bold;
    TextView title;
    Button btnHideScreen, btnSecretRecorder, btnHiddenRecorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        try {
            push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);
            font_type = Typeface.createFromAsset(getAssets(), AppHelper.geosans_light_font_path);
            font_type_bold = Typeface.createFromAsset(getAssets(), AppHelper.geosans_light_font_path_bold);

            title = findViewById(R.id.txt_title);
            title.setTypeface(font_type_bold);

            btnHideScreen = findViewById(R.id.btn_hide_screen);
            btnSecretRecorder = findViewById(R.id.btn_secret_recorder);
            btnHiddenRecorder = findViewById(R.id.btn_hidden_recorder);

            View.OnClickListener open = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(push_animation);
                    Class<?> screen = v == btnHideScreen ? HideScreenActivity.class
                            : v == btnSecretRecorder ? SecretVideoRecordingActivity.class
                            : HiddenRecordingActivity.class;
                    startActivity(new Intent(HomeActivity.this, screen));
                }
            };
            for (Button button : new Button[]{btnHideScreen, btnSecretRecorder, btnHiddenRecorder}) {
                button.setTypeface(font_type);
                button.setOnClickListener(open);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
