package com.quaranor.shutterhidescreenandsecretrecorder.activity;

/**
 * Flags and names shared by the screens. The ad unit ids are Google's published sample ids.
 */
public class QuaranorHelper {
    public static boolean is_ad_closed = false;
    public static boolean is_come_from_folder = false;
    /** The videos folder under external storage. */
    public static String secret_app_folder_name = "SecretVideos";
    /** The folder used when HIDE_VIDEOS is on; the dot keeps galleries out of it. */
    public static String secret_hide_app_folder_name = ".SecretVideos";
    public static String ad_mob_native_ad_id = "ca-app-pub-3940256099942544/2247696110";
    public static String ad_mob_interstitial_id = "ca-app-pub-3940256099942544/1033173712";
}
