package com.quaranor.shutterhidescreenandsecretrecorder.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.quaranor.shutterhidescreenandsecretrecorder.R;
import com.quaranor.shutterhidescreenandsecretrecorder.classes.AppHelper;
import com.quaranor.shutterhidescreenandsecretrecorder.classes.StorePreferenceValue;

import java.util.ArrayList;

public class HiddenRecordingActivity extends AppCompatActivity {
    /**
     * Reassigned on every onCreate, so it always holds the latest instance of this screen; it is
     * also handed to the consent flow as the host activity.
     */
    public static Activity hidden_category_activity;
    Animation push_animation;
    ImageView back;
    Typeface font_type, font_type_bold;
    TextView title;
    Button btnRecording, btnFolder;
    RelativeLayout rel_native_ad;
    AdRequest native_ad_request;
    boolean is_password_set;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hidden_recorder);
        hidden_category_activity = this;
        // Any exception during setup is only printed. Views wired after the failing step keep no
        // click listener, and the screen still shows.
        try {
            push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);
            font_type = Typeface.createFromAsset(getAssets(), AppHelper.geosans_light_font_path);
            font_type_bold = Typeface.createFromAsset(getAssets(), AppHelper.geosans_light_font_path_bold);

            title = findViewById(R.id.txt_title);
            title.setTypeface(font_type_bold);

            btnRecording = findViewById(R.id.btn_recording);
            btnFolder = findViewById(R.id.btn_folder);
            back = findViewById(R.id.image_back);

            btnRecording.setTypeface(font_type);
            btnFolder.setTypeface(font_type);

            btnRecording.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    v.startAnimation(push_animation);

                    PermissionListener permissionlistener = new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            Log.e("Permission:", "Permission Granted!");
                            // Reset on both grant and denial, so the flag is always false once the
                            // request finishes.
                            QuaranorHelper.is_ad_closed = false;

                            Intent intent = new Intent(HiddenRecordingActivity.this, HiddenVideoRecordingActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                            Log.e("Permission:", "Permission Denied!");
                            QuaranorHelper.is_ad_closed = false;
                        }
                    };

                    // The recording screen opens only when all five permissions are granted; a
                    // partial grant goes to onPermissionDenied and the user stays here.
                    TedPermission.with(HiddenRecordingActivity.this)
                            .setPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .setPermissionListener(permissionlistener)
                            .check();
                }
            });

            btnFolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    v.startAnimation(push_animation);

                    PermissionListener permissionlistener = new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            Log.e("Permission:", "Permission Granted!");
                            QuaranorHelper.is_ad_closed = false;

                            // Set before branching, so both the password screen and the list
                            // screen see the same values.
                            AppHelper.extraText = "Folder";
                            AppHelper.extraValue = "Hide";

                            // A true result sends the user to SetPasswordActivity first; only a
                            // false result opens the list directly, with is_come_from_folder
                            // cleared.
                            is_password_set = StorePreferenceValue.getPassword("PASS_WORD", HiddenRecordingActivity.this);
                            if (is_password_set) {
                                Intent intent = new Intent(HiddenRecordingActivity.this, SetPasswordActivity.class);
                                startActivity(intent);
                            } else {
                                QuaranorHelper.is_come_from_folder = false;

                                Intent intent = new Intent(HiddenRecordingActivity.this, SecretVideosListActivity.class);
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                            Log.e("Permission:", "Permission Denied!");
                            QuaranorHelper.is_ad_closed = false;
                        }
                    };

                    // The folder needs only the two storage permissions, not the camera and audio
                    // ones.
                    TedPermission.with(HiddenRecordingActivity.this)
                            .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .setPermissionListener(permissionlistener)
                            .check();
                }
            });

            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(push_animation);
                    // The back arrow follows the same path as the system back key.
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the ad layout is hidden again each time the screen returns.
        AdMobConsent();
    }

    /**
     * Intended flow when enabled: offline hides the ad layout; an EEA user without stored consent
     * goes through the consent process; everyone else loads a native ad.
     */
    private void AdMobConsent() {
        FastSave.getInstance().getBoolean("REMOVE_ADS");
        // Ads are disabled: the loading branch never runs and the ad layout is always hidden.
        if (false) {
            if (QuaranorClass.isOnline(HiddenRecordingActivity.this)) {
                boolean is_eea_user = FastSave.getInstance().getBoolean("EEA_USER");
                if (is_eea_user) {
                    boolean is_google_consent_set = FastSave.getInstance().getBoolean("ADS_CONSENT_SET");
                    if (is_google_consent_set) {
                        LoadUnifiedNativeAd();
                    } else {
                        QuaranorClass.DoConsentProcess(HiddenRecordingActivity.this, hidden_category_activity);
                    }
                } else {
                    LoadUnifiedNativeAd();
                }
            } else {
                rel_native_ad = findViewById(R.id.ad_layout);
                rel_native_ad.setVisibility(View.GONE);
            }
        } else {
            rel_native_ad = findViewById(R.id.ad_layout);
            rel_native_ad.setVisibility(View.GONE);
        }
    }

    /**
     * Builds and sends one native ad request; the ad is attached only from the load callback.
     */
    private void LoadUnifiedNativeAd() {

        AdLoader.Builder builder = new AdLoader.Builder(this, QuaranorHelper.ad_mob_native_ad_id);

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            // OnUnifiedNativeAdLoadedListener implementation.
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Old views are removed before the new ad view is added, so a repeated load
                // replaces the ad instead of stacking it.
                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);

                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.native_ad_unified, null);

                PopulateUnifiedNativeAdView(unifiedNativeAd, adView);

                frameLayout.removeAllViews();

                frameLayout.addView(adView);

            }
        });

        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Log the failure.
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();

        Bundle extras = new Bundle();
        // The "npa" extra is attached only when SHOW_NON_PERSONALIZE_ADS is true; otherwise a
        // default request is sent.
        extras.putString("npa", "1");

        boolean consent = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS");
        if (consent) {
            native_ad_request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            native_ad_request = new AdRequest.Builder()
                    .build();
        }

        adLoader.loadAd(native_ad_request);
    }

    /**
     * Binds the layout's asset views to the ad, fills the text, then registers the ad. The assets
     * are set before setNativeAd runs.
     */
    private void PopulateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();

        // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
        // VideoController will call methods on this object when events occur in the video
        // lifecycle.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        View iconView = adView.findViewById(R.id.ad_app_icon);
        View headlineView = adView.findViewById(R.id.ad_headline);
        View bodyView = adView.findViewById(R.id.ad_body);
        View starRatingView = adView.findViewById(R.id.ad_stars);
        View priceView = adView.findViewById(R.id.ad_price);
        View storeView = adView.findViewById(R.id.ad_store);
        View advertiserView = adView.findViewById(R.id.ad_advertiser);
        View cta = adView.findViewById(R.id.ad_call_to_action);

        adView.setIconView(iconView);
        adView.setHeadlineView(headlineView);
        adView.setBodyView(bodyView);
        adView.setStarRatingView(starRatingView);
        adView.setPriceView(priceView);
        adView.setStoreView(storeView);
        adView.setAdvertiserView(advertiserView);
        adView.setCallToActionView(cta);

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        ImageView mainImageView = adView.findViewById(R.id.ad_image);
        // The static image view is always hidden; media goes through the MediaView instead.
        mainImageView.setVisibility(View.GONE);

        ((TextView) headlineView).setText(nativeAd.getHeadline());
        ((TextView) bodyView).setText(nativeAd.getBody());
        ((Button) cta).setText(nativeAd.getCallToAction());

        // The icon collapses (GONE) when absent, while missing price, store, rating and advertiser
        // use INVISIBLE, which keeps their space in the layout.
        if (nativeAd.getIcon() == null) {
            iconView.setVisibility(View.GONE);
        } else {
            ((ImageView) iconView).setImageDrawable(nativeAd.getIcon().getDrawable());
            iconView.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            priceView.setVisibility(View.INVISIBLE);
        } else {
            priceView.setVisibility(View.VISIBLE);
            ((TextView) priceView).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            storeView.setVisibility(View.INVISIBLE);
        } else {
            storeView.setVisibility(View.VISIBLE);
            ((TextView) storeView).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            starRatingView.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) starRatingView)
                    .setRating(nativeAd.getStarRating().floatValue());
            starRatingView.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            advertiserView.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) advertiserView).setText(nativeAd.getAdvertiser());
            advertiserView.setVisibility(View.VISIBLE);
        }

        // These lines override the per-asset checks above. Body, store and price are always
        // collapsed, and rating and advertiser are always shown, even when the ad gave no value
        // for them.
        bodyView.setVisibility(View.GONE);
        starRatingView.setVisibility(View.VISIBLE);
        advertiserView.setVisibility(View.VISIBLE);
        storeView.setVisibility(View.GONE);
        priceView.setVisibility(View.GONE);

        // This must come last so the SDK sees the fully registered and filled asset views.
        adView.setNativeAd(nativeAd);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        finish();
    }
}
