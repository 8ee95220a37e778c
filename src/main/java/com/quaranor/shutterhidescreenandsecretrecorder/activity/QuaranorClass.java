package com.quaranor.shutterhidescreenandsecretrecorder.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * Helpers shared by the screens: the network check, toasts and the ad-consent step.
 */
public class QuaranorClass {

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void ShowInfoToast(Context context, String message) {
        ShowToast(context, message);
    }

    public static void ShowErrorToast(Context context, String message) {
        ShowToast(context, message);
    }

    /**
     * A toast can only be made on a looper thread, and callers such as the list's AsyncTask call
     * from a background thread, so the toast is always shown on the main looper.
     */
    private static void ShowToast(final Context context, final String message) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    /**
     * Asks whether ads may be personalised. Either answer stores ADS_CONSENT_SET, and a "No"
     * stores SHOW_NON_PERSONALIZE_ADS, the keys that the ad code reads.
     */
    public static void DoConsentProcess(Context context, Activity activity) {
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", which == DialogInterface.BUTTON_NEGATIVE);
            }
        };
        new AlertDialog.Builder(activity)
                .setMessage("May ads be personalised for you?")
                .setPositiveButton("Yes", answer)
                .setNegativeButton("No", answer)
                .setCancelable(false)
                .show();
    }
}
