/*
 * Shows the photos bundled under one asset folder as a grid of square thumbnails, opens a detail
 * screen when one is tapped, and offers wallpaper and share actions from a long-press context
 * menu. GalleryAdapter reads thumbnail names from one string array, while the activity's actions
 * turn a grid position into a full asset path through a second array, so both arrays must list the
 * photos in the same order. The wallpaper action first checks the external storage write
 * permission and keeps the chosen position in pendingItemId so onRequestPermissionsResult can
 * resume it. It then either streams the asset straight to WallpaperManager or copies it into the
 * public Pictures folder and offers it through a Set-as chooser. wallpaperPending links the direct
 * route to WallpaperReceiver, which is registered in onCreate, unregistered in onDestroy, and
 * shows a success toast when the system reports a wallpaper change.
 */
package com.drarono.Bleachwallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This activity shows a grid of photos.
 */

public class Gallery161235 extends AndromoActivity implements ItemClickListener {
    /**
     * Request code for the storage permission request; it is set to 2 before asking, so the
     * rationale dialog's listener, which reads it later, uses the same code that
     * onRequestPermissionsResult handles.
     */
    int permissionRequestCode;
    /**
     * Grid position whose wallpaper action is waiting on the permission result;
     * onRequestPermissionsResult passes it to setWallpaper once access is granted.
     */
    private int pendingItemId;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Starts at -1 as a not-yet-set marker; onCreate fills it from the theme index only while it
     * still holds -1.
     */
    int galleryId = -1;
    GalleryAdapter adapter;
    protected RecyclerView recyclerView;
    private int lastPosition = -1;
    // Wallpaper preferences
    private static boolean canSetWallpaper = false;
    /**
     * Static so the static nested view holder can read it; together with canSetWallpaper it
     * decides which context menu entries are added and whether a long-press menu is registered at
     * all.
     */
    private static boolean canShare = true;

    /**
     * Raised just before a wallpaper is written through WallpaperManager and lowered on failure or
     * by WallpaperReceiver, so the success toast appears only for changes this screen started.
     */
    private boolean wallpaperPending = false;

    /**
     * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy; those two
     * calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Static, so one instance is shared by every instance of this screen.
     */
    private static AndromoActivity.ParentReachability parentReachability = new AndromoActivity.ParentReachability();

    /**
     * The size of the items to show in pixels. Based on layout mode.
     */
    private int itemSize = 0;
    /**
     * The number of cells per row based on the layout mode.
     */
    private int spanCount = 0;
    /**
     * The layout mode: 0 for a list, 1 for a grid.
     */
    private int layoutMode = 1;

