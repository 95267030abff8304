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

public class Gallery160296  extends AndromoActivity implements ItemClickListener {

  /**
   * Both flags are read statically by the view holder and the context menu. With wallpaperEnabled
   * false, the wallpaper entry is never offered and setAsWallpaper does nothing.
   */
  private static boolean shareEnabled     = true;
  private static boolean wallpaperEnabled = false;

  private static AndromoActivity.ParentReachability parentHelper = new AndromoActivity.ParentReachability();

  int themeColor               = -1;

  /** The thumbnail grid view */
  protected RecyclerView recyclerView;
  ThumbnailAdapter adapter;
  protected RecyclerView.LayoutManager layoutManager;

  private int selectedPosition;
  int permissionRequestCode;

  private int     lastIndex               = -1;
  private boolean wallpaperPending        = false;
  /**
   * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
   */
  private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();

  private int thumbnailSize = 0;
  private int columnCount   = 0;
  // 0: linear list, 1: grid
  private int layoutMode    = 1;

  /**
   * Get activity type to be used for analytics.
   *
   * @return A string describing the activity type.
   */
  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo Index";
  }

  /**
   * Get activity title to be used for analytics.
   *
   * @return A string to be used as activity title.
   */
  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery160296_activity_title);
  }

  /**
   * Get array containing class names of possible parent activities.
   *
   * @return An array of strings with the full Java class names if parent activity classes.
   */
  @Override
  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  /**
   * Check whether a parent activity can be reached from the action bar "home" button.
   *
   * @return True, if a parent activity is reachable.
   */
  @Override
  protected boolean isParentReachable() {
    return parentHelper.isReachable(this,"material");
  }

  /**
   * Check whether this activity is a detail activity.
   *
   * @return True, if this is a detail activity.
   */
  @Override
  protected boolean isDetailActivity() {
    return false;
  }

  /**
   * Check whether Android 5.x custom window color should be supported for this activity.
   *
   * @return True, if the activity window color should be set an a color different from the default.
   */
  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  /**
   * Check whether the toolbar is enabled for this activity.
   *
   * @return True, if the toolbar is enabled.
   */
  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  /**
   * Set content view.
   */
  @Override
  protected void setContentView() {
    setContentView(R.layout.photo_index_main);
  }

  /**
   * Copy an image asset into the public pictures folder and announce it to the media scanner.
   *
   * @param position The index of the image.
   * @param forWallpaper Whether the copy is named as a wallpaper file.
   * @return The URI of the saved file, or null.
   */
  private Uri saveImageToGallery(final int position, boolean forWallpaper) {

    String assetPath = getAssetPath(position);
    Uri uri = null;
    File saveFile = null;

    if (assetPath != "") {
      uri = Uri.parse(assetPath);
      if (uri != null) {
        String originalFilename = uri.getLastPathSegment();
        // The extension keeps its leading dot, e.g. "a.png" gives ".png". It is appended directly
        // after the base name in uniqueFilePath.
        String extension = originalFilename.substring(originalFilename.lastIndexOf("."));
        String filename = "image";
        if (forWallpaper) {
          if (originalFilename != null && !"".equals(originalFilename)) {
            extension = originalFilename.substring(originalFilename.lastIndexOf("."));
            filename  = "wallpaper";
          } else {
            extension = ".jpg";
            filename  = "wallpaper";
          }
        } else {
          if (originalFilename != null && !"".equals(originalFilename)) {
            filename = originalFilename;
          } else {
            extension = ".jpg";
          }
        }
        File directory    = null;
        // Either branch points to the same "Blich Wallpaper" folder under the public Pictures
        // directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          directory       = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Blich Wallpaper");
        } else {
          directory       = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Blich Wallpaper");
        }
        if (!directory.exists()) {
          directory.mkdirs();
        }
        String saveFileName = directory.getAbsolutePath();
        if (saveFileName != null) {
          saveFileName = uniqueFilePath(saveFileName, filename, extension);
        }
        if (saveFileName != null) {
          uri = Uri.parse(saveFileName);
          if (uri != null) {
            saveFile = new File(uri.getPath());
          }
        } else {
          uri = null;
        }
      }
    }

    // saveFile is only set when a unique target name was found. If the copy below fails, the
    // IOException is logged and null is returned.
    if (saveFile != null) {
      try {
        copyStream(getResources().getAssets().openFd(assetPath), saveFile);
        // Announces the new file so it appears in the device gallery.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
      } catch (IOException ex) {
        ex.printStackTrace();
        uri = null;
      }
    }

    return uri;
  }

  private static String uniqueFilePath(String basePath, String suggestedFilename, String suggestedExtension) {
    String filenameCandidate      = suggestedFilename + suggestedExtension;
    File   actualFile             = new File(basePath, filenameCandidate);
    int    filenameAppendNumber   = 0;

    while (actualFile.exists()) {
      ++filenameAppendNumber;
      filenameCandidate    = suggestedFilename + filenameAppendNumber + suggestedExtension;
      actualFile           = new File(basePath, filenameCandidate);
    }

    return "file://" + basePath + File.separator + filenameCandidate;
  }

  /**
   * Copies in 8 KB chunks. Both streams are closed in finally. Failures are logged and rethrown so
   * the caller sees them.
   */
  private static void copyStream(AssetFileDescriptor src, File target) throws IOException {
    InputStream in = null;
    OutputStream out = null;
    try {
      byte[] buffer = new byte[8192];
      in = new BufferedInputStream(src.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(target));
      int read;
      while (-1 != (read = in.read(buffer))) {
        out.write(buffer, 0, read);
      }
    } catch (IOException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
      try {
        if (in != null) {
          in.close();
        }
        if (out != null) {
          out.close();
        }
      } catch (IOException ex) {
        ex.printStackTrace();
        throw ex;
      }
    }
  }

  /**
   * index must be a valid position in the photo_files array. That array has to line up entry for
   * entry with photo_index_files, which the thumbnail adapter uses.
   */
  private String getAssetPath(int index) {
    String[]     assetFileNames   = getResources().getStringArray(R.array.Gallery160296_photo_files);
    String       fileName         = assetFileNames[index];
    // This prefix must match the one in ThumbnailAdapter.onBindViewHolder.
    String       basePath         = "Gallery160296/gallery_824766_532368_160296/";  // Base part of asset path
    String path;

    if (!"".equals(fileName)) {
      path = basePath + fileName;
    } else {
      path = "";
    }
    return path;
  }

  /**
   * Load image and set it as wallpaper.
   *
   * @param position The index of the image to set as wallpaper.
   */
  private void setAsWallpaper(final int position) {
    if (wallpaperEnabled) {
      // Direct route: before Gingerbread, and when no chooser is wanted, the asset stream is
      // written straight into the system wallpaper.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.isChooserSupported()) {
        String assetPath = getAssetPath(position);
        if (assetPath != "") {
          try (InputStream stream = getResources().getAssets().open(assetPath)) {
            // Set before the change so WallpaperChangedReceiver shows the success toast. It is
            // reset if setting the wallpaper fails.
            wallpaperPending = true;
            // Load image as wallpaper
            WallpaperManager manager = WallpaperManager.getInstance(this);
            manager.setStream(stream);
            getActivityTitleForAnalytics();
          } catch (IOException e) {
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
      else {
        if (wallpaperEnabled) {
          String assetPath = getAssetPath(position);
          if (assetPath != "") {
            Uri uri = null;
            File saveFile = null;
            // The image is first copied into the public pictures folder, so other apps can read it
            // by a MediaStore URI.
            uri = saveImageToGallery(position, wallpaperEnabled);
            if (uri == null) {
              Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
              return;
            }
            saveFile = new File(uri.getPath());
            String imagePath = saveFile.getAbsolutePath();

            // Get Content URI first.
            ContentResolver resolver = getContentResolver();
            // Looks up an existing MediaStore row for the saved path. If there is none but the
            // file exists, a row is inserted. The chooser then gets a content URI instead of the
            // file URI.
            Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{imagePath}, null);
            if (cursor != null && cursor.moveToFirst()) {
              int idIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
              int id = cursor.getInt(idIndex);
              uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

            } else if (saveFile.exists()) {
              ContentValues values = new ContentValues();
              values.put(MediaStore.Images.Media.DATA, imagePath);
              uri = getContentResolver().insert(
                  MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
              uri = null;
            }
            if (cursor != null) {
              cursor.close();
            }
            if (uri != null) {
              Intent wallpaperIntent    = new Intent(Intent.ACTION_ATTACH_DATA);
              wallpaperIntent.setDataAndType(uri, "image/*");
              wallpaperIntent.putExtra("mimeType", "image/*");

              // Lets whichever app handles ACTION_ATTACH_DATA read the shared image.
              wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

              Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
              chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

              getActivityTitleForAnalytics();
              try {
                startActivity(chooserIntent);
              } catch (ActivityNotFoundException ex) {
                // Fallback order when no app handles the chooser: first WallpaperSupport's own
                // fallback, then the direct WallpaperManager route used on old devices.
                if (WallpaperSupport.hasFallback()) {
                  WallpaperSupport.showFallback(this);
                }
                else {
                  // Try legacy wallpaper mechanism
                  try {
                    if (assetPath != "") {
                      try (InputStream stream2 = getResources().getAssets().open(assetPath)) {
                        wallpaperPending = true;
                        // Load image as wallpaper
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        manager.setStream(stream2);
                        getActivityTitleForAnalytics();
                      } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                      }
                    }
                  } catch (NullPointerException npe) {}
                }
              }
            }
          }
        }
      }
    }
  }

  @Override
  public final void openDetail(int position) {
    // The detail activity is resolved by name. If the class cannot be found, the click does
    // nothing.
    final String detailActivityClassName = "com.drarono.Bleachwallpaper.Gallery160296_Content";
    // Launch detail view

    try {
      Class<?> activityClass = Class.forName(detailActivityClassName);
      Intent intent      = new Intent(this, activityClass);
      // Reuses an existing detail activity in the task instead of stacking another one.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // The detail activity must read the same "index_position" key.
      intent.putExtra("index_position", position);
      ActivityLauncher.launch(this, intent);
    } catch (ClassNotFoundException e) {
    }
  }


  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * Adapter to generate and bind view holder instances.
   */
  public static final class ThumbnailAdapter extends RecyclerView.Adapter {

    private BitmapCache imageCache = null;
    private final LayoutInflater inflater;
    Resources resources;
    String[] photoFiles;
    private int thumbnailSize;
    int photoIndexArrayId = R.array.Gallery160296_photo_index_files;
    private ItemClickListener clickListener;

    /**
     * Create a new index adapter.
     *
     * @param context Context used to load resources and the image cache.
     * @param size Edge length of a thumbnail in pixels.
     * @param listener An object implementing {@link ItemClickListener} to receive click events.
     */
    public ThumbnailAdapter(Context context, int size, ItemClickListener listener) {
      this.inflater = LayoutInflater.from(context);
      this.imageCache = BitmapCache.getInstance(context);
      resources = context.getResources();
      photoFiles = resources.getStringArray(photoIndexArrayId);
      thumbnailSize = size;
      this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
      return photoFiles.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

      ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;

      if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
        String assetPath = "Gallery160296/gallery_824766_532368_160296/" + photoFiles[position];  // Asset path of the thumbnail
        BitmapLoadTask task = new BitmapLoadTask(thumbnailHolder.thumbnail, assetPath);
        // The tag marks the asset path still awaited by this view. It is cleared when the cache
        // already holds the bitmap and it is shown at once.
        thumbnailHolder.thumbnail.setTag(assetPath);
        BitmapDrawable cachedBitmap = imageCache.loadBitmap(assetPath, task);
        if (cachedBitmap != null) {
          thumbnailHolder.thumbnail.setImageDrawable(cachedBitmap);
          thumbnailHolder.thumbnail.setTag(null);
        }
      }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
      return new ThumbnailHolder(itemView, thumbnailSize, clickListener);
    }

    /** View holder to prepare the individual list entry child views. */
    public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
      private ItemClickListener clickListener;

      ImageView thumbnail = null;

      /**
       * Create a new index item holder.
       *
       * @param itemView The view of the item.
       * @param size Edge length of the thumbnail in pixels.
       * @param listener An object implementing {@link ItemClickListener} to receive click events.
       */
      public ThumbnailHolder(View itemView, int size, ItemClickListener listener) {
        super(itemView);
        this.clickListener = listener;
        itemView.setOnClickListener(this);
        // A context menu is only registered when at least one action would appear in it.
        if (wallpaperEnabled || shareEnabled) {
          itemView.setOnCreateContextMenuListener(this);
        }
        thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);

        if (thumbnail != null) {
          // Thumbnails are square, size x size, using the edge length computed in onCreate.
          thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        }
      }

      /**
       * A list entry has been clicked.
       *
       * @param view The clicked view.
       */
      @Override
      public final void onClick(final View view) {
        if (this.clickListener != null) {
          // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the layout is
          // changing.
          final int position = getAdapterPosition();
          this.clickListener.openDetail(position);
        }
      }


      @Override
      public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        final int position = getAdapterPosition();

        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
          // Group 1 means wallpaper and group 3 means share, matching the cases in
          // onContextItemSelected. The item id carries the adapter position.
          contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
          contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
        }
      }
    }
  }


  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    // Load ad into the banner layout.
    AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
  }

  /**
   * Called when the activity is first created.
   * This is where you should do all of your normal static set up: create views,
   * bind data to lists, and so on. This method is passed a Bundle object
   * containing the activity's previous state, if that state was captured.
   * Always followed by onStart().
   *
   * @param savedInstanceState Bundle containing the activity's previous state.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Register broadcast receiver to identify system wallpaper change event
    IntentFilter wallpaperChangeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Listens for system wallpaper changes so a success message can follow a wallpaper request
    // made here.
    registerReceiver(wallpaperReceiver, wallpaperChangeFilter);

    // -1 means no theme color yet, so it is read from the app settings.
    if (this.themeColor == -1) {
      this.themeColor = AppSettings.getThemeIndex(this);
    }

    setToolbarTitle(R.string.Gallery160296_activity_title);

    // Set up the recycler view
    recyclerView = (RecyclerView) findViewById(R.id.recycler);
    if (recyclerView != null) {

      final Display display = ((WindowManager)
          getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      // Prepare grid view layout
      int wSize = (display.getWidth() / 3);
      int hSize = (display.getHeight() / 3);
      thumbnailSize = Math.min(wSize, hSize);

      // Rounds the column count up so the recomputed thumbnails fill the full width. Example: a
      // 1000x1600 display gives min(333, 533) = 333; 1000 / 333.0 is about 3.003, so the 3 columns
      // become 4.
      double wCount = (double) display.getWidth() / thumbnailSize;
      columnCount = display.getWidth() / thumbnailSize;
      if (columnCount < wCount) {
        columnCount++;
      }
      // The final edge length divides the width evenly. In the example, 1000 / 4 = 250 px. On a
      // 1080x1920 display, 360 px already gives exactly 3 columns, so nothing changes.
      thumbnailSize = display.getWidth() / columnCount;


      recyclerView.setHasFixedSize(true);

      // Choose layout depending on current layout mode

      switch (layoutMode) {
        case 0:
          layoutManager = new LinearLayoutManager(this);
          break;
        case 1:
          layoutManager = new GridLayoutManager(this, columnCount);
          break;
        default:
          layoutManager = new LinearLayoutManager(this);
          break;
      }

      recyclerView.setLayoutManager(layoutManager);

      // Set our custom index adapter as the list view's adapter.
      adapter = new ThumbnailAdapter(this, thumbnailSize, this);
      // Spacing between cells is only added in grid mode.
      if (layoutMode == 1) {
        RecyclerView.ItemDecoration itemDecoration = new GridSpacingDecoration(this, 4.0f);
        recyclerView.addItemDecoration(itemDecoration);
      }
      recyclerView.setAdapter(adapter);
    }

    LinearLayout adContainer = (LinearLayout) findViewById(R.id.contentAdLayout);
    // Load ad into the banner layout.
    AdLoader.loadAd(this, adContainer);
  }

  /**
   * Called to initialize the contents of the options menu. This method called after
   * onCreate().
   *
   * @param menu the options menu.
   * @return the result of the superclass implementation.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * Called when an options menu is selected.
   *
   * @param item the selected menu item.
   * @return the result of the superclass implementation.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  /**
   * Handles selection of the actual content in the context menu.
   *
   * @param item the selected menu item.
   * @return true if the item is handled, otherwise the result of the superclass implementation.
   */
  @Override
  public boolean onContextItemSelected(MenuItem item) {
    final int position = item.getItemId();

    // A position of -1 comes from a holder without a valid adapter position and is passed to the
    // superclass.
    if(position != RecyclerView.NO_POSITION) {
      switch (item.getGroupId()) {
        case 1:
          // Execute wallpaper request
          if (wallpaperEnabled) {
            // Kept in a field so onRequestPermissionsResult can finish the request once permission
            // is granted.
            selectedPosition    = position;
            // This code must match case 2 in onRequestPermissionsResult. The direct request below
            // uses the literal 2 for the same reason.
            permissionRequestCode = 2;
            // Check storage permission
            int grantResult = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
              if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                  Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Set provide additional explanation.
                String         requestMessage   = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int button) {
                    switch (button) {
                      case DialogInterface.BUTTON_POSITIVE:
                        // Explicitly request permission
                        ActivityCompat.requestPermissions(Gallery160296.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            permissionRequestCode);
                        break;
                      default:
                    }
                  }
                };
                // Show dialog
                new android.support.v7.app.AlertDialog.Builder(this)
                    .setMessage(requestMessage)
                    .setPositiveButton(android.R.string.ok, buttonListener)
                    .setNeutralButton(android.R.string.cancel, buttonListener)
                    .create()
                    .show();
              } else {
                // Explicitly request permission
                ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2);
              }
            } else {
              // Permission is already held, so the wallpaper is set immediately.
              setAsWallpaper(selectedPosition);
            }
          }
          break;
        case 2:
          break;
        case 3:
          // Execute share request
          if (shareEnabled) {
            Intent intent = null;
            if (shareEnabled) {
              // Share with overview chooser
              Intent shareIntent = new Intent(Intent.ACTION_SEND);
              shareIntent.setType("image/jpeg");
              String assetPath = getAssetPath(position);
              if (assetPath != "") {
                // The asset is shared through the app's FileAssetProvider authority, without being
                // copied to storage first. The type is fixed as JPEG whatever the file is.
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.drarono.Bleachwallpaper.provider.FileAssetProvider/" + assetPath));
                intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
              }
            }
            if (intent != null) {
              startActivity(intent);
            }
            // The share item counts as handled even when no file name was configured and nothing
            // was started.
            return true;
          }
          break;
        default:
          return super.onContextItemSelected(item);
      }
    }
    else {
      return super.onContextItemSelected(item);
    }
    return true;
  }

  /**
   * The activity has become visible (it is now "resumed").
   */
  @Override
  protected void onResume() {
    super.onResume();
  }

  /**
   * Another activity is taking focus (this activity is about to be "paused").
   */
  @Override
  protected void onPause() {
    super.onPause();
  }

  /**
   * Called just before the activity becomes visible to the user.
   */
  @Override
  protected void onStart() {
    super.onStart();
  }

  /**
   * Called when the activity is no longer visible to the user.
   */
  @Override
  protected void onStop() {
    super.onStop();
  }

  /**
   * The activity is about to be destroyed.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterReceiver(wallpaperReceiver);
  }

  /**
   * Handle permission request results.
   *
   * @param requestCode Permission request identifier.
   * @param permissions Actual permissions.
   * @param grantResults Permission values.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case 2:
        // The result arrays are empty when the permission request was interrupted. In that case
        // nothing happens.
        if (grantResults.length > 0) {
          if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setAsWallpaper(selectedPosition);
          }
        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        break;
    }
  }

  /**
   * Receive update announcements of the system wallpaper.
   */
  private final class WallpaperChangedReceiver extends BroadcastReceiver
  {
    @Override
    public final void onReceive(Context context, Intent intent)
    {
      // The toast appears only after a request from this activity, and the flag is cleared. Later
      // wallpaper changes made elsewhere stay silent.
      if (wallpaperPending) {
        // Show a notification message that wallpaper has been successfully set
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }
}
