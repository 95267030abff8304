/*
 * Holds one process-wide LRU cache of decoded asset images that screens check before decoding. On
 * a hit, loadBitmap returns the image at once; on a miss it starts the caller's BitmapLoadTask on
 * the shared pool and returns null, and the task later stores its result through put.
 */
package com.drarono.Bleachwallpaper;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's memory cache of decoded asset images, keyed by asset path.
 */
public final class BitmapCache
{
	private static BitmapCache instance;

	private final LruCache<String, BitmapDrawable> cache;

	private BitmapCache()
	{
		// An eighth of the heap, counted in kilobytes.
		cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8))
		{
			@Override
			protected int sizeOf(String key, BitmapDrawable value)
			{
				// Adds one so that an image under 1 KB still counts: 300 bytes gives 0 + 1 = 1.
				return value.getBitmap().getByteCount() / 1024 + 1;
			}
		};
	}

	public static synchronized BitmapCache getInstance(Context context)
	{
		if(instance == null)
		{
			instance = new BitmapCache();
		}
		return instance;
	}

	/**
	 * @return The cached image of the asset, or null after starting the task that loads it.
	 */
	public BitmapDrawable loadBitmap(String assetPath, BitmapLoadTask task)
	{
		BitmapDrawable drawable = cache.get(assetPath);
		if(drawable == null)
		{
			task.executeOnExecutor(BitmapLoadTask.THREAD_POOL_EXECUTOR);
		}
		return drawable;
	}

	void put(String assetPath, BitmapDrawable drawable)
	{
		cache.put(assetPath, drawable);
	}
}
