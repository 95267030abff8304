/*
 * Binds the generic detail screen to Gallery160292: its Up parent, title, photo name array and
 * asset folder.
 */
package com.drarono.Bleachwallpaper;

/**
 * The detail screen of Gallery160292.
 */
public class Gallery160292_Content extends GalleryContentActivity
{
	public Gallery160292_Content()
	{
		super(Gallery160292.class, R.string.Gallery160292_activity_title, R.array.Gallery160292_photo_files,
				"Gallery160292/gallery_824766_532368_160292/");
	}
}
