/*
 * Saves and reads the app's settings as booleans and ints in the default SharedPreferences for the
 * given Context, with each pair of static methods wrapping one put and one get. The caller passes
 * the key, normally one of the string constants declared here. Nothing ties a method to a key, so
 * pairs of the same value type can be swapped for one another. Each setter commits at once, and
 * each getter returns false or 0 for a key that was never saved.
 */
package com.quaranor.shutterhidescreenandsecretrecorder.classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class StorePreferenceValue {
    public static final String PREF_NAME = "store.preference.value";
    public static final int MODE = Context.MODE_PRIVATE;
    /**
     * Each constant's text, not its field name, is the key that gets stored; for example, CAMERA
     * saves under "CAM_ERA". Changing a text leaves values saved under the old one unread, and the
     * getters then fall back to false or 0.
     */
    public static final String FLASHLIGHT = "FLASH_LIGHT";
    public static final String VIBRATE = "VIB_RATE";
    public static final String AUDIOSOURCE = "AUDIO_SOURCE";
    public static final String CAMERA = "CAM_ERA";
    public static final String VIDEOQUALITY = "VIDEO_QUALITY";
    public static final String VIDEOSOURCE = "VIDEO_SOURCE";
    public static final String VIDEOORIENTATION = "VIDEO_ORIENTATION";
    public static final String VIDEODURATION = "VIDEO_DURATION";
    public static final String MINUTES = "MIN_UTES";
    public static final String HIDEVIDEOS = "HIDE_VIDEOS";
    public static final String PASSWORD = "PASS_WORD";


    /*Setter and Getter FlashLight*/
    public static void setFlashlight(String key, boolean value, Context context){
        // commit writes to storage on the caller's thread before it returns; its boolean result is
        // not read.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    public static boolean getFlashlight(String key,Context context){
        // A key never saved gives false. Reading a key that holds an int through this getter
        // throws ClassCastException, as SharedPreferences does for any type mismatch.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    /*Setter and Getter Vibrate*/
    public static void setVibrate(String key, boolean value, Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    public static boolean getVibrate(String key,Context context){
        // Same as the flashlight getter: false when unsaved, and ClassCastException if the key
        // holds an int.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    /*Setter and Getter AudioSource*/
    public static void setAudioSource(String key, int value, Context context){
        // Stored as an int, so it must be read back through an int getter such as getAudioSource.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(key, value);
        editor.commit();
    }
    public static int getAudioSource(String key,Context context){
        // An unsaved key gives 0; a key holding a boolean throws ClassCastException here.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    /*Setter and Getter Camera*/
    public static void setCamera(String key, int value, Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(key, value);
        editor.commit();
    }
    public static int getCamera(String key,Context context){
        // Returns 0 until setCamera has saved a value under the same key.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    /*Setter and Getter VideoOrientation*/
    public static void setVideoOrientation(String key, int value, Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(key, value);
        editor.commit();
    }
    public static int getVideoOrientation(String key,Context context){
        // Returns 0 until setVideoOrientation has saved a value under the same key.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    /*Setter and Getter VideoQuality*/
    public static void setVideoQuality(String key, int value, Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(key, value);
        editor.commit();
    }
    public static int getVideoQuality(String key,Context context){
        // Returns 0 until setVideoQuality has saved a value under the same key.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    /*Setter and Getter VideoSource*/
    public static void setVideoSource(String key, int value, Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(key, value);
        editor.commit();
    }
    public static int getVideoSource(String key,Context context){
        // Returns 0 until setVideoSource has saved a value under the same key.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    /*Setter and Getter VideoDuration*/
    public static void setVideoDuration(String key, boolean value, Context context){
        // Stores a boolean even though the neighbouring MINUTES setting is an int, so this key has
        // to be read with getVideoDuration or another boolean getter.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    public static boolean getVideoDuration(String key,Context context){
        // False until setVideoDuration has saved true under the same key.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    /*Setter and Getter Minutes*/
    public static void setMinutes(String key, int value, Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(key, value);
        editor.commit();
    }
    public static int getMinutes(String key,Context context){
        // Returns 0 until setMinutes has saved a value under the same key.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    /*Setter and Getter HideVideos*/
    public static void setHideVideos(String key, boolean value, Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    public static boolean getHideVideos(String key,Context context){
        // False until setHideVideos has saved true under the same key.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    /*Setter and Getter Password*/
    public static void setPassword(String key, boolean value, Context context){
        // Only a true/false flag is stored under the key; no password text passes through these
        // methods.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    public static boolean getPassword(String key,Context context){
        // False until setPassword has saved true under the same key.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

}
