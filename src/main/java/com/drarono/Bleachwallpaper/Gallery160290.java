/*
 * Shows a grid of photo thumbnails read from the app's assets, opens a detail screen when one is
 * tapped, and on long press offers a context menu to set the photo as wallpaper or share it, as
 * the two static flags allow. onCreate sizes square cells from the display and wires a
 * PhotoAdapter, whose view holders report taps back through ItemClickListener.openDetail and put
 * the adapter position in the menu item id. onContextItemSelected reads that id back; the
 * wallpaper action passes through a storage permission check, keeps the position in
 * pendingPosition and calls setWallpaper. setWallpaper either copies the asset into the pictures
 * folder and offers it to a "set as" chooser, or streams the asset straight to WallpaperManager. A
 * receiver registered in onCreate and unregistered in onDestroy shows a success toast when the
 * wallpaper changes while awaitingWallpaperResult is set.
 */
package com.drarono.Bleachwallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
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

public class Gallery160290 extends AndromoActivity implements ItemClickListener
{
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    /**
     * Static so the static view holder class can read it; it decides whether a long press opens a
     * menu, whether the share entry is added, and guards the share branch of
     * onContextItemSelected.
     */
    private static boolean shareEnabled = true;
    /**
     * While false, the context menu has no wallpaper entry and setWallpaper returns at once, so
     * the whole wallpaper path stays idle.
     */
    private static boolean wallpaperEnabled = false;
    private static AndromoActivity.ParentReachability navigationHelper = new AndromoActivity.ParentReachability();

    /**
     * Set to 2 before the wallpaper permission request; the rationale dialog passes it to
     * requestPermissions so onRequestPermissionsResult sees the same code 2.
     */
    int permissionRequestCode;
    /**
     * -1 means not loaded yet; onCreate fills it from the stored theme index only in that case.
     */
    int displayMode = -1;

    /**
     * Adapter position of the photo waiting for the storage permission, kept because the grant
     * arrives in a later callback.
     */
    private int pendingPosition;
    private int pendingIndex = -1;

    /**
     * Set to true just before WallpaperManager.setStream and back to false on an IOException, so
     * only a change this screen started produces the success toast.
     */
    private boolean awaitingWallpaperResult = false;

    /**
     * Inner, not static, so it can read and clear the outer activity's flag.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Broadcasts for changes made elsewhere, while the flag is false, show nothing;
            // clearing it after the toast limits it to one toast per change started here.
            if (Gallery160290.this.awaitingWallpaperResult) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery160290.this.awaitingWallpaperResult = false;
            }
        }
    }

    /**
     * One instance for the activity's lifetime, because unregisterReceiver in onDestroy must
     * receive the same object registered in onCreate.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

    /**
     * One cell per entry of the string array resource; each entry is a file name that gets joined
     * to the asset folder prefix when bound.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter
    {
        private ItemClickListener clickListener;
        private BitmapCache imageLoader = null;
        private final LayoutInflater inflater;

        Resources resources;
        String[] photoFiles;
        /**
         * The activity reads full-size paths from a second array for the same position, so the two
         * arrays must line up by index.
         */
        int photoArrayResId = R.array.Gallery160290_photo_index_files;

        /**
         * Side length in pixels of each square cell, computed in onCreate.
         */
        private int itemWidth;

        public PhotoAdapter(Context context, int width, ItemClickListener listener)
        {
            this.inflater = LayoutInflater.from(context);
            imageLoader = BitmapCache.getInstance(context);

            resources = context.getResources();
            // Read once here; getItemCount returns its length, so an empty array gives an empty
            // grid.
            photoFiles = resources.getStringArray(photoArrayResId);

            itemWidth = width;

            clickListener = listener;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(view, itemWidth, clickListener);
        }

