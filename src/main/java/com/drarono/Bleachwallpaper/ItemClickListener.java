package com.drarono.Bleachwallpaper;

/**
 * Receives taps on the entries of a photo grid.
 */
public interface ItemClickListener
{
	/** @param position The adapter position of the tapped entry. */
	void openDetail(int position);
}
