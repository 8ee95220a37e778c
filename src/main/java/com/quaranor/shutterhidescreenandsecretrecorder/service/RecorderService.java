package com.quaranor.shutterhidescreenandsecretrecorder.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.quaranor.shutterhidescreenandsecretrecorder.R;
import com.quaranor.shutterhidescreenandsecretrecorder.activity.QuaranorHelper;
import com.quaranor.shutterhidescreenandsecretrecorder.classes.StorePreferenceValue;
import com.quaranor.shutterhidescreenandsecretrecorder.receiver.ButtonListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records camera video with sound, with no preview on screen, into the folder that
 * SecretVideosListActivity lists: one new .mp4 file a recording, named by its start time. It runs
 * in the foreground; its notification's Stop action is a broadcast to ButtonListener.
 */
public class RecorderService extends Service {

    private static final String CHANNEL_ID = "recorder";
    private static final int NOTIFICATION_ID = 1;
    Camera mCamera;
    MediaRecorder mMediaRecorder;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start while recording changes nothing.
        if (mMediaRecorder == null) {
            startForeground(NOTIFICATION_ID, buildNotification());
            try {
                startRecording();
            } catch (Exception e) {
                e.printStackTrace();
                stopSelf();
            }
        }
        return START_NOT_STICKY;
    }

    private void startRecording() throws Exception {
        boolean hideVideos = StorePreferenceValue.getHideVideos("HIDE_VIDEOS", this);
        File folder = new File(Environment.getExternalStorageDirectory(),
                hideVideos ? QuaranorHelper.secret_hide_app_folder_name : QuaranorHelper.secret_app_folder_name);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File output = new File(folder, new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4");

        mCamera = Camera.open();
        // The camera needs a preview target; a texture that nothing shows keeps it off screen.
        mCamera.setPreviewTexture(new SurfaceTexture(0));
        mCamera.unlock();

        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setCamera(mCamera);
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
        if (profile != null) {
            mMediaRecorder.setProfile(profile);
        } else {
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        }
        mMediaRecorder.setOutputFile(output.getAbsolutePath());
        mMediaRecorder.prepare();
        mMediaRecorder.start();
    }

    private Notification buildNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        PendingIntent stop = PendingIntent.getBroadcast(this, 0, new Intent(this, ButtonListener.class), PendingIntent.FLAG_UPDATE_CURRENT);
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_state_notify)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Recording")
                .setOngoing(true)
                .addAction(0, "Stop", stop)
                .build();
    }

    @Override
    public void onDestroy() {
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                // stop() throws when nothing was recorded yet.
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        if (mCamera != null) {
            mCamera.lock();
            mCamera.release();
            mCamera = null;
        }
        stopForeground(true);
        super.onDestroy();
    }
}
