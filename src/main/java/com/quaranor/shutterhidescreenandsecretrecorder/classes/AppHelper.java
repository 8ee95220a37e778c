package com.quaranor.shutterhidescreenandsecretrecorder.classes;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * Application subclass holding shared static strings. The font paths are relative to assets.
 */
public class AppHelper extends Application {

	public static String extraText;
	public static String extraLabel;
	public static String extraValue;
	public static String geosans_light_font_path = "fonts/GeosansLight.ttf";
	public static String geosans_light_font_path_bold = "fonts/GIL.TTF";

	/** Every screen reads FastSave in onResume, so it is set up when the app starts. */
	@Override
	public void onCreate() {
		super.onCreate();
		FastSave.init(this);
	}
}
