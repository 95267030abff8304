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
 * <p><b>Activity Usage:</b> Displays the photo index page for this gallery.</p>
 *
 * @see AppSettings
 */
public class Gallery160292 extends AndromoActivity implements ItemClickListener {

	private static final boolean shareEnabled; //true if the 'share' feature is enabled (default: true)
	private static final boolean wallpaperEnabled; //true if the 'set as wallpaper' feature is enabled (default: false)

	private static final ParentReachability parentReachability; // used to determine if the parent activity can be reached from this activity without exiting the app

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager; //the page loader (LinearLayout or GridLayout Manager)

	PhotoAdapter adapter; //the grid adapter

	int themeId = -1; // -1 = uninitialized

	private int itemSize = 0;
	private int spanCount = 0;

	private int layoutType = 1; //layout type (0=LinearLayout (rows), 1=GridLayout (columns))

	private int lastPosition = -1; //the list index position of the last item viewed (-1 = no last index position)

	int permissionRequestCode; //indicates which resource requires permission approval from the user
	private int pendingItemPosition; //used to store the position of a pending wallpaper operation as it awaits execution of a system calls
	private boolean wallpaperPending = false; //true if a wallpaper change has been requested but not yet confirmed
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver(); //handles communication regarding the changing of the device wallpaper

	static {
		// These flags are fixed at class load. They gate the context menu entries, setAsWallpaper
		// and the share action.
		shareEnabled = true;
		wallpaperEnabled = false;
		parentReachability = new ParentReachability();
	}

	/**
	 * Copies the photo specified by photoIndex to the gallery
	 * and returns a {@link Uri} pointing to the new file record.
	 * @param photoIndex the index position of the photo to save
	 * @param isWallpaper specifies if the file should be saved with a name appropriate for wallpaper use
	 * @return a {@link Uri} pointing to the new file or null if no target path could be built or the copy failed
	 */
	private Uri copyPhotoToGallery(int photoIndex, boolean isWallpaper) {
		String path = getPhotoPath(photoIndex);

		if (path != "") {
			Uri inUri = Uri.parse(path);
			if (inUri != null) {
				String fileName = inUri.getLastPathSegment();
				String fileExtension = fileName.substring(fileName.lastIndexOf("."));

				// Wallpaper copies are always named "wallpaper" and keep the source extension, so
				// uniqueFilePath numbers them wallpaper, wallpaper1, and so on.
				if (isWallpaper) {
					if (fileName != null && !"".equals(fileName)) {
						fileExtension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					} else {
						fileName = "wallpaper";
						fileExtension = ".jpg";
					}
				} else if (fileName == null || "".equals(fileName)) {
					fileName = "image";
					fileExtension = ".jpg";
				}

				File saveDirectory;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					saveDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Blich Wallpaper");
				} else {
					saveDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Blich Wallpaper");
				}
				if (!saveDirectory.exists()) {
					saveDirectory.mkdirs();
				}

				String outPath = saveDirectory.getAbsolutePath();
				if (outPath != null) {
					outPath = uniqueFilePath(outPath, fileName, fileExtension);
				}

				Uri outUri = null;
				if (outPath != null) {
					outUri = Uri.parse(outPath);
					if (outUri != null) {
						//get a path reference
						File outFile = new File(outUri.getPath());

						if (outFile != null) {
							//save the file
							try {
								// A failed copy is logged and null is returned, so setAsWallpaper
								// offers no missing or partial file.
								copyStream(getResources().getAssets().openFd(path), outFile);
								// The scan broadcast makes the new file visible to gallery apps
								// and to the MediaStore query in setAsWallpaper.
								this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outUri));
							} catch (IOException e) {
								e.printStackTrace();
								outUri = null;
							}
						}
					}
				}

