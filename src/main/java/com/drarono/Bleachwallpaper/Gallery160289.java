/*
 * Shows a grid of wallpaper thumbnails read from bundled assets and lets the user open one in a
 * detail screen, share it or, when enabled, set it as wallpaper. PhotoAdapter turns a string-array
 * resource of file names into thumbnail views. Each view holder reports taps to the activity
 * through openDetail and builds a long-press context menu whose item IDs carry the adapter
 * position. onContextItemSelected routes by menu group: sharing builds a chooser for a content
 * URI, while the wallpaper path first secures storage permission, then copies the asset into the
 * public Pictures folder and hands it to a chooser or to WallpaperManager. The wallpaperSetPending
 * flag links a direct wallpaper set to the receiver registered in onCreate, which shows a success
 * toast once the system reports the change.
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
import android.content.res.AssetManager;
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

public class Gallery160289 extends AndromoActivity implements ItemClickListener
{
	/**
	 * Static, so one reachability checker is shared by every instance; isParentReachable queries
	 * it with this activity and the string "material".
	 */
	private static AndromoActivity.ParentReachability parentReachability = new AndromoActivity.ParentReachability();
	/**
	 * Created once per activity. onCreate registers this same instance for wallpaper-changed
	 * broadcasts and onDestroy unregisters it, so the field must not be replaced in between.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	
	int themeIndex = -1; // Invalid value until resolved in onCreate().
	/**
	 * Static nested adapter, so it holds no implicit reference to the activity. It reaches the
	 * activity only through the ItemClickListener passed in, and reads the outer static flags and
	 * group IDs.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter
	{
		private BitmapCache imageLoader = null;
		private final LayoutInflater inflater;
		
		/**
		 * Each holder wires its root view for taps. It also wires it for long-press context menus,
		 * but only when wallpaper or share is enabled, so with both flags false no menu appears.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener 
		{
			ImageView thumbnail=null;
			private ItemClickListener listener;

			/**
			 * columnWidth is applied to both sides of the thumbnail, giving square cells. A layout
			 * without a thumbnail view leaves thumbnail null, which onBindViewHolder checks.
			 */
			public PhotoViewHolder(View v, int columnWidth, ItemClickListener listener)
			{
				super(v);
				this.listener = listener;
				
				v.setOnClickListener(this);				
				if(wallpaperEnabled || shareEnabled)
				{
					v.setOnCreateContextMenuListener(this);
				}				
			    
				thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
				if(thumbnail != null)
				{
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));
				}
			}

			// Data gets passed to detail view
			@Override
			public final void onClick(View v)
			{				
				// The position is read at click time rather than stored at bind, so it stays
				// correct after the holder is recycled. It is RecyclerView.NO_POSITION if the item
				// is no longer in the adapter.
				if(listener != null)
				{
					int selectedPosition = getAdapterPosition();					
					listener.openDetail(selectedPosition);
				}
			}

			/**
			 * The adapter position is stored as each menu item's ID, which is how
			 * onContextItemSelected learns which photo was pressed; the group ID tells wallpaper
			 * from share.
			 */
			@Override
		    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
		    {
				final int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if(wallpaperEnabled)
				{
					menu.add(WALLPAPER_CONTEXT_GROUP_ID, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if(shareEnabled)
				{
					menu.add(SHARE_CONTEXT_GROUP_ID, position, 0, R.string.photo_context_menu_share);
				}
		    }
		}

		/**
		 * Reads the thumbnail name array once at construction, so its length fixes getItemCount.
		 * The given column width and listener are handed to every holder created later.
		 */
		public PhotoAdapter(Context context, int columnWidth, ItemClickListener listener)
		{
			super();
			// This array determines the order photos are listed in.
			this.inflater = LayoutInflater.from(context);
			imageLoader = BitmapCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoArrayId);
			this.columnSize = columnWidth;
			this.clickListener = listener;
		}

		@Override
		public final int getItemCount()
		{
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
		{
			final PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
			// The tag is set to the asset path before asking the cache. If a drawable comes back
			// at once, it is shown and the tag cleared; otherwise the thumbnail keeps the path as
			// its tag while the load task runs.
			if(holder != null && holder.thumbnail != null)
			{
				final String ASSETS_DIR = "Gallery160289/gallery_824766_532368_160289/";
				String photoFilePathInAssets = ASSETS_DIR + photoFiles[position];				
				final BitmapLoadTask loaderTask = new BitmapLoadTask(holder.thumbnail, photoFilePathInAssets);
				holder.thumbnail.setTag(photoFilePathInAssets);						
				BitmapDrawable thumbnailDrawable = imageLoader.loadBitmap(photoFilePathInAssets, loaderTask);
				if(thumbnailDrawable != null)
				{
					holder.thumbnail.setImageDrawable(thumbnailDrawable);
					holder.thumbnail.setTag(null);
				}				
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			LayoutInflater gridInflater = LayoutInflater.from(parent.getContext());
			// Inflated with attachToRoot false so RecyclerView can add the view itself; the width
			// chosen in onCreate becomes each cell's size.
			final View nextGridEntry = gridInflater.inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(nextGridEntry, columnSize, clickListener);
		}
		
		/** Array of photo files. */
		String[] photoFiles;
		/** Identifier/index of array resource with photo files. */
		int photoArrayId = R.array.Gallery160289_photo_index_files;		
		/** Resource object to retrieve the actual file names. */
		Resources resources;

		/**
		 * Side length in pixels of each square thumbnail, computed by the activity in onCreate.
		 */
		private int columnSize;
		
		private ItemClickListener clickListener;
	}
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;
	/**
	 * Group IDs separate wallpaper and share items in the context menu; onContextItemSelected
	 * switches on them, so the two must differ.
	 */
	private static final int WALLPAPER_CONTEXT_GROUP_ID = 1;
	private static final int SHARE_CONTEXT_GROUP_ID = 3;
	/**
	 * Kept in a field so the rationale dialog can request permission with the same code, 2, that
	 * onRequestPermissionsResult handles.
	 */
	int permissionRequestCode;
	/**
	 * Static switches read by view holders when building menus and by the handlers. With
	 * wallpaperEnabled false, the wallpaper item is never added and setAsWallpaper returns at
	 * once.
	 */
	private static boolean shareEnabled = true;
	private static boolean wallpaperEnabled = false;
	
	/**
	 * Saves the image with given resource index to file in Pictures folder on SD card.
	 * @param position						   Resource index of the image file to be saved (position in a resource string array).
	 * @param assignedImageForWallpaper True if the file is to be used as a new wallpaper. False indicates that the file is to be opened from generic gallery.
	 * @return										Uri of the target file, or null if no target could be determined or the copy failed.
	 */
	private Uri saveToPictures(int position, boolean assignedImageForWallpaper)
	{
		// Stays null on any failed step: empty asset path, no target path, or an IOException
		// during the copy.
		Uri savedFileUri = null;
		String assetPath = getAssetPath(position);
		if(assetPath != "")
		{
			// Generate file name.
			Uri fileUri = Uri.parse(assetPath);
			if(fileUri != null)
			{
				String fileName = fileUri.getLastPathSegment();
				// The extension is the text from the last dot, so the saved copy keeps the asset's
				// type. For "pics/sky_02.png", fileName is "sky_02.png" and fileType ".png". In
				// wallpaper mode the base name becomes "wallpaper", giving "wallpaper.png" before
				// the uniqueness check.
				String fileType = fileName.substring(fileName.lastIndexOf("."));
				if(assignedImageForWallpaper)
				{
					String GENERIC_WALLPAPER_FILE_NAME = "wallpaper";
					if(fileName == null || "".equals(fileName))
					{
						fileName = GENERIC_WALLPAPER_FILE_NAME;
						fileType = ".jpg";
					}
					else
					{
						fileType = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
				}
				else
				{
					String GENERIC_PHOTO_FILE_NAME = "image";
					if(fileName == null || "".equals(fileName))
					{
						fileName = GENERIC_PHOTO_FILE_NAME;
						fileType = ".jpg";
					}
				}
							
				// Determine target directory path as string.
				File targetDirFile;
				// API 8 and later use the public Pictures directory; older releases build the same
				// path by hand under the external storage root.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					targetDirFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator+"Blich Wallpaper");						
				}
				else
				{
					targetDirFile = new File(Environment.getExternalStorageDirectory()+File.separator+"Pictures"+File.separator+"Blich Wallpaper");
				}
				// mkdirs creates missing parents too. If it can't, the copy later raises an
				// IOException and the method returns null.
				if(!targetDirFile.exists())
				{
					targetDirFile.mkdirs();
				}
				String targetDirPath = targetDirFile.getAbsolutePath();
					
				// Check if we have unique file name, otherwise generate a new one.
				String targetFilePath = null;
				if(targetDirPath != null)
				{
					targetFilePath = uniqueFilePath(targetDirPath, fileName, fileType);
				}
					
				// Create an actual Uri and the target file.
				Uri targetFileUri = null;
				File targetFile = null;
				if(targetFilePath != null)
				{
					targetFileUri = Uri.parse(targetFilePath);
					if(targetFileUri != null)
					{
						targetFile = new File(targetFileUri.getPath());
					}
				}

				// Copy the file from assets to chosen location on SD card.
				if(targetFile != null)
				{
					AssetManager assetManager;
					try
					{					
						// copyAssetToFile rethrows any IOException, so savedFileUri is only set
						// once the copy has finished.
						assetManager = getResources().getAssets();					
						AssetFileDescriptor assetFileDescriptor = assetManager.openFd(assetPath);						
						copyAssetToFile(assetFileDescriptor, targetFile);
						savedFileUri = targetFileUri;

						// Ask system's media scanner to register the new file.
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetFileUri);
						// The scan broadcast lets the media store index the new file, so galleries
						// and the DATA lookup in setAsWallpaper can find it.
						sendBroadcast(intent);
					}
					catch(IOException e)
					{
						e.printStackTrace();
						savedFileUri = null;
					}
				}
			}
		}
		
		return savedFileUri;
	}
	
	/**
	 * Get full asset path of a file.
	 * @param position	Resource index of the image.
	 * @return			Asset path of the image, or an empty string.
	 */
	private String getAssetPath(int position)
	{
		// Indexes the full-size file array, whose order must match the thumbnail array used by
		// PhotoAdapter, since both are addressed by the same adapter position. An out-of-range
		// position throws ArrayIndexOutOfBoundsException. An empty entry yields an empty string,
		// which callers treat as no file.
		String assetPath = "";
		String[] assetPaths = getResources().getStringArray(R.array.Gallery160289_photo_files);
		if(!"".equals(assetPaths[position]))
		{
			final String ASSETS_DIR = "Gallery160289/gallery_824766_532368_160289/";
			assetPath = ASSETS_DIR + assetPaths[position];
		}
		return assetPath;
	}

	/**
	 * Sets the image as wallpaper, either directly or through a chooser of apps that can use it.
	 * @param position		Resource index of an image.
	 */
	private void setAsWallpaper(int position)
	{
		// Guard shared by every caller, including onRequestPermissionsResult, so clearing the flag
		// stops both branches below.
		if(!wallpaperEnabled)
		{
			return;
		}

		/* Below Gingerbread set the wallpaper directly, unless the chooser is supported.
		 Otherwise offer the image to other apps. */
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.isChooserSupported())
		{
			String assetPath = getAssetPath(position);
			if(assetPath != "")
			{
				// try-with-resources closes the asset stream after setStream. wallpaperSetPending
				// is raised before the call so the receiver's toast fires when the system
				// broadcasts the change. It is lowered on failure so a later change is not
				// reported as success.
				try(InputStream assetImageStream = getResources().getAssets().open(assetPath))
				{
					wallpaperSetPending = true;
					WallpaperManager.getInstance(this).setStream(assetImageStream);
					getActivityTitleForAnalytics();					
				}
				catch (IOException e)
				{
					wallpaperSetPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
		else
		{
			/*
			 * Save the image to Pictures and register it with the media store.
			 */
			if(wallpaperEnabled)
			{
				String assetPath = getAssetPath(position);
				if(assetPath != "")
				{
					Uri wallpaperUri = null;
					// Passing wallpaperEnabled, which is true here, names the copy "wallpaper"
					// plus the asset's extension.
					Uri savedUri = saveToPictures(position, wallpaperEnabled);
					if(savedUri == null)
					{
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return;
					}
					File savedFile = new File(savedUri.getPath());					
					String imagePath = savedFile.getAbsolutePath();
					String[] projection = new String[]{MediaStore.Images.Media._ID};
					String selection = MediaStore.Images.Media.DATA + "=? ";
					String[] selectionArgs = new String[] { imagePath };
					// Looks up the media store row whose DATA column equals the saved file's
					// absolute path and builds a content URI from its _ID. If the scanner has not
					// indexed the file yet, a row is inserted instead, so the chooser receives a
					// content URI rather than a file path. If neither step yields a URI, nothing
					// is offered.
					Cursor query = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
					if(query != null && query.moveToFirst())
					{
						int id = query.getInt(query.getColumnIndex(MediaStore.MediaColumns._ID));
						Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
						wallpaperUri = Uri.withAppendedPath(baseUri, String.valueOf(id));
					}
					else if(savedFile.exists())
					{
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, imagePath);
						wallpaperUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					// Closed after both branches, since the cursor is open even when moveToFirst
					// found no row.
					if(query != null)
					{
						query.close();
					}
					
					if(wallpaperUri != null)
					{
						// Offer the image to apps that can use it, e.g. as wallpaper.
						Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
						attachIntent.setDataAndType(wallpaperUri, "image/*");
						attachIntent.putExtra("mimeType", "image/*");
						// The read and write grants let the receiving app open the content URI;
						// NEW_TASK below starts the chooser in its own task.
						attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	
						// Let the user choose the app.
						Intent chooserIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivityTitleForAnalytics();						
	
						// If no app accepts ACTION_ATTACH_DATA, the fallback UI is shown when
						// available. Otherwise the asset is written directly with
						// WallpaperManager, using the same pending-flag handshake as the
						// older-platform branch.
						try
						{
							startActivity(chooserIntent);
						}
						catch(ActivityNotFoundException exception)
						{
							// No app can take the image, so fall back.
							if(WallpaperSupport.hasFallback())
							{
								WallpaperSupport.showFallback(this);
							}
							else
							{
								try
								{
									if(assetPath != "")
									{
										try(InputStream assetImageStream = getResources().getAssets().open(assetPath))
										{
											wallpaperSetPending = true;
											WallpaperManager.getInstance(this).setStream(assetImageStream);
											getActivityTitleForAnalytics();					
										}
										catch (IOException e)
										{
											wallpaperSetPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								}
								catch(NullPointerException nullPointerException)
								{
								}
							}
						}
					}
				}				
			}		
		}
	}

	@Override
	public final void openDetail(int position)
	{
		try
		{
			// The detail screen is loaded by class name; if it can't be found, the exception is
			// swallowed and the tap does nothing. The position travels in the "index_position"
			// extra, and CLEAR_TOP finishes activities above an existing instance instead of
			// stacking a new one.
			Class<?> contentClass = Class.forName("com.drarono.Bleachwallpaper.Gallery160289_Content");
			Intent intent = new Intent(this, contentClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);			
			
			ActivityLauncher.launch(this, intent);
		}
		catch(ClassNotFoundException exception)
		{
		}		
	}
	
	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery160289_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	@Override
	protected boolean isParentReachable()
	{		
		return parentReachability.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	public  void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) 
	{
		// The item ID is the adapter position stored in onCreateContextMenu, not a resource ID, so
		// NO_POSITION means the pressed item is gone and the base class handles the selection.
		final int position = item.getItemId();
	    if (position != RecyclerView.NO_POSITION)
	    {
		    switch (item.getGroupId())
		    {
			    case WALLPAPER_CONTEXT_GROUP_ID:
			    	if(wallpaperEnabled)
			        {
						// Request code and position are saved in fields because the permission
						// result arrives later in onRequestPermissionsResult, which reads
						// selectedPosition.
						permissionRequestCode = 2;
						selectedPosition = position;
						// The copy to Pictures needs WRITE_EXTERNAL_STORAGE, so the wallpaper is
						// set only after a grant. When a rationale is due, a dialog explains first
						// and OK sends the request; otherwise the request goes out at once with
						// code 2.
						if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
						{
							if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
							{
								String message = getString(R.string.file_save_permission_request);
								new android.support.v7.app.AlertDialog.Builder(this)
								.setMessage(message)
								.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											switch(which)
											{
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(Gallery160289.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
												break;
											}
										}
									}
								)
								.setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											switch(which)
											{
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(Gallery160289.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
												break;
											}
										}
									}
								)
								.create()
								.show();
							}
							else
							{
								ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
							}
						}
						else
						{
							// Permission is already held, so the wallpaper flow starts
							// immediately.
							setAsWallpaper(selectedPosition);
						}
			        }
			        return true;
			    case 2:
			    	return true;
			    case SHARE_CONTEXT_GROUP_ID:
			    	if(shareEnabled)
		        {
		    	    // createShareIntentForFile returns null for an empty asset entry, in which
		    	    // case nothing is started.
		    	    Intent sendIntent = createShareIntentForFile(position);
		    	    if(sendIntent != null)
		    	    {
		    	    	startActivity(sendIntent);
		    	    }
		    }
			return true;
		    default:
			    return super.onContextItemSelected(item);
		    }
	    }
	    else
	    {
		    return super.onContextItemSelected(item);
	    }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{		
	    super.onCreate(savedInstanceState);

		// Register a receiver to track wallpaper changes.
		IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Matched by unregisterReceiver in onDestroy; the receiver only reacts while
		// wallpaperSetPending is true.
		registerReceiver(wallpaperReceiver, wallpaperIntentFilter);

		// Resolve the theme index.		
		if(themeIndex == -1)
		{
			// Resolved once; -1 marks the unset state.
			themeIndex = AppSettings.getThemeIndex(this);
		}
			
		setToolbarTitle(R.string.Gallery160289_activity_title);	
	    recyclerView = (RecyclerView) findViewById(R.id.recycler);
	    if(recyclerView != null)
	    {
	    	// Use this setting to improve performance, for example if you know that changes in content do not change the layout size of the RecyclerView
	    	recyclerView.setHasFixedSize(true);
	    
		    WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		    Display display = wm.getDefaultDisplay();
		    // Aims for about three cells across the shorter screen side, then fits whole columns
		    // to the width. For 1080x1920: min(360,640)=360, 1080/360=3, so 3 columns of 360. For
		    // 1000x1500: min(333,500)=333 and 1000/333=3, but 3 < 1000/333.0≈3.003, so 4 columns
		    // of 1000/4=250 pixels.
		    columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
		    columnCount = display.getWidth() / columnWidth;
		    if(columnCount < (double) display.getWidth() / columnWidth)
		    {
			    ++columnCount;
		    }
		    columnWidth = display.getWidth() / columnCount;
		    // Choose the layout manager.
		    switch(layoutType)
		    {
			    // 0 selects a linear list and 1 a grid using the computed column count; any other
			    // value falls back to the list.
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
		    // specify an adapter
		    adapter = new PhotoAdapter(this, columnWidth, this);
		    // Spacing is added only for the grid, with 4.0f passed to GridSpacingDecoration.
		    if(layoutType == 1)
		    {
			    RecyclerView.ItemDecoration gridSpacing  = new GridSpacingDecoration(this, 4.0f);
			    recyclerView.addItemDecoration(gridSpacing);
		    }
		    recyclerView.setAdapter(adapter);			
		}		
		
		// Load Ad
		LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
		// onDelayedAdLoad repeats this same load into the same container.
		AdLoader.loadAd(this, layout);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
	    return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, layout);
	}

	@Override
	public void onDestroy()
	{		
		super.onDestroy();

		// Unregister wallpaper change receiver.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{	 
		// Only code 2, the wallpaper request, is handled here. An empty result array means the
		// request was cancelled and nothing happens; other codes go to the base class.
		switch(requestCode)
	  {
	  case 2:
	  {
	          // If request is cancelled, the result arrays are empty.
	           if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
	           {
	              // Permission was granted, set the wallpaper.
	        	   setAsWallpaper(selectedPosition);
	           }           
	  }
	  break;
	  default:
	        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	   	}
	}

	@Override
	protected void onResume()
	{		
		super.onResume();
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
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	}

	// Number of grid columns.
	private int columnCount = 0;
	// Column width in pixels.
	private int columnWidth = 0;	
	// Layout type: 0 is a linear list, 1 is a grid.
	private int layoutType = 1;

	private int lastIndex = -1;

	private static String uniqueFilePath(String targetDirPath, String baseName, String baseExtension)
	{
		String name = baseName+baseExtension;
		File file = new File(targetDirPath, name);
		int n=0;
	    while(file.exists())
	    {
	        n++;
	        name = baseName+n+baseExtension;
	        file = new File(targetDirPath, name);
	    }
	    return "file://" + targetDirPath + File.separator + name;
	}

	/**
	 * Copies the content of an asset into the given file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File targetFile) throws IOException
	{
		InputStream in = null;
		OutputStream out = null;
		try
		{
			// Copies in 8 KB chunks. read returns -1 at end of stream, and only len bytes of each
			// chunk are written, since a read can return fewer bytes than the buffer holds.
			int BUFFER_SIZE = 8192;

		    byte[] buffer = new byte[BUFFER_SIZE];
	        int len = 0;
			InputStream inputStream = assetFileDescriptor.createInputStream();
			in = new BufferedInputStream(inputStream);
			out = new BufferedOutputStream(new FileOutputStream(targetFile));
	        while ((len = in.read(buffer)) != -1)
	        {
	            out.write(buffer, 0, len);
	        }
				
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			// Streams are closed in finally so they are released on success and failure alike.
			// Closing out also flushes its buffer, and a close failure is rethrown to the caller.
			try
			{
		        if (in != null)
		        {
		            in.close();
		        }
		        if (out != null)
		        {
				    out.close();
		        }
			}
			catch(IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	private Intent createShareIntentForFile(int position)
	{
		Intent sendIntent = null;
		String mimeType = "image/jpeg";
	    sendIntent = new Intent(Intent.ACTION_SEND);
	    sendIntent.setType(mimeType);
   	    String assetPath = getAssetPath(position);
	    if(assetPath != "")
	    {
		    // The shared URI is the provider authority with the asset path appended. The MIME type
		    // is fixed to JPEG whatever the extension, and the intent is wrapped in a chooser
		    // titled from a string resource.
		    Uri value = Uri.parse("content://com.drarono.Bleachwallpaper.provider.FileAssetProvider/" + assetPath);
		    sendIntent.putExtra(Intent.EXTRA_STREAM, value);
	        // Always use string resources for UI text.
	        String title = getString(R.string.share_using);
	        // Create intent to show chooser
	        sendIntent = Intent.createChooser(sendIntent, title);
	    }
	    else
	    {
	        sendIntent = null;
	    }
	    return sendIntent;
	}

	private final class WallpaperSetReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			// Shows success only when this activity raised wallpaperSetPending, so wallpaper
			// changes made elsewhere show no toast. It then clears the flag so one change gives
			// one toast.
			if(wallpaperSetPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}
	/** Flag to determine if a wallpaper setting operation is in progress. */
	private boolean wallpaperSetPending = false;

	/** One picture position for valid wallpaper setting. */
	private int selectedPosition;
}
