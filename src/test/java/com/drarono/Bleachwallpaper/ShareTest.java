/*
 * Exercises long-press sharing for each gallery from end to end. It checks the dialog titled Photo
 * with a single Share item, the chooser and its title, and the ACTION_SEND intent of type
 * image/jpeg whose stream is a FileAssetProvider URI. It then reads that URI back through the
 * content resolver and compares every byte with the asset. A second test expects the provider to
 * refuse a path that names no asset.
 */
package com.drarono.Bleachwallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListAdapter;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Test
    public void longPressShareHandsOnThePressedPhotoThroughTheProvider() throws Exception {
        for (int g = 0; g < BrowseTest.GALLERIES.length; g++) {
            String id = BrowseTest.GALLERIES[g];
            Activity gallery = AppDriver.openGallery(g);
            // Cell 1 is the second photo, so the shared asset checked below is photo_2.jpg.
            AppDriver.cell(gallery, 1).performLongClick();

            AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Photo", shadowOf(menu).getTitle().toString());
            ListAdapter items = menu.getListView().getAdapter();
            assertEquals(1, items.getCount());
            assertEquals("Share", items.getItem(0).toString());
            shadowOf(menu).clickOnItem(0);

            Intent chooser = shadowOf(gallery).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());
            String asset = "Gallery" + id + "/gallery_824766_532368_" + id + "/photo_2.jpg";
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The URI is the provider authority followed by the asset path, which openAssetFile
            // turns back into that path by dropping the leading slash.
            assertEquals("content://com.drarono.Bleachwallpaper.provider.FileAssetProvider/" + asset, stream.toString());
            try (InputStream shared = gallery.getContentResolver().openInputStream(stream);
                 InputStream expected = gallery.getAssets().open(asset)) {
                assertArrayEquals(expected.readAllBytes(), shared.readAllBytes());
            }
        }
    }

    @Test(expected = FileNotFoundException.class)
    public void theProviderRefusesAPathThatIsNoAsset() throws Exception {
        // The content resolver passes on the provider's FileNotFoundException, which is the
        // exception the test expects.
        AppDriver.launch().getContentResolver().openInputStream(
                Uri.parse("content://com.drarono.Bleachwallpaper.provider.FileAssetProvider/Gallery160289/none.jpg"));
    }
}
