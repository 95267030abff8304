/*
 * Binds the generic detail screen to Gallery160289: its Up parent, title, photo name array and
 * asset folder.
 */
package com.drarono.Bleachwallpaper;

/**
 * The detail screen of Gallery160289.
 */
public class Gallery160289_Content extends GalleryContentActivity
{
	public Gallery160289_Content()
	{
		super(Gallery160289.class, R.string.Gallery160289_activity_title, R.array.Gallery160289_photo_files,
				"Gallery160289/gallery_824766_532368_160289/");
	}
}
