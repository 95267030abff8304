/*
 * Shows one photo for any gallery, configured only through the four constructor values that each
 * subclass passes in. onCreate builds the asset path from the folder and the name at the intent's
 * index, then asks the shared BitmapCache. A hit is shown at once; a miss leaves the view tagged
 * with the path so that the BitmapLoadTask fills it in later. Up leads to the single class named
 * by the gallery value.
 */
package com.drarono.Bleachwallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * The detail screen of a gallery: shows the photo at the "index_position" extra of the gallery's
 * photo_files array, from the gallery's asset folder. Up and Back return to the gallery.
 */
public abstract class GalleryContentActivity extends AndromoActivity
{
	private static AndromoActivity.ParentReachability parentReachability = new AndromoActivity.ParentReachability();

	private final Class<?> gallery;
	private final int titleId;
	private final int photoFilesId;
	private final String assetsDir;

	protected GalleryContentActivity(Class<?> gallery, int titleId, int photoFilesId, String assetsDir)
	{
		this.gallery = gallery;
		this.titleId = titleId;
		this.photoFilesId = photoFilesId;
		this.assetsDir = assetsDir;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setToolbarTitle(titleId);

		// A missing extra means the first photo, while an index past the end of the array throws
		// ArrayIndexOutOfBoundsException.
		int position = getIntent().getIntExtra("index_position", 0);
		// The folder must end with a slash, for example
		// "Gallery160289/gallery_824766_532368_160289/" plus "photo_2.jpg".
		String assetPath = assetsDir + getResources().getStringArray(photoFilesId)[position];
		ImageView photo = (ImageView) findViewById(R.id.photo);
		// The tag must be set before the lookup, because on a miss the task shows its image only
		// while the tag still names this path.
		photo.setTag(assetPath);
		BitmapDrawable drawable = BitmapCache.getInstance(this).loadBitmap(assetPath, new BitmapLoadTask(photo, assetPath));
		if(drawable != null)
		{
			photo.setImageDrawable(drawable);
			photo.setTag(null);
		}
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_detail);
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(titleId);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Detail";
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return new String[] { gallery.getName() };
	}

	@Override
	protected boolean isDetailActivity()
	{
		return true;
	}

	@Override
	protected boolean isParentReachable()
	{
		return parentReachability.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}
}
