/*
 * Holds the screen lifecycle that subclasses configure through abstract hooks. onCreate sets the
 * subclass layout first, then shows or hides the action bar by isToolbarEnabled() and turns on the
 * Up arrow by isParentReachable(). A tap on Up goes to ParentReachability.findParent, which loads
 * the first class it can from getParentClassNamesArray(). When a parent is found, the screen
 * restarts it and finishes itself; otherwise the tap falls through to the default handling.
 */
package com.drarono.Bleachwallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: sets the content view through the setContentView() hook, shows the
 * action bar when the screen wants a toolbar, and the Up arrow when a parent can be reached.
 */
public abstract class AndromoActivity extends AppCompatActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Setting the layout inside super.onCreate means subclass code that runs after
		// super.onCreate can already find its views.
		setContentView();
		ActionBar actionBar = getSupportActionBar();
		if(actionBar != null)
		{
			if(isToolbarEnabled())
			{
				actionBar.show();
			}
			else
			{
				actionBar.hide();
			}
			actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Only the home item looks for a parent. Any other item, or an Up tap with no loadable
		// parent, goes to the default handling.
		Class<?> parent = item.getItemId() == android.R.id.home ? ParentReachability.findParent(this) : null;
		if(parent == null)
		{
			return super.onOptionsItemSelected(item);
		}
		// Returns to the parent already on the back stack instead of stacking a new one.
		Intent intent = new Intent(this, parent);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
		return true;
	}

	protected void setToolbarTitle(int titleId)
	{
		ActionBar actionBar = getSupportActionBar();
		if(actionBar != null)
		{
			actionBar.setTitle(titleId);
		}
	}

	/** Called by the ad service when an ad can be loaded after a delay. */
	public void onDelayedAdLoad()
	{
	}

	protected abstract void setContentView();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	/** @return The full class names of the activities that Up may lead to, in order. */
	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	/** Finds the parent activity that the Up arrow leads to. */
	public static class ParentReachability
	{
		/** @return true when a class named in the activity's parent class names can be loaded. */
		public boolean isReachable(AndromoActivity activity, String themeName)
		{
			return findParent(activity) != null;
		}

		static Class<?> findParent(AndromoActivity activity)
		{
			for(String className : activity.getParentClassNamesArray())
			{
				try
				{
					// The first name that loads wins and a name that fails is skipped, so an empty
					// or all-failing array yields null.
					return Class.forName(className);
				}
				catch(ClassNotFoundException e)
				{
				}
			}
			return null;
		}
	}
}
