package com.quaranor.shutterhidescreenandsecretrecorder.classes;

import android.app.Application;

/**
 * Application subclass holding shared static strings. The font paths are relative to assets.
 */
public class AppHelper extends Application {

	public static String extraText;
	public static String extraLabel;
	public static String extraValue;
	public static String geosans_light_font_path = "fonts/GeosansLight.ttf";
	public static String geosans_light_font_path_bold = "fonts/GIL.TTF";
}
