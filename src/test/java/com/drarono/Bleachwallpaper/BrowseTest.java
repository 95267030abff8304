/*
 * Checks each of the five galleries in turn from the main list. For each it checks the screen
 * class and toolbar title, the Up arrow, one cell per name in the gallery's photo_index_files
 * array, each thumbnail showing its own asset, and that Up starts the main screen and finishes the
 * gallery. A second test runs a BitmapLoadTask against a view whose tag already names another
 * photo, to show that the late image is dropped.
 */
package com.drarono.Bleachwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseTest {
    /**
     * Holds the gallery ids in the main list's order, so index g is also the list position tapped;
     * the other tests reuse this array.
     */
    static final String[] GALLERIES = {"160289", "160290", "160292", "160296", "161235"};

    @Test
    public void eachGalleryShowsItsOwnPhotosAndUpReturnsToTheMainScreen() throws Exception {
        for (int g = 0; g < GALLERIES.length; g++) {
            Activity gallery = AppDriver.openGallery(g);
            assertEquals("Gallery" + GALLERIES[g], gallery.getClass().getSimpleName());
            ActionBar bar = ((AppCompatActivity) gallery).getSupportActionBar();
            assertEquals("Gallery " + GALLERIES[g], bar.getTitle());
            assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

            String dir = "Gallery" + GALLERIES[g] + "/gallery_824766_532368_" + GALLERIES[g] + "/";
            String[] photos = gallery.getResources().getStringArray(gallery.getResources().getIdentifier(
                    "Gallery" + GALLERIES[g] + "_photo_index_files", "array", gallery.getPackageName()));
            RecyclerView recycler = gallery.findViewById(R.id.recycler);
            assertEquals(photos.length, recycler.getAdapter().getItemCount());
            for (int i = 0; i < photos.length; i++) {
                ImageView thumbnail = AppDriver.cell(gallery, i).findViewById(R.id.thumbnail);
                // Matches each thumbnail to its asset by the centre pixel alone, with the expected
                // value decoded fresh from the asset file.
                assertEquals(dir + photos[i], AppDriver.assetCentre(dir + photos[i]),
                        AppDriver.centre(AppDriver.awaitImage(thumbnail)));
            }

            shadowOf(gallery).clickMenuItem(android.R.id.home);
            assertEquals(MainActivity.class.getName(),
                    shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
            assertTrue(gallery.isFinishing());
        }
    }

    @Test
    public void aRecycledThumbnailDoesNotGetTheLateImage() throws Exception {
        ImageView thumbnail = new ImageView(RuntimeEnvironment.getApplication());
        String dir = "Gallery160290/gallery_824766_532368_160290/";
        BitmapLoadTask late = new BitmapLoadTask(thumbnail, dir + "photo_1.jpg");
        thumbnail.setTag(dir + "photo_2.jpg");
        // get() waits for the background decode, and the idle that follows runs onPostExecute on
        // the main looper.
        late.execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(thumbnail.getDrawable());
        // The tag is also left untouched, so a load meant for photo_2 would still find its view
        // waiting.
        assertEquals(dir + "photo_2.jpg", thumbnail.getTag());
    }
}
