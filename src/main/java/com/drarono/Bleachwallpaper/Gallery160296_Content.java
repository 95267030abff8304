/*
 * Binds the generic detail screen to Gallery160296: its Up parent, title, photo name array and
 * asset folder.
 */
package com.drarono.Bleachwallpaper;

/**
 * The detail screen of Gallery160296.
 */
public class Gallery160296_Content extends GalleryContentActivity
{
	public Gallery160296_Content()
	{
		super(Gallery160296.class, R.string.Gallery160296_activity_title, R.array.Gallery160296_photo_files,
				"Gallery160296/gallery_824766_532368_160296/");
	}
}
