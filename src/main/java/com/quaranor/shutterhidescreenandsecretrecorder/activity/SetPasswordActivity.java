package com.quaranor.shutterhidescreenandsecretrecorder.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaranor.shutterhidescreenandsecretrecorder.R;
import com.quaranor.shutterhidescreenandsecretrecorder.classes.AppHelper;

/**
 * The password gate before the videos folder. The first entry becomes the password; a later
 * entry must match it.
 */
public class SetPasswordActivity extends AppCompatActivity {
    /** The password itself; StorePreferenceValue's PASS_WORD only says that the gate is on. */
    private static final String STORED_PASSWORD = "STORED_PASSWORD";
    Animation push_animation;
    ImageView back;
    Typeface font_type, font_type_bold;
    TextView title;
    EditText password;
    Button ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        try {
            push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);
            font_type = Typeface.createFromAsset(getAssets(), AppHelper.geosans_light_font_path);
            font_type_bold = Typeface.createFromAsset(getAssets(), AppHelper.geosans_light_font_path_bold);

            title = findViewById(R.id.txt_title);
            title.setTypeface(font_type_bold);
            password = findViewById(R.id.edittext_password);
            ok = findViewById(R.id.btn_ok);
            back = findViewById(R.id.image_back);
            password.setTypeface(font_type);
            ok.setTypeface(font_type);

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(push_animation);
                    String entry = password.getText().toString();
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SetPasswordActivity.this);
                    String stored = preferences.getString(STORED_PASSWORD, null);
                    if (entry.length() == 0) {
                        QuaranorClass.ShowErrorToast(SetPasswordActivity.this, "Please enter the password!");
                    } else if (stored != null && !stored.equals(entry)) {
                        QuaranorClass.ShowErrorToast(SetPasswordActivity.this, "Wrong password!");
                    } else {
                        if (stored == null) {
                            preferences.edit().putString(STORED_PASSWORD, entry).commit();
                        }
                        if ("Folder".equals(AppHelper.extraText)) {
                            startActivity(new Intent(SetPasswordActivity.this, SecretVideosListActivity.class));
                        }
                        finish();
                    }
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
