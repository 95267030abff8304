/*
 * Never requests an ad. loadAd only sets the given layout to GONE so it takes no space, and does
 * nothing when the layout is null.
 */
package com.drarono.Bleachwallpaper;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service: no ad network is reachable here, so no ad is loaded and the ad
 * layout is hidden.
 */
public final class AdLoader
{
	private AdLoader()
	{
	}

	public static void loadAd(Activity activity, LinearLayout adLayout)
	{
		if(adLayout != null)
		{
			adLayout.setVisibility(View.GONE);
		}
	}
}