        @Override
        public final int getItemCount()
        {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            final ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder) holder;
            // Skips binding when the row layout has no thumbnail view.
            if (thumbnailViewHolder != null && thumbnailViewHolder.thumbnail != null)
            {
                // Path relative to the assets root, e.g. entry "a.jpg" becomes
                // "Gallery160290/gallery_824766_532368_160290/a.jpg"; the same prefix is used by
                // getPhotoAssetPath.
                String filePath = "Gallery160290/gallery_824766_532368_160290/" + photoFiles[position];
                final BitmapLoadTask task = new BitmapLoadTask(thumbnailViewHolder.thumbnail, filePath);
                // The tag records which path this recycled view now expects; it stays set while
                // loadBitmap returns no drawable and is cleared once a drawable is shown directly.
                thumbnailViewHolder.thumbnail.setTag(filePath);

                final BitmapDrawable drawable = imageLoader.loadBitmap(filePath, task);
                if (drawable != null)
                {
                    thumbnailViewHolder.thumbnail.setImageDrawable(drawable);
                    thumbnailViewHolder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * Static nested class, so it sees only the outer static flags and the listener handed in,
         * not the activity instance.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;

            private ItemClickListener clickListener;

            public ThumbnailViewHolder(View itemView, int width, ItemClickListener listener)
            {
                super(itemView);

                clickListener = listener;

                itemView.setOnClickListener(this);

                // With both actions off no context menu listener is set, so a long press opens
                // nothing.
                if (wallpaperEnabled || shareEnabled)
                {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null)
                {
                    // Gives the thumbnail a square width by width size so the grid cells fill the
                    // computed column width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                }
            }

            @Override
            public final void onClick(View v)
            {
                if (clickListener != null)
                {
                    // Uses the adapter's current position for this holder rather than one saved at
                    // bind time.
                    final int position = getAdapterPosition();
                    clickListener.openDetail(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo)
            {
                // The position becomes the menu item id and the group id names the action (1
                // wallpaper, 3 share); onContextItemSelected switches on the group and reads the
                // position back from the id.
                final int position = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                {
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled)
                {
                    contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Both filled in onCreate; itemSize is also the width handed to PhotoAdapter.
     */
    private int itemSize = 0;
    private int columnCount = 0;
    /**
     * 1 picks a grid layout with spacing; 0 or any other value gives a vertical list.
     */
    private int layoutType = 1;

    /**
     * Sets up the receiver, theme index, toolbar, grid and adapter, then the ad; setContentView is
     * supplied by the override below, so the layout must contain the recycler and contentAdLayout
     * ids.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered first so a wallpaper change started from this screen is always heard; paired
        // with the unregister in onDestroy.
        registerReceiver(wallpaperChangeReceiver, filter);

        if (displayMode == -1)
        {
            displayMode = AppSettings.getThemeIndex(this);
        }

        setToolbarTitle(R.string.Gallery160290_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Without a recycler view in the layout no list or adapter is built and only the ad loads.
        if (recyclerView != null)
        {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            final Display display = windowManager.getDefaultDisplay();

            // A third of the shorter side is the starting cell size before it is fitted to the
            // width.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // correct item size in order to use every available pixel
            columnCount = display.getWidth() / itemSize;
            // If the width is not an exact multiple of the cell size an extra column is added;
            // e.g. width 1080, height 1920: size 360, 1080/360 is 3, no extra column, size stays
            // 360; width 1000: size 333, 1000/333 is 3 but 1000/333.0 is about 3.003, so 4
            // columns.
            if (columnCount < (double) display.getWidth() / itemSize)
            {
                columnCount = columnCount + 1;
            }
            // Recomputed so columns times size fit the width; for the 1000-pixel case 1000/4 gives
            // 250-pixel cells.
            itemSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            switch (layoutType)
            {
                case 0: layoutManager = new LinearLayoutManager(this); break;
                case 1: layoutManager = new GridLayoutManager(this, columnCount); break;
                default: layoutManager = new LinearLayoutManager(this); break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, itemSize, this);
            // The 4.0F spacing decoration is added only for the grid layout.
            if (layoutType == 1)
            {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        // load advertisements
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // The item id carries the adapter position set when the menu was built; NO_POSITION goes
        // to the superclass untouched.
        int position = item.getItemId();
        if (position == RecyclerView.NO_POSITION)
        {
            return super.onContextItemSelected(item);
        }

        switch(item.getGroupId())
        {
            case 1:
                if (wallpaperEnabled)
                {
                    // Request code and position are stored before any permission check, since
                    // every branch below ends in setWallpaper with pendingPosition.
                    permissionRequestCode = 2;
                    pendingPosition = position;

                    // Write access is needed because setWallpaper first copies the photo into the
                    // public pictures folder.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    {
                        // When a rationale should be shown, a dialog explains the need first; only
                        // its OK button requests the permission, and Cancel, a neutral button
                        // matching no case, does nothing.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    switch (which)
                                    {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery160290.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNeutralButton(android.R.string.cancel, listener).create().show();
                        }
                        else
                        {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    }
                    else
                    {
                        // Permission already held, so the wallpaper is set right away.
                        setWallpaper(pendingPosition);
                    }
                }
                // Returns true even when wallpaper is disabled, consuming the selection.
                return true;
            // Group 2 is consumed with no action.
            case 2:
                return true;
            case 3:
                if (shareEnabled)
                {
                    Intent shareIntent = null;
                    if (shareEnabled)
                    {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");

                        // An empty entry in the full-size array yields "", and then no share
                        // intent is sent.
                        String assetPath = getPhotoAssetPath(position);
                        if (assetPath != "")
                        {
                            String uriString = "content://com.drarono.Bleachwallpaper.provider.FileAssetProvider/" + assetPath;
                            Uri imageUri = Uri.parse(uriString);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

                            // Wrapped in a chooser so the user picks the target app each time.
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                        else
                        {
                            shareIntent = null;
                        }
                    }

                    // send sharing intent if one is provided
                    if (shareIntent != null)
                    {
                        startActivity(shareIntent);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // process request results for permission requests
        if (requestCode == 2)
        {
            // grantResults can be empty when the request was interrupted; only the first entry is
            // checked since one permission was asked for, and a denial does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                setWallpaper(pendingPosition);
            }
            return;
        }
        // Codes other than 2 go to the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // copies the image asset into the pictures folder and returns the Uri of the copy
    // returns null if the image has no asset path or the copy fails
    private Uri prepareImageUri(int position, boolean isWallpaper)
    {
        // Empty asset path means this position has no image.
        String assetPath = getPhotoAssetPath(position);
        if (assetPath == "")
        {
            return null;
        }

        Uri assetUri = Uri.parse(assetPath);
        if (assetUri == null)
        {
            return null;
        }

        // determine file base name and extension
        String baseName = assetUri.getLastPathSegment();
        // Extension is everything from the last dot, e.g. "abc.png" gives ".png".
        String extension = baseName.substring(baseName.lastIndexOf("."));
        // Wallpaper copies are renamed "wallpaper" with the original extension, e.g. "abc.png"
        // becomes "wallpaper.png"; other copies keep the asset's file name.
        if (isWallpaper)
        {
            if (baseName == null || "".equals(baseName))
            {
                baseName = "wallpaper";
                extension = ".jpg";
            }
            else
            {
                extension = baseName.substring(baseName.lastIndexOf("."));
                baseName = "wallpaper";
            }
        }
        else
        {
            if (baseName == null || "".equals(baseName))
            {
                baseName = "image";
                extension = ".jpg";
            }
        }

        // pick the destination directory inside the pictures folder
        File externalDir;
        // On API 8 and above the public pictures directory comes from the platform; older versions
        // build the same path by hand under external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
        {
            externalDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Blich Wallpaper");
        }
        else
        {
            externalDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Blich Wallpaper");
        }

        // create destination directory
        if (!externalDir.exists())
        {
            // Creates the directory and any missing parents.
            externalDir.mkdirs();
        }

        // determine unique name to give the file
        String targetDir = externalDir.getAbsolutePath();
        String filePath;
        if (targetDir != null)
        {
            filePath = uniqueFilePath(targetDir, baseName, extension);
        }
        else
        {
            filePath = null;
        }

        // get Uri of target file (but don't start writing yet)
        Uri targetUri = null;
        File target = null;
        if (filePath != null)
        {
            // Parsed back to a Uri; getPath strips the scheme so a plain File can be opened for
            // writing.
            targetUri = Uri.parse(filePath);
            if (targetUri != null)
            {
                target = new File(targetUri.getPath());
            }
        }

        // copy the file (and return null if that fails)
        if (target != null)
        {
            try
            {
                AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
                copyAssetToFile(afd, target);
                // Asks the media scanner to index the copy so it can appear in MediaStore; the
                // scan is asynchronous, which is why setWallpaper falls back to inserting a row
                // when its query finds none.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
            }
            catch (IOException e)
            {
                e.printStackTrace();
                return null;
            }
        }
        return targetUri;
    }

    // determine a unique name for a new file
    // basically, just count up until we find a name that isn't already used
    private static String uniqueFilePath(String targetDir, String baseName, String extension)
    {
        String fileName = baseName + extension;

        File file = new File(targetDir, fileName);
        for (int i = 1; file.exists(); i++)
        {
            fileName = baseName + i + extension;
            file = new File(targetDir, fileName);
        }

        return "file://" + targetDir + File.separator + fileName;
    }

    // copy content from an asset to an already existing file
    private static void copyAssetToFile(AssetFileDescriptor afd, File target) throws IOException
    {
        // Copies in 8 KB chunks.
        final int BUFFER_SIZE = 8192;

        InputStream is = null;
        OutputStream os = null;
        try
        {
            byte[] buffer = new byte[BUFFER_SIZE];
            is = new BufferedInputStream(afd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(target));

            // read returns -1 at end of stream; only len bytes are written, so a short final chunk
            // is not padded.
            for (int len; (len = is.read(buffer)) != -1; )
            {
                os.write(buffer, 0, len);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // Rethrown after logging so prepareImageUri can catch it and return null.
            throw e;
        }
        finally
        {
            try
            {
                if (is != null)
                {
                    is.close();
                }
                if (os != null)
                {
                    // Closing the buffered output stream also flushes its last buffered bytes to
                    // the file.
                    os.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    // get asset path for an image using its index
    private String getPhotoAssetPath(int index)
    {
        String[] photoArray;

        // Full-size array, indexed by the same adapter position as the thumbnail array; the index
        // must be a valid position.
        photoArray = getResources().getStringArray(R.array.Gallery160290_photo_files);
        return !"".equals(photoArray[index]) ?
                "Gallery160290/gallery_824766_532368_160290/" + photoArray[index] :
                "";
    }

    // load and set wallpaper image using the index of the image
    private void setWallpaper(int index)
    {
        // No-op while wallpaper support is off.
        if (!wallpaperEnabled)
        {
            return;
        }

        // offer the image to a "set as" chooser, otherwise set the wallpaper directly from the asset
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.isChooserSupported())
        {
            if (wallpaperEnabled)
            {
                String assetPath = getPhotoAssetPath(index);
                if (assetPath == "")
                {
                    return;
                }

                // copy the image and get its Uri
                Uri fileUri = prepareImageUri(index, wallpaperEnabled);
                if (fileUri == null)
                {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                File file = new File(fileUri.getPath());
                String path = file.getAbsolutePath();

                // try to get file uri from media store
                Uri imageUri = null;
                ContentResolver contentResolver = getContentResolver();
                // Looks up an existing MediaStore row whose DATA column equals the copy's absolute
                // path.
                Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[] { MediaStore.Images.Media._ID },
                        MediaStore.Images.Media.DATA + "=? ",
                        new String[] { path },
                        null);
                if (cursor != null && cursor.moveToFirst())
                {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    // A found row gives a content Uri with its id appended, e.g. id 42 gives the
                    // external images Uri followed by "/42".
                    imageUri = Uri.withAppendedPath(baseUri, String.valueOf(id));
                }
                else if (file.exists())
                {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, path);
                    // No row yet, often because the scan has not run, so one is inserted for the
                    // file, giving its content Uri.
                    imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                if (cursor != null)
                {
                    cursor.close();
                }

                if (imageUri != null)
                {
                    // ACTION_ATTACH_DATA with an image type lets apps offer "set as"; the grant
                    // flags let the chosen app read and write the content Uri.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // temporary permission for the content Uri
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // The chooser is started as a new task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();
                    // launch the intent-chooser
                    try
                    {
                        startActivity(chooser);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        // No app can handle the chooser; a registered fallback takes over if there
                        // is one, otherwise the asset is streamed straight to WallpaperManager.
                        if (WallpaperSupport.hasFallback())
                        {
                            WallpaperSupport.showFallback(this);
                            return;
                        }
                        try
                        {
                            if (assetPath != "")
                            {
                                try (InputStream inStream = getResources().getAssets().open(assetPath))
                                {
                                    // Flag set before setStream so the change broadcast that
                                    // follows produces the success toast.
                                    awaitingWallpaperResult = true;
                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(this);
                                    myWallpaperManager.setStream(inStream);

                                    getActivityTitleForAnalytics();
                                }
                                catch (IOException e2)
                                {
                                    awaitingWallpaperResult = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        catch (NullPointerException e2)
                        {
                        }
                    }
                }
            }

            // Ends the chooser path so the direct path below never also runs.
            return;
        }

        // Direct path: streams the asset into WallpaperManager without a copy or permission use;
        // the receiver reports success and an IOException gives the failure toast.
        String assetPath = getPhotoAssetPath(index);
        if (assetPath != "")
        {
            try (InputStream inStream = getResources().getAssets().open(assetPath))
            {
                awaitingWallpaperResult = true;
                WallpaperManager myWallpaperManager = WallpaperManager.getInstance(this);
                myWallpaperManager.setStream(inStream);

                getActivityTitleForAnalytics();
            }
            catch (IOException e)
            {
                awaitingWallpaperResult = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    // reloads the content ad once a delayed ad load is triggered
    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    /** Opens the image's detail screen. */
    @Override
    public final void openDetail(int index)
    {
        Class c;
        try
        {
            // get Class for the Activity
            c = Class.forName("com.drarono.Bleachwallpaper.Gallery160290_Content");
            // create Intent and launch
            Intent intent = new Intent(this, c);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);

            ActivityLauncher.launch(this, intent);
        }
        catch (ClassNotFoundException e)
        {
        }
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        // Returns false, so the base class does not apply its custom window color here.
        return false;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    protected void setContentView()
    {
        // Layout must provide the recycler and contentAdLayout views looked up in onCreate and
        // onDelayedAdLoad.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        // The same title string is used for the toolbar in onCreate.
        return getString(R.string.Gallery160290_activity_title);
    }
    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo Index";
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    protected boolean isParentReachable()
    {
        // Parent navigation is decided by the shared static helper with the "material" argument.
        return navigationHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        // Parent screens are named by class in a string array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }
}
