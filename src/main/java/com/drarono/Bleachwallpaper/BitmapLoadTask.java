/*
 * Decodes one asset per task on a worker thread, then on the main thread caches any result before
 * deciding whether to show it. The ImageView's tag is the handshake with whoever starts the task:
 * the caller tags the view with the path it wants.
 */
package com.drarono.Bleachwallpaper;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset image off the main thread, stores it in the BitmapCache and shows it in the
 * ImageView while the view's tag still names that asset: a recycled view that now waits for
 * another asset keeps its image.
 */
public class BitmapLoadTask extends AsyncTask<Void, Void, BitmapDrawable>
{
	private final ImageView imageView;
	private final String assetPath;
	private final Resources resources;

	public BitmapLoadTask(ImageView imageView, String assetPath)
	{
		this.imageView = imageView;
		this.assetPath = assetPath;
		this.resources = imageView.getResources();
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params)
	{
		try(InputStream in = resources.getAssets().open(assetPath))
		{
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			// A stream that is no decodable image gives a null bitmap and so a null result, the
			// same as a failed open, and nothing is cached.
			return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
		}
		catch(IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable)
	{
		if(drawable == null)
		{
			return;
		}
		BitmapCache.getInstance(imageView.getContext()).put(assetPath, drawable);
		// Clearing the tag after showing the image marks the view as served, so a later task for
		// the same path no longer matches and leaves it alone.
		if(assetPath.equals(imageView.getTag()))
		{
			imageView.setImageDrawable(drawable);
			imageView.setTag(null);
		}
	}
}
