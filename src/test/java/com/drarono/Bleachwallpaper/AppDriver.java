/*
 * Gives the tests user-like steps over Robolectric: start the launcher activity named in the
 * manifest, tap a main-list entry and start what it opened, reach grid cells, and wait for images
 * that load in the background. Every start goes through start(), which builds the activity from
 * the intent's component and runs it through setup. It then drains the main looper so that posted
 * work has run before the test looks.
 */
package com.drarono.Bleachwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the app as a user would: starts it, follows the screens it opens. */
final class AppDriver {
    private AppDriver() {
    }

    /** Starts the activity that the manifest names MAIN/LAUNCHER. */
    static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(intent);
    }

    /** Starts the app and taps the main screen's entry at that position. */
    static Activity openGallery(int position) throws ClassNotFoundException {
        Activity main = launch();
        // performItemClick only records the intent the main screen started; the gallery exists
        // once start builds it from getNextStartedActivity.
        shadowOf((ListView) main.findViewById(R.id.gallery_list)).performItemClick(position);
        return start(shadowOf(main).getNextStartedActivity());
    }

    /** The grid cell of a gallery screen at that adapter position. */
    static View cell(Activity gallery, int position) {
        // A holder exists only for positions the grid has laid out. An off-screen position gives
        // null, and this line then throws a NullPointerException.
        return ((RecyclerView) gallery.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Starts the activity that an intent names, and lets it lay out its views. */
    static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Waits for the image that a load task sets on the view, and returns it. */
    static Bitmap awaitImage(ImageView view) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart (about five seconds), idling the main looper each
        // round so the task's onPostExecute can run. If no drawable appears, the call below throws
        // on null.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The colour at the centre of an image. */
    static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The colour at the centre of an asset image. */
    static int assetCentre(String assetPath) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(assetPath)) {
            return centre(BitmapFactory.decodeStream(in));
        }
    }
}
