/*
 * Checks that the launcher lists the five gallery titles in order and that tapping the fourth
 * starts Gallery160296.
 */
package com.drarono.Bleachwallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherListsTheFiveGalleriesAndOpensTheOneTapped() throws Exception {
        Activity main = AppDriver.launch();
        ListView list = main.findViewById(R.id.gallery_list);
        List<String> shown = new ArrayList<>();
        // Reads the list's child rows, which exist only for rows laid out, so all five must fit on
        // the screen for the check to pass.
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("Gallery 160289", "Gallery 160290", "Gallery 160292", "Gallery 160296",
                "Gallery 161235"), shown);

        shadowOf(list).performItemClick(3);
        // The started intent is only recorded, so the test checks its target class rather than a
        // running screen.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Gallery160296.class.getName(), next.getComponent().getClassName());
    }
}