				return outUri;
			}
		}

		return null;
	}

	/**
	 * Copies the given AssetFileDescriptor into the file represented
	 * by outputFile.
	 * @param in a file descriptor for the file to copy
	 * @param outputFile the target file for stream copy operation
	 */
	private static void copyStream(AssetFileDescriptor in, File outputFile) throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			// Data is copied in 8 KB chunks until read returns -1. Errors are logged and rethrown
			// so the caller sees them.
			byte[] buffer = new byte[8192];
			is = new BufferedInputStream(in.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(outputFile));

			int bytesRead = 0;

			while ((bytesRead = is.read(buffer)) != -1) {
				os.write(buffer, 0, bytesRead);
			}
		} catch (IOException ie) {
			ie.printStackTrace();
			throw ie;
		} finally {
			// Closing happens in finally so the streams are released on both success and failure.
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException ie) {
				ie.printStackTrace();
				throw ie;
			}
		}
	}

	/**
	 * Generates a unique path based on the given parameters.
	 * The given baseFileName value is used to name the file.
	 * If this name is already given to a file in the given save directory,
	 * the baseFileName value is appended with an integer value to make
	 * this name unique within this directory. A file URI string for the
	 * resulting unique file name plus the specified extension is returned.
	 * @param dirPath the directory path of the destination directory
	 * @param baseFileName the base file name to give to the file
	 * @param extension the file extension to give to the file
	 * @return a unique path based on the given parameters
	 */
	private static String uniqueFilePath(String dirPath, String baseFileName, String extension) {
		// Worked example: if "image.jpg" exists, the next tries are "image1.jpg", then
		// "image2.jpg", until a free name is found. The counter goes between the base name and the
		// extension.
		String fileName = baseFileName + extension;

		int i = 0;
		File fileIn = new File(dirPath, fileName);
		while (fileIn.exists()) {
			i++;
			fileName = baseFileName + i + extension;
			fileIn = new File(dirPath, fileName);
		}

		return "file://" + dirPath + File.separator + fileName;
	}

	/**
	 * Returns the path of the photo at index
	 * @param index a valid list index for this set of photos
	 * @return the path of the photo at index
	 */
	private String getPhotoPath(final int index) {
		// The index must lie within this array. Positions here must line up with the thumbnail
		// array the adapter reads, because adapter positions index both.
		String[] photos = getResources().getStringArray(R.array.Gallery160292_photo_files);
		String photo = "";

		// An empty entry yields "", which callers treat as "no photo" and skip.
		if (!"".equals(photos[index])) {
			// This asset folder prefix is repeated in PhotoAdapter.onBindViewHolder and must stay
			// the same in both places.
			photo = "Gallery160292/gallery_824766_532368_160292/" + photos[index];
		}

		return photo;
	}

	/**
	 * Does nothing unless wallpaperEnabled. atIndex must be a valid index into the photo array.
	 */
	private void setAsWallpaper(int atIndex) {
		if (!wallpaperEnabled)
			return;

		// Before Gingerbread the asset stream is written straight to the WallpaperManager with no
		// chooser and no copy to the gallery.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.isChooserSupported()) {
			//get uri of photo to be set as wallpaper
			String assetPath = getPhotoPath(atIndex);

			if (assetPath != "") {
				Resources resources = getResources();
				try (InputStream wallpaperStream = resources.getAssets().open(assetPath)) {
					// The flag is raised before setStream so the ACTION_WALLPAPER_CHANGED
					// broadcast this call triggers is reported as success. It is lowered again if
					// setting the wallpaper fails.
					wallpaperPending = true; //indicates that a wallpaper change has been made
					WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
					wallpaperManager.setStream(wallpaperStream);

					getActivityTitleForAnalytics();
				} catch (IOException ex) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
			return;
		}

		if (wallpaperEnabled) {
			//get uri of photo to be set as wallpaper
			String assetPath = getPhotoPath(atIndex);

			if (assetPath != "") {
				//save an uncompressed copy of the photo to the gallery
				Uri photoUri = copyPhotoToGallery(atIndex, wallpaperEnabled);
				if (photoUri == null) {
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					return;
				}

				//get the path of the new file
				File file = new File(photoUri.getPath());
				String photoPath = file.getAbsolutePath();

				// look up the file (if existing) in the gallery (which will/should yield an _ID)
				String[] projection = { MediaStore.Images.Media._ID };

				// Match on the file path
				final String selection = MediaStore.Images.Media.DATA + "=? ";
				String[] selectionArgs = { photoPath };

				// Query for the ID of the media matching the file path
				Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
				if (c != null && c.moveToFirst()) {
					// attempt to create the URI for the content of the photo
					int imageId = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
					photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
				} else if (file.exists()) {
					// media file record not found, create one
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.DATA, photoPath);
					// When the scanner has not yet indexed the new file, a record is inserted so
					// that a content URI exists right away.
					photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				} else {
					// content was not found and content file was not found
					photoUri = null;
				}
				if (c != null) {
					c.close();
				}

				if (photoUri != null) {
					//create an intent for setting this image as a wallpaper
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(photoUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					// NEW_TASK is added to the chooser intent, not to the inner intent that
					// carries the URI grant flags.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();

					//perform the set as wallpaper operation
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException anfe) {
						// With no activity able to take ACTION_ATTACH_DATA, help is shown if
						// available. Otherwise the wallpaper is set directly from the asset, as on
						// the legacy path.
						if (WallpaperSupport.hasFallback()) {
							//show tips on setting the wallpaper since no activity can handle the request
							WallpaperSupport.showFallback(this);
						} else {
							// no chooser available, set the wallpaper directly
							try {
								if (assetPath != "") {
									Resources resources = getResources();
									try (InputStream wallpaperStream = resources.getAssets().open(assetPath)) {
										wallpaperPending = true;
										WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
										wallpaperManager.setStream(wallpaperStream);

										getActivityTitleForAnalytics();
									} catch (IOException ex) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException npe) {
								// do nothing
							}
						}
					}
				}
			}
		}
	}

	@Override
	public final void openDetail(int position) {
		//get a handle on the detail class
		Class detailClass = null;
		try {
			// The detail activity is resolved by name at run time. If that class cannot be loaded,
			// the tap does nothing.
			detailClass = Class.forName("com.drarono.Bleachwallpaper.Gallery160292_Content");
			//launch the detail activity
			Intent intent = new Intent(Gallery160292.this, detailClass);
			// CLEAR_TOP reuses a detail activity already on the stack instead of stacking another
			// copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The detail activity receives the adapter position under the key "index_position".
			intent.putExtra("index_position",position);
			ActivityLauncher.launch(Gallery160292.this, intent);
		} catch (ClassNotFoundException e) {
			//do nothing
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery160292_activity_title);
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

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id is the adapter position put there by onCreateContextMenu. It is -1 when the
		// holder had no adapter position.
		int pos = item.getItemId();

		// Returning here passes handling of an unspecified item to the base class.
		if (pos == RecyclerView.NO_POSITION)
			return super.onContextItemSelected(item); //use the base class implementation if the requested item is not specified

		switch (item.getGroupId()) {
			case 1: if (wallpaperEnabled) {
				// This code must match the case 2 in onRequestPermissionsResult, as must the
				// literal 2 passed in the branch below.
				permissionRequestCode = 2;
				// The position is kept so that setAsWallpaper can still run after the asynchronous
				// permission callback returns.
				pendingItemPosition = pos;

				if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {

					// Should we show an explanation?
					if (ActivityCompat.shouldShowRequestPermissionRationale(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

						// Show an explanation to the user *asynchronously*
						String message = getString(R.string.file_save_permission_request);

						DialogInterface.OnClickListener onPermRequestListener = new DialogInterface.OnClickListener() {
							@Override
							public final void onClick(DialogInterface dialog, int id) {
								switch (id) {
									case DialogInterface.BUTTON_POSITIVE:
										// Execute the system call to request permission
										ActivityCompat.requestPermissions(Gallery160292.this,
												new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
										break;

									default:
										// do nothing
										break;
								}
							}
						};

						// Both buttons share one listener, and only BUTTON_POSITIVE goes on to
						// request the permission.
						new android.support.v7.app.AlertDialog.Builder(this)
								.setMessage(message)
								.setPositiveButton(android.R.string.ok, onPermRequestListener)
								.setNeutralButton(android.R.string.cancel, onPermRequestListener)
								.create().show();

					} else {

						// No explanation needed, we can request the permission.

						ActivityCompat.requestPermissions(this,
								new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);

					}

				} else {
					// permission already granted...proceed with operation
					setAsWallpaper(pendingItemPosition);
				}
			}
				return true;

			// Group 2 is consumed without any action.
			case 2: return true;

			case 3: if (shareEnabled) {
				Intent shareIntent = null;
				if (shareEnabled) {
					shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/jpeg");

					String photoPath = getPhotoPath(pos);
					if (photoPath != "") {
						// The photo is shared through the app's asset content provider by its
						// asset path, so nothing is copied to storage for sharing.
						shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.drarono.Bleachwallpaper.provider.FileAssetProvider/" + photoPath));
						shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
					} else {
						shareIntent = null;
					}
				}

				if (shareIntent != null) {
					startActivity(shareIntent);
				}
			}
				return true;

			default:
				return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter( Intent.ACTION_WALLPAPER_CHANGED );
		// The receiver is registered for the whole activity lifetime and unregistered in
		// onDestroy. These two calls must stay paired.
		registerReceiver(wallpaperReceiver, filter);

		// The theme id is read from AppSettings only while it still holds the -1 "uninitialized"
		// marker.
		if (themeId == -1)
			themeId = AppSettings.getThemeIndex(this);

		setToolbarTitle(R.string.Gallery160292_activity_title);

		recyclerView = (RecyclerView) findViewById( R.id.recycler );

		if (recyclerView != null) {
			// Square cells start at a third of the smaller screen dimension
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// On a 1080x1920 screen this gives min(360, 640) = 360, which is an exact 3 columns of
			// 360 pixels with no stretching.
			itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

			// Fit a whole number of columns across the screen width, then stretch the cells to fill it
			spanCount = display.getWidth() / itemSize;
			// Worked example: on a 1000x1600 screen itemSize starts at min(333, 533) = 333, so
			// 1000 / 333 gives 3 columns. Since 3 is less than 3.003 the count rises to 4, and the
			// cells become 1000 / 4 = 250 pixels wide.
			if (spanCount < ((double)display.getWidth() / itemSize))
				spanCount++;
			itemSize = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true);

			switch(layoutType) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;

				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;

				default: layoutManager = new LinearLayoutManager(this);
			}

			recyclerView.setLayoutManager(layoutManager);

			// specify an adapter
			adapter = new PhotoAdapter(this, itemSize, this);

			// Spacing is only added for the grid layout; linear rows get no decoration.
			if (layoutType == 1) {
				// add a divider
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}

			recyclerView.setAdapter(adapter);
		}

		// load ads
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This must stay paired with registerReceiver in onCreate, or the activity leaks the
		// receiver.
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
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		switch (requestCode) {

			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// permission was granted, do the wallpaper operation
					setAsWallpaper(pendingItemPosition);

				}

				break;
			}

			default: super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * An {@link RecyclerView.Adapter} that models a set of photos for display by a {@link RecyclerView} instance.
	 * This class allows a subscribed {@link RecyclerView} to load images from the app's asset directory.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		private BitmapCache imageLoader = null;

		int photoIndexArrayId = R.array.Gallery160292_photo_index_files;
		private final LayoutInflater inflater;

		/**
		 * Monitors (subscribes) to click events on the component views of the parent {@link RecyclerView}.
		 */
		private ItemClickListener clickListener;

		String[] photoNames; //the names of the photos to be loaded
		Resources resources; //used to access app assets to obtain the photos

		private int thumbSize; //the width of a single thumbnail view (this is a square size value that is used for both the width and height)

		public PhotoAdapter(Context context, int displayedThumbSize, ItemClickListener clickListener) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			inflater = LayoutInflater.from(context);

			imageLoader = BitmapCache.getInstance(context);

			resources = context.getResources();
			photoNames = resources.getStringArray(photoIndexArrayId);

			thumbSize = displayedThumbSize;

			this.clickListener = clickListener;
		}

		/**
		 * Gets the number of photos in the current set.
		 */
		@Override
		public final int getItemCount() {
			return photoNames.length;
		}

		/**
		 * Loads the photo represented by the view at the given position
		 * into the UI component associated with holder.
		 * @param holder the container for the photo to be loaded
		 * @param position the position of the photo represented by the UI component within holder
		 */
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;

			if (photoViewHolder != null) {
				// load photo
				if (photoViewHolder.thumbnail != null) {
					// photoNames comes from the thumbnail index array, and position must fall
					// within it.
					String path = "Gallery160292/gallery_824766_532368_160292/" + photoNames[position]; //photo path

					BitmapLoadTask loadTask = new BitmapLoadTask(photoViewHolder.thumbnail, path);

					// The view is tagged with the path it is waiting for before the cache lookup.
					// When the cache returns a bitmap immediately, the tag is cleared because no
					// load is pending.
					photoViewHolder.thumbnail.setTag(path);

					BitmapDrawable bitmap = imageLoader.loadBitmap(path, loadTask);

					if (bitmap != null) {
						photoViewHolder.thumbnail.setImageDrawable(bitmap);
						photoViewHolder.thumbnail.setTag(null);
					}
				}
			}
		}

		/**
		 * Creates a {@link PhotoViewHolder} instance for the given {@link ViewGroup} instance, then returns this instance.
		 * @param viewGroup the ViewGroup instance to be associated with the returned PhotoViewHolder instance.
		 * @param i not used by this instance
		 * @return a new {@link PhotoViewHolder} instance for the given {@link ViewGroup} instance
		 */
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);

			return new PhotoViewHolder(itemView, thumbSize, clickListener);
		}

		/**
		 * Represents an individual photo view containing a thumbnail
		 * of the photo.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			private ItemClickListener clickListener;

			ImageView thumbnail = null;

			/**
			 * Constructs a new {@link PhotoViewHolder} object.
			 * @param itemView the View object to be associated with this PhotoViewHolder
			 * @param thumbSize the pixel size of the contained photo
			 * @param clickListener the {@link ItemClickListener} used to notify when the associated View is clicked
			 */
			public PhotoViewHolder(View itemView, int thumbSize, ItemClickListener clickListener) {
				super(itemView);

				this.clickListener = clickListener;

				itemView.setOnClickListener(this);

				// The long-press menu is attached only when at least one menu action is enabled.
				if (wallpaperEnabled || shareEnabled)
					itemView.setOnCreateContextMenuListener(this);

				thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);

				//set the desired thumbnail size
				if (thumbnail != null) {
					// Each thumbnail is a square of thumbSize pixels, as computed in onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
				}
			}

			@Override
			public final void onClick(View v) {
				if (clickListener != null) {
					// getAdapterPosition can be -1 while the adapter is updating, and that value
					// is passed on unchanged.
					int position = getAdapterPosition();
					clickListener.openDetail(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// prepare menu
				int currentSelection = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				// Group ids 1 (wallpaper) and 3 (share) are the cases switched on in
				// onContextItemSelected. The item id carries the adapter position, so both sides
				// must stay in step.
				if (wallpaperEnabled) menu.add(1, currentSelection, 0, R.string.photo_context_menu_wallpaper);
				if (shareEnabled) menu.add(3, currentSelection, 0, R.string.photo_context_menu_share);
			}
		}
	}

	/**
	 * Handles broadcasts regarding the changing of the device's wallpaper image.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			//notify of wallpaper change
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}
