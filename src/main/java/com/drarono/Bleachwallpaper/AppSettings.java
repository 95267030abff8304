/*
 * Gives read access to a single int setting, the theme index, through a static call that opens the
 * default shared preferences each time.
 */
package com.drarono.Bleachwallpaper;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Settings kept in the app's default shared preferences.
 */
public final class AppSettings
{
	private static final String THEME_INDEX = "theme_index";

	private AppSettings()
	{
	}

	/** @return The stored theme index, or 0 when none is stored. */
	public static int getThemeIndex(Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(THEME_INDEX, 0);
	}
}
