package com.quaranor.shutterhidescreenandsecretrecorder.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaranor.shutterhidescreenandsecretrecorder.activity.SecretVideoRecordingActivity;
import com.quaranor.shutterhidescreenandsecretrecorder.service.RecorderService;

/**
 * On any broadcast, stops RecorderService if it is running and returns the recording screen's
 * buttons to their start state.
 */
public class ButtonListener extends BroadcastReceiver {
    Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        if (isMyServiceRunning()) {
            mContext.stopService(new Intent(mContext, RecorderService.class));
            // A non-null ac is taken as the sign that the activity exists. Only then are its
            // static start/stop views touched.
            if (SecretVideoRecordingActivity.ac != null) {
                SecretVideoRecordingActivity.stop.setEnabled(false);
                SecretVideoRecordingActivity.start.setEnabled(true);
            }
        }
    }

    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // MAX_VALUE makes the whole list get scanned. On API 26 and later this call returns only
        // the caller's own services, which still includes RecorderService.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (RecorderService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
