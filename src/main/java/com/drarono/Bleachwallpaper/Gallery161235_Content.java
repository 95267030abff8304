/*
 * Binds the generic detail screen to Gallery161235: its Up parent, title, photo name array and
 * asset folder.
 */
package com.drarono.Bleachwallpaper;

/**
 * The detail screen of Gallery161235.
 */
public class Gallery161235_Content extends GalleryContentActivity
{
	public Gallery161235_Content()
	{
		super(Gallery161235.class, R.string.Gallery161235_activity_title, R.array.Gallery161235_photo_files,
				"Gallery161235/gallery_824766_532368_161235/");
	}
}
