/*
 * Routes screen starts through one static helper, which passes the intent straight to the given
 * activity's startActivity.
 */
package com.drarono.Bleachwallpaper;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the screens that the galleries open.
 */
public final class ActivityLauncher
{
	private ActivityLauncher()
	{
	}

	public static void launch(Activity activity, Intent intent)
	{
		activity.startActivity(intent);
	}
}
