/*
 * Answers fixed capability questions for the wallpaper action: the chooser is always offered,
 * there is never a fallback screen, and a failure is only reported with a long toast.
 */
package com.drarono.Bleachwallpaper;

import android.app.Activity;
import android.widget.Toast;

/**
 * What the wallpaper action may use on this device.
 */
public final class WallpaperSupport
{
	private WallpaperSupport()
	{
	}

	/** @return true: the image is offered through the "set as" chooser. */
	public static boolean isChooserSupported()
	{
		return true;
	}

	/** @return false: no fallback screen ships with the app. */
	public static boolean hasFallback()
	{
		return false;
	}

	/** Tells the user that the wallpaper could not be set. */
	public static void showFallback(Activity activity)
	{
		Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	}
}
