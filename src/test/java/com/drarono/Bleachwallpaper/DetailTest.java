/*
 * Walks each gallery from its grid into the detail screen and back. Tapping the second cell must
 * start a detail screen with index_position 1, titled like the gallery, whose photo has the centre
 * pixel of photo_2.jpg rather than photo_1.jpg. Up must then start the gallery class again and
 * finish the detail screen.
 */
package com.drarono.Bleachwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailTest {
    @Test
    public void tappingTheSecondThumbnailShowsTheSecondPhotoAndUpReturnsToTheGallery() throws Exception {
        for (int g = 0; g < BrowseTest.GALLERIES.length; g++) {
            String id = BrowseTest.GALLERIES[g];
            Activity gallery = AppDriver.openGallery(g);
            AppDriver.cell(gallery, 1).performClick();

            Intent opened = shadowOf(gallery).getNextStartedActivity();
            assertEquals(1, opened.getIntExtra("index_position", -1));
            // Recording the intent does not create the detail activity, so the test starts it by
            // hand from that intent.
            Activity detail = AppDriver.start(opened);
            assertEquals("Gallery" + id + "_Content", detail.getClass().getSimpleName());
            assertEquals("Gallery " + id, ((AppCompatActivity) detail).getSupportActionBar().getTitle());
            String dir = "Gallery" + id + "/gallery_824766_532368_" + id + "/";
            int shown = AppDriver.centre(AppDriver.awaitImage((ImageView) detail.findViewById(R.id.photo)));
            assertEquals(AppDriver.assetCentre(dir + "photo_2.jpg"), shown);
            // Also requiring a mismatch with photo_1 means a detail screen showing the wrong index
            // cannot pass just because the two photos share a centre colour.
            assertNotEquals(AppDriver.assetCentre(dir + "photo_1.jpg"), shown);

            shadowOf(detail).clickMenuItem(android.R.id.home);
            assertEquals(gallery.getClass().getName(),
                    shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
            assertTrue(detail.isFinishing());
        }
    }
}
