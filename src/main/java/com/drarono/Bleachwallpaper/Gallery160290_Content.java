/*
 * Binds the generic detail screen to Gallery160290: its Up parent, title, photo name array and
 * asset folder.
 */
package com.drarono.Bleachwallpaper;

/**
 * The detail screen of Gallery160290.
 */
public class Gallery160290_Content extends GalleryContentActivity
{
	public Gallery160290_Content()
	{
		super(Gallery160290.class, R.string.Gallery160290_activity_title, R.array.Gallery160290_photo_files,
				"Gallery160290/gallery_824766_532368_160290/");
	}
}