    /**
     * Copies an asset from the apk into the file system, allowing access by URI.
     * 
     * @param selected The selected item in the grid view
     * @param isWallpaper true if wallpaper otherwise false
     * @return A Uri pointing at the file in the file system, or null if the copy failed
     */
    private Uri copyAssetToPictures(int selected, boolean isWallpaper) {
        // Resolves the asset path, picks a file name, makes sure the public Pictures subfolder
        // exists, finds a free name there, copies the asset bytes and asks the media scanner to
        // index the result. With isWallpaper the base name is replaced but the extension is kept,
        // so an asset named forest.png becomes wallpaper.png; otherwise the asset's own name is
        // used. An empty path from getPhotoPath skips the copy and returns null.
        Uri source = null;
        Uri dest = null;
        File destFile = null;
        String filename = "";
        String extension = "";

        String assetPath = getPhotoPath(selected);
        if (assetPath != "")
        {
            source = Uri.parse(assetPath);
            if(source != null)
            {
                filename = source.getLastPathSegment();
                // The extension keeps its leading dot and runs from the last dot onward, so
                // photo.small.jpg gives .jpg.
                extension = filename.substring(filename.lastIndexOf("."));
                if(isWallpaper)
                {
                    if (filename != null && !"".equals(filename))
                    {
                        // Extract the extension
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                    else
                    {
                        // Use default string if there is a problem
                        filename = "wallpaper";
                        extension = ".jpg";
                    }
                }
                else if (filename == null || "".equals(filename))
                {
                    // Use default string if there is a problem
                    filename = "image";
                    extension = ".jpg";
                }

                File baseDir;
                // From Froyo on, the platform's public Pictures directory is used; older versions
                // build the same Pictures path under the external storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    baseDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Blich Wallpaper");
                } else {
                    baseDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "Blich Wallpaper");
                }
                // mkdirs also creates any missing parent folders.
                if (!baseDir.exists()) {
                    baseDir.mkdirs();
                }
                String unambiguousFileName = baseDir.getAbsolutePath();
                if (unambiguousFileName != null) {
                    unambiguousFileName = uniqueFileUri(unambiguousFileName, filename, extension);
                }
                if (unambiguousFileName != null)
                {
                    dest = Uri.parse(unambiguousFileName);
                    if(dest != null)
                    {
                        destFile = new File(dest.getPath());
                    }
                }
                if(destFile != null)
                {
                    try {
                        // openFd only works for assets stored uncompressed in the APK. Otherwise
                        // it throws an IOException, which is logged here, and null is returned
                        // so that no missing or partial file is used.
                        copyStream(getResources().getAssets().openFd(assetPath), destFile);
                        // Asks the media scanner to index the new file so it shows up in the
                        // device's media store.
                        Intent broadcast = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dest);
                        sendBroadcast(broadcast);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        dest = null;
                    }
                }
            }
        }
        // Null when the asset path is empty, no destination could be built or the copy failed.
        return dest;
    }

    private static String uniqueFileUri(String dirPath, String filename, String extension) {
        File file = new File(dirPath, filename + extension);
        int count = 0;
        while(file.exists()) {
            count++;
            file = new File(dirPath, filename + count + extension);
        }
        return "file://" + dirPath + File.separator + file.getName();
    }

    /**
     * Copies the whole asset in 8 KB chunks through buffered streams; read returns -1 at the end
     * of the data, and write uses count so that a final short chunk carries no stale bytes left in
     * the buffer.
     */
    private static void copyStream(AssetFileDescriptor afd, File dest) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] buffer = new byte[8192];
            is = new BufferedInputStream(afd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(dest));
            int count;
            while ((count = is.read(buffer)) != -1) {
                os.write(buffer, 0, count);
            }
        } catch (IOException ex) {
            // Logged and rethrown so the caller can discard the destination URI.
            ex.printStackTrace();
            throw ex;
        }
        finally {
            // Both streams are closed in finally whether or not the copy succeeded; closing the
            // buffered output stream also flushes its remaining bytes to the file.
            try {
                if(is != null)
                    is.close();
                if(os != null)
                    os.close();
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Constructs an asset path for a selected index position.
     * 
     * @param selected The index of the selected photo.
     * @return path of the asset contained in the apk, or an empty string
     */
    private String getPhotoPath(int selected) {
        // selected must be a valid index into the photo_files array; a blank entry yields an empty
        // path, which callers check before use. For an entry a.jpg the result is the gallery
        // folder path followed by /a.jpg, a path inside the app's assets.
        String assetPath;
        String[] photoFiles = getResources().getStringArray(R.array.Gallery161235_photo_files);
        if(!"".equals(photoFiles[selected]))
        {
            assetPath = "Gallery161235/gallery_824766_532368_161235/" + photoFiles[selected];
        }
        else
        {
            assetPath = "";
        }
        return assetPath;
    }

    /**
     * Sets an image from the asset subdirectory as the users preference for the wallpaper
     * 
     * @param selected The selected item in the grid view
     */
    @SuppressWarnings("deprecation")
    private void setWallpaper(int selected) {
        // Does nothing unless wallpaper setting is enabled. Before Gingerbread, when no chooser is
        // supported, the asset stream is written straight to WallpaperManager; otherwise the asset
        // is copied to the Pictures folder, turned into a media store content URI and offered to
        // other apps through a Set-as chooser.
        if(canSetWallpaper)
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.isChooserSupported())
            {
                String assetPath = getPhotoPath(selected);
                if (assetPath != "")
                {
                    // try-with-resources closes the asset stream after setStream has consumed it,
                    // even if setStream throws.
                    try (InputStream is = this.getResources().getAssets().open(assetPath)) {
                        // Raised before setStream so that WallpaperReceiver shows the success
                        // toast when the resulting ACTION_WALLPAPER_CHANGED broadcast arrives; the
                        // catch lowers it again.
                        wallpaperPending = true;
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        manager.setStream(is);

                        getActivityTitleForAnalytics();
                    } catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else
            {
                if(canSetWallpaper)
                {
                    Uri wallpaper = null;
                    Intent wallpaperIntent = null;
                    String assetPath = getPhotoPath(selected);
                    if (assetPath != "") {
                        // canSetWallpaper is true on this branch, so the copy is named wallpaper
                        // plus the asset's extension. A null result means no file was written, and
                        // the method stops with a failure toast.
                        wallpaper = copyAssetToPictures(selected, canSetWallpaper);
                        if (wallpaper == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                        File wallpaperFile = new File(wallpaper.getPath());
                        String wallpaperPath = wallpaperFile.getAbsolutePath();
                        Uri attachment = null;

                        // Looks for an existing media store row whose DATA column equals the
                        // copied file's absolute path, selecting only its _ID.
                        String[] CONTENT_PROJECTION = {
                                MediaStore.Images.Media._ID
                        };
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                CONTENT_PROJECTION, MediaStore.Images.Media.DATA + "=? ", new String[] {
                                        wallpaperPath
                                }, null);
                        // A found row gives the images content URI with its id appended; otherwise
                        // a new row is inserted for the file, but only if the copy is actually on
                        // disk, so attachment stays null when neither works and nothing is
                        // launched.
                        if (cursor != null && cursor.moveToFirst()) {
                            int identifierColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                            int photoId = cursor.getInt(identifierColumn);

                            attachment = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    String.valueOf(photoId));
                        }
                        else {
                            if(wallpaperFile.exists())
                            {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, wallpaperPath);
                                attachment = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                        }
                        // Closed after both branches, since the insert path can also run with an
                        // open but empty cursor.
                        if (cursor != null) {
                            cursor.close();
                        }
                        if(attachment != null)
                        {
                            // ACTION_ATTACH_DATA with an image type is the platform's Set-as
                            // action, letting the user hand the picture to any app that accepts
                            // it; the read and write grants let that app open the content URI.
                            wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            wallpaperIntent.setDataAndType(attachment, "image/*");

                            // Repeats the type as an extra for receivers that read it from there.
                            wallpaperIntent.putExtra("mimeType", "image/*");
                            wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            // Wrapped in a chooser so the user picks the target app each time;
                            // NEW_TASK is added to the chooser intent itself.
                            wallpaperIntent = Intent.createChooser(wallpaperIntent,
                                    getString(R.string.set_as_chooser_title));
                            wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(wallpaperIntent);
                            }
                            catch (ActivityNotFoundException e)
                            {
                                // Reached when no app handles the chooser. A fallback screen from
                                // WallpaperSupport is preferred, and only without one is the asset
                                // written directly through WallpaperManager, with the same pending
                                // flag handling as the older-platform route.
                                if (WallpaperSupport.hasFallback())
                                {
                                    WallpaperSupport.showFallback(this);
                                }
                                else
                                {
                                    try {
                                        if (assetPath != "")
                                        {
                                            try (InputStream is = this.getResources().getAssets().open(assetPath)) {
                                                wallpaperPending = true;
                                                WallpaperManager manager = WallpaperManager.getInstance(this);
                                                manager.setStream(is);

                                                getActivityTitleForAnalytics();
                                            } catch (IOException ex) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts the detail screen for a tapped thumbnail, looking its class up by name and passing
     * the grid position as index_position. If that screen is already in the task, CLEAR_TOP brings
     * it forward by clearing the activities above it. If the class can't be found, the tap does
     * nothing.
     */
    @Override
    public final void openDetail(int position) {
        Class detailClass = null;
        try {
            detailClass = Class.forName("com.drarono.Bleachwallpaper.Gallery161235_Content");
            Intent detailIntent = new Intent(this, detailClass);
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            detailIntent.putExtra("index_position", position);
            ActivityLauncher.launch(this, detailIntent);
        } catch (ClassNotFoundException e1) {
        }
    }

    /**
     * Returns the same string resource that onCreate uses for the toolbar title.
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery161235_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return parentReachability.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The menu item id carries the adapter position and the group id carries the action, as set in
     * ThumbnailHolder.onCreateContextMenu. NO_POSITION (-1) means the holder had no position when
     * the menu was built, and such items fall through to the base class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int selected = item.getItemId();
        if (selected != RecyclerView.NO_POSITION)
        {
            switch (item.getGroupId())
            {
                case 1: // Wallpaper
                    // The wallpaper route writes to external storage, so WRITE_EXTERNAL_STORAGE is
                    // checked first; the position is stored in pendingItemId because the
                    // permission result arrives later in a separate callback.
                    if (canSetWallpaper)
                    {
                        permissionRequestCode = 2;
                        pendingItemId = selected;
                        String[] PERMISSIONS_ACCESS_REQUIRED =
                                { Manifest.permission.WRITE_EXTERNAL_STORAGE };

                        int permission = ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);

                        if (permission != PackageManager.PERMISSION_GRANTED)
                        {
                            // When the user has denied the permission before, a dialog explains
                            // the reason first; OK then sends the request, and Cancel only closes
                            // the dialog, so the wallpaper action is dropped.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            {
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery161235.this,
                                                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                        Gallery161235.this.permissionRequestCode);
                                                break;
                                            case DialogInterface.BUTTON_NEUTRAL:
                                                break;
                                        }
                                    }
                                };

                                String dialogText = this.getString(R.string.file_save_permission_request);

                                new AlertDialog.Builder(Gallery161235.this)
                                        .setMessage(dialogText)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNeutralButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();
                            }
                            else
                            {
                                // The literal 2 equals permissionRequestCode set above and the
                                // case handled in onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(this, PERMISSIONS_ACCESS_REQUIRED,
                                        2 /* permissionRequestCode */);
                            }
                        }
                        else
                        {
                            // Permission is already granted, so the wallpaper is set at once
                            // without going through the request callback.
                            setWallpaper(selected);
                        }
                    }
                    return true;
                // The album group has no action here; returning true still marks the selection as
                // handled.
                case 2: // Album
                    return true;
                case 3: // Share
                    // Sharing sends a content URI of the app's asset file provider with the asset
                    // path appended, so no copy and no permission request are involved. An empty
                    // asset path leaves no intent, and nothing is started.
                    if (canShare) {
                        Uri uri;
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String assetPath = getPhotoPath(selected);
                        if (assetPath != "") {
                            uri = Uri.parse("content://com.drarono.Bleachwallpaper.provider.FileAssetProvider/" + assetPath);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            shareIntent = Intent.createChooser(shareIntent,
                                    this.getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Registers the wallpaper receiver first, then sizes the grid cells to the screen before the
     * adapter is built, since the adapter passes that size to every view holder it creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        if(galleryId == -1)
        {
            galleryId = AppSettings.getThemeIndex(this);
        }

        setToolbarTitle(R.string.Gallery161235_activity_title);

        recyclerView = (RecyclerView) this.findViewById(R.id.recycler);
        if (recyclerView != null) {
            // 3 columns
            Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Cell size starts as a third of the shorter side; the span is then the ceiling of
            // width over size, and the size is recomputed so the cells fill the width exactly. On
            // 1080x1920: min(360, 640) = 360, and 1080 / 360 = 3 exactly, so 3 columns of 360. On
            // 1920x1080: min(640, 360) = 360, and 1920 / 360 = 5.33 rounds up to 6, so 6 columns
            // of 320.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // This is basically a ceiling function but Math.ceil returns a double
            spanCount = display.getWidth() / itemSize;
            if(spanCount < ((double)display.getWidth() / itemSize))
                spanCount += 1;
            itemSize = display.getWidth() / spanCount;

            // Adapter changes don't alter the RecyclerView's own size, which lets it skip
            // re-measuring itself.
            recyclerView.setHasFixedSize(true);

            // Use a layout manager to position the items given to it by the RecyclerView.
            switch (layoutMode) {
                // Grid mode uses spanCount columns; list mode and any unknown layoutMode value
                // fall back to a single-column list.
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            adapter = new GalleryAdapter(this, itemSize, this);
            // Spacing between cells is added only in grid mode.
            if (layoutMode == 1) {
                GridSpacingDecoration decoration = new GridSpacingDecoration(this, 4.0F);
                recyclerView.addItemDecoration(decoration);
            }
            recyclerView.setAdapter(adapter);
        }

        // Load an ad
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Repeats the ad load from onCreate into the same layout when a delayed load is triggered.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate; unregistering a receiver that isn't
        // registered throws IllegalArgumentException.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2, the storage permission for the wallpaper action, is handled here,
        // and only the first result is checked. A denial simply leaves pendingItemId unused with
        // no message, and other codes go to the base class.
        switch (requestCode) {
            case 2: {
                // Check requestCode and execute if granted
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pendingItemId);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // The layout set here must contain a view with id recycler, or onCreate leaves the grid
        // unset.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * A non-static inner class, so it reads and clears the enclosing activity's wallpaperPending;
     * wallpaper changes made while the flag is down produce no toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if(wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Lowering the flag after the toast gives one toast per wallpaper set by this
                // screen.
                wallpaperPending = false;
            }
        }
    }

    /**
     * RecyclerView adapter that wraps thumbnail retrieval
     * and onClick handling. This class will bind views and
     * pass clicks on to the supplied ItemClickListener.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter
    {
        /**
         * Supplies the thumbnail drawables.
         */
        private BitmapCache imageLoader = null;
        private final LayoutInflater inflater;
        /**
         * Used to retrieve the photo index array.
         */
        Resources resources;
        /**
         * Used to store the name of each photo file not including the path information.
         */
        String[] photoFiles;
        /**
         * The resource identifier for the photo_index array.
         */
        int photoIndexArrayId = R.array.Gallery161235_photo_index_files;
        /**
         * The size of a thumbnail image in pixels.
         */
        private int thumbnailSize;
        /**
         * Listens for clicks on the view holder. The view holder implements an OnClickListener.
         * Clicks are passed to this listener to get it to the Activity hosting the view holder adapter.
         */
        private ItemClickListener listener;

        /**
         * Reads the thumbnail file name array once at construction, so getItemCount and binding
         * work from that array; thumbnailWidth is the cell size computed in onCreate and is used
         * as both width and height.
         */
        public GalleryAdapter(Context context, int thumbnailWidth, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = BitmapCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoIndexArrayId);
            this.thumbnailSize = thumbnailWidth;
            this.listener = listener;
        }

        /**
         * Get the number of items to display.
         */
        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        /**
         * Binds the thumbnail of the given position to the view holder.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Builds the same folder path as getPhotoPath, but from the thumbnail index array. The
            // tag marks which asset the view is waiting for: when the cache hands back a drawable
            // at once, it is shown directly and the tag is cleared; otherwise the view keeps its
            // tag, and the load task given to the cache holds the view.
            ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;
            if(thumbHolder != null && thumbHolder.thumbnail != null) {
                String assetPath = "Gallery161235/gallery_824766_532368_161235/" + photoFiles[position];
                BitmapLoadTask loadTask = new BitmapLoadTask(thumbHolder.thumbnail, assetPath);
                thumbHolder.thumbnail.setTag(assetPath);
                BitmapDrawable thumbnail = imageLoader.loadBitmap(assetPath, loadTask);
                if (thumbnail != null) {
                    thumbHolder.thumbnail.setImageDrawable(thumbnail);
                    thumbHolder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * Inflates a grid entry and wraps it in a view holder.
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent's context without attaching to the parent, since
            // RecyclerView attaches item views itself.
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View itemView = inflater.inflate(R.layout.index_grid_entry, parent, false);
            
            return new ThumbnailHolder(itemView, thumbnailSize, listener);
        }

        /**
         * A RecyclerView.ViewHolder implementation that wraps the index entry layouts
         * used by this PhotoIndex.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            /**
             * We store a reference to the ItemClickListener this view holder can pass clicks on to.
             */
            private ItemClickListener clickListener;
            /**
             * The ImageView whose Bitmap reference will be swapped as it becomes available.
             */
            ImageView thumbnail = null;

            /**
             * We consume the item click listener so we can trigger operations in the
             * upstream host.
             * 
             * @param itemView The view to wrap.
             * @param thumbnailWidth The width and height of the thumbnail in pixels.
             * @param itemClickListener The listener that clicks on the view are passed to.
             */
            public ThumbnailHolder(View itemView, int thumbnailWidth,
                    ItemClickListener itemClickListener) {
                // A long-press menu is registered only when at least one action is enabled, so
                // with both off a long-press shows nothing. The thumbnail is forced to a square of
                // thumbnailWidth on each side.
                super(itemView);
                this.clickListener = itemClickListener;
                itemView.setOnClickListener(this);
                if(canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                
                this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if(this.thumbnail != null) {
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
                            thumbnailWidth, thumbnailWidth));
                }
            }

            /**
             * Processes clicks on the underlying item.
             */
            @Override
            public final void onClick(View v) {
                // Forwards the holder's current adapter position to the activity's openDetail.
                if (clickListener != null) {
                    // Promote handling of the click to the upstream provider.
                    int position = getAdapterPosition();
                    clickListener.openDetail(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position is used as the item id; the group id
                // is handled in onContextItemSelected().
                // The position becomes the menu item id, which onContextItemSelected reads back as
                // the selected photo.
                int selected = getAdapterPosition();
                // Group ids 1 and 3 match the wallpaper and share cases in onContextItemSelected;
                // the album group 2 is never added here.
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper)
                    menu.add(1, selected, 0, R.string.photo_context_menu_wallpaper);
                if (canShare)
                    menu.add(3, selected, 0, R.string.photo_context_menu_share);
            }

        }

    }
}
