/*
 * Shows a swipeable full-screen gallery of photos bundled as app assets, with menus to toggle
 * captions, share the current photo or set it as the wallpaper. PhotoPagerAdapter reads file
 * names, titles and captions from parallel string arrays and builds one PhotoViewerFragment per
 * page. captionsVisible is the shared caption state: it is saved and restored under
 * "CaptionState", passed to new fragments and pushed to live ones through updateFragment and the
 * adapter's weak fragment cache. Setting a wallpaper runs
 * requestStoragePermissionThenSetWallpaper, then onRequestPermissionsResult (code 2) when
 * permission must be asked, then setAsWallpaper. setAsWallpaper then calls copyAssetToPictures and
 * does a MediaStore lookup before handing off to a system chooser. wallpaperSetPending links the
 * direct WallpaperManager path to WallpaperSetReceiver, which shows the success toast.
 */
package com.mivorio.dev660523.app700512;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery113065_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Static, so every instance of this activity shares one checker; its only use here is the ad
	 * check in shouldShowAds.
	 */
	private static MivorioActivity.LicenseChecker accessChecker = new MivorioActivity.LicenseChecker();

	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	int pendingIndex = -1;

	/**
	 * Always true in this class, so onCreate always honours the "index_position" extra.
	 */
	private boolean showIndexFromIntent = true;
	/**
	 * Evaluated once when the activity object is constructed, so a later change in ShareIntents
	 * has no effect on an open gallery.
	 */
	private boolean wallpaperAllowed = !ShareIntents.isWallpaperDisabled();
	private boolean shareAllowed = true;
	private boolean captionsAllowed = true;

	
	/**
	 * Set to 2 just before every permission request; onRequestPermissionsResult only acts on case
	 * 2, so the two values must stay equal.
	 */
	private int permissionRequestCode;

	private final BroadcastReceiver wallpaperSetReceiver = new WallpaperSetReceiver();
	/**
	 * Set only just before a direct WallpaperManager.setStream call and cleared by the receiver or
	 * on failure. Wallpaper changes made by other apps, or through the chooser path, therefore
	 * show no toast.
	 */
	private boolean wallpaperSetPending = false;
    
    /**
     * Placeholder value; onCreate overwrites it from the saved bundle or from captionsAllowed.
     */
    private boolean captionsVisible = captionsAllowed;
	
    private AdManager adManager = null;
    
    
	/**
	 * Inner, non-static class, so it can read and clear the activity's wallpaperSetPending flag.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {

			if (wallpaperSetPending) {

				CharSequence text = context.getText(R.string.wallpaper_set_successfully);

				Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);

				toast.show();
				wallpaperSetPending = false;
			}
		}
	}

	/**
	 * Copy the photo at the specified index into the public pictures folder and return the URI of the copy.
	 */
	private Uri copyAssetToPictures(int index, boolean setAsWallpaper) {
		// For a wallpaper the copy's base name becomes "wallpaper" with the asset's own extension,
		// otherwise the asset's name is kept. For example, asset ".../photo3.png" is copied as
		// "wallpaper.png", then as "wallpaper1.png" the next time.
		Uri destUri = null, sourceUri = null;
		String assetPath = this.getPhotoPath(index);
		String fileName;
		String extension;

		// getPhotoPath yields an empty string for an index with no photo; no copy is made and null
		// is returned.
		if (assetPath == "") {
			return destUri;
		}

		// Get source file info first
		sourceUri = Uri.parse(assetPath);

		if (sourceUri != null) {
			fileName = sourceUri.getLastPathSegment();
			// The extension keeps its leading dot, such as ".png", because uniqueFileUri joins it
			// straight to the base name.
			extension = fileName.substring(fileName.lastIndexOf("."));

			if (setAsWallpaper) {

				if (fileName == null || "".equals(fileName)) {

					extension = ".jpg";
					fileName = "wallpaper";
				}
				else {

					extension = fileName.substring(fileName.lastIndexOf("."));
					fileName = "wallpaper";
				}
			}
			else {

				if (fileName == null || "".equals(fileName)) {

					extension = ".jpg";
					fileName = "image";
				}
			}
		}
		else {
			return destUri;
		}

		// Build the path and name for the destination file
		File wallpapersDir = null;

		// From FROYO on, the platform's public Pictures directory is used; older releases build
		// the equivalent path under the external storage root by hand.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			wallpapersDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					File.separator + "Dinosaur Wallpapers");
		}
		else {
			wallpapersDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
					File.separator + "Dinosaur Wallpapers");
		}

		if (!wallpapersDir.exists()) {
			wallpapersDir.mkdirs();
		}

		String wallpapersDirpath = wallpapersDir.getAbsolutePath();
		String fileUri = null;

		if (wallpapersDirpath != null) {
			fileUri = uniqueFileUri(wallpapersDirpath, fileName, extension);
		}

		if (fileUri != null) {
			destUri = Uri.parse(fileUri);
		}

		File destinationFile = null;

		if (destUri != null) {
			// getPath turns the file URI back into a plain filesystem path for File.
			destinationFile = new File(destUri.getPath());
		}

		// Finally, perform the file copy
		if (destinationFile != null) {

			try {
				// The media scan broadcast is sent only after a successful copy, so MediaStore can
				// index the new file that setAsWallpaper looks up next.
				copyAsset(getResources().getAssets().openFd(assetPath), destinationFile);

				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
				sendBroadcast(mediaScanIntent);
			}
			catch (IOException ioe) {

				// The failure is only logged and the partial copy deleted; destUri is still
				// returned, so callers must check that the file exists.
				ioe.printStackTrace();
				destinationFile.delete();
			}
		}

		return destUri;
	}

	private static String uniqueFileUri(String baseDir, String baseName, String extension) {
		// Attempt base name
		String theFileName = baseName + extension;
		File theFile = new File(baseDir, theFileName);

		// While such a file exists, append a counter and try again
		int counter = 0;

		while (theFile.exists()) {
			counter++;
			theFileName = baseName + counter + extension;
			theFile = new File(baseDir, theFileName);
		}

		String theFileUri = "file://" + baseDir + File.separator + theFileName;

		return theFileUri;
	}

	private void updateFragment(int index, boolean captionsVisible, boolean allowAnimation) {
		// Out-of-range positions are ignored, which lets callers pass position + 1 on the last
		// page.
		if ((index >= 0) && (index < pagerAdapter.getCount())) {
			// instantiateItem returns the existing fragment or creates one, and also refreshes the
			// adapter's weak cache entry for that position.
			PhotoViewerFragment f = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);

			if (f != null) {
				f.setCaptionsVisible(captionsVisible, allowAnimation);
			}
		}
	}

	// Scroll state changes need no handling
	@Override
	public final void onPageScrollStateChanged(int state) {
	}

    // Called while the pages scroll
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Ensure caption is up-to-date as it may transition from one photo to the next
    	updateFragment(position, captionsVisible, false);
    	// While scrolling, the page to the right is partly visible too, so its caption must
    	// already match captionsVisible.
    	updateFragment((position + 1), captionsVisible, false);
    }
	
	@Override
	protected final boolean hasToolbar() {
		return true;
	}

	// Called when a page becomes the selected one
	@Override
	public final void onPageSelected(int position) {
		this.pager.selectedView = null;
		
		updateFragment(position, captionsVisible, false);
	}

	@Override
	public final String[] getActivityClasses() {

		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery113065_activity_title);
	}

	@Override
	protected final boolean shouldShowAds() {
    
    	// Delegates to the shared checker with the key "none".
    	return accessChecker.check(this, "none");
	}
    
	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_main);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = true;
		int currentPosition = pager.getCurrentItem();

		// The context-menu group ids below match those used in onCreateContextMenu: 1 for
		// wallpaper, 3 for share. Group 2 never gets an item here and does nothing.
		if (currentPosition != android.widget.AdapterView.INVALID_POSITION) {

			switch (item.getGroupId()) {

				// Share
				case 3:

					if (shareAllowed) {
						Intent shareIntent = createShareIntent(currentPosition);

						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}

					break;

				// Save
				case 2:
					break;

				// Set as wallpaper
				case 1:
					
					if (wallpaperAllowed) {
						
						requestStoragePermissionThenSetWallpaper();
					}

					break;

				default:
					result = super.onContextItemSelected(item);
					break;
			}
		}
		else {
			result = super.onContextItemSelected(item);
		}

		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		initialiseActivity();

		// Initialise members with stored values if available
		if (savedInstanceState != null) {
			// A bundle without the key falls back to showing captions.
			this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		else {
			this.captionsVisible = this.captionsAllowed;
		}

		// Get an instance of the ad manager
		this.adManager = AdManager.getInstance(this);
		
		// Register broadcast receiver to be notified when wallpaper is set successfully
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy; the two calls must stay paired, or the
		// receiver leaks or unregisterReceiver throws.
		registerReceiver(wallpaperSetReceiver, filter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		pager = findViewById(R.id.pager);
		
		// Converts 16 dp to pixels for the gap between pages, so a density of 2.0 gives a 32 px
		// margin.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
				.getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		pager.setAdapter(pagerAdapter);
		// This activity receives the page-change callbacks that keep captions in step with
		// scrolling.
		pager.setOnPageChangeListener(this);

		if (this.showIndexFromIntent) {
			int index = -1;

			Bundle extras = getIntent().getExtras();

			if (extras != null) {
				// The caller's start page; -1, or a missing extra, leaves the pager on its first
				// page.
				index = extras.getInt("index_position", -1);
			}

			if (index != -1) {
				// Passing false jumps straight to the page with no scroll animation.
				this.pager.setCurrentItem(index, false);
			}
		}

		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdManager.showAd(this, contentAdLayout, AdSize.Type.CONTENT);
		
	}


	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		// Set menu title
		menu.setHeaderTitle(R.string.photo_context_menu_title);

		// Add items depending upon what this activity allows
		if (this.wallpaperAllowed) {
			// The first argument is the group id that onContextItemSelected switches on.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}

		if (this.shareAllowed) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();

		// Disallowed items are removed from the inflated menu, while Share is added in code with
		// the id handled in onOptionsItemSelected.
		menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {

			if (!this.captionsAllowed) {
				menu.removeItem(R.id.captions);
			}

			if (!this.wallpaperAllowed) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (this.shareAllowed) {
			MenuItem currentMenuItem = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);

			if (currentMenuItem != null) {
				currentMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				currentMenuItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperSetReceiver);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
			case R.id.captions:
				
				// The current page flips with animation; other cached pages switch without it.
				// Pages not yet created get the new value later, through getItem.
				this.captionsVisible = !this.captionsVisible;
				
				int activatedItemPosition = pager.getCurrentItem();
				
				updateFragment(activatedItemPosition, captionsVisible, true);
				
		    	// Cycle through fragment cache and update captions with allowAnimation = false
				for (int i = 0; i < pagerAdapter.getCount(); ++i) {		
					PhotoViewerFragment f = null;
					
					// Weak references may already be cleared by the adapter or the garbage
					// collector, so missing fragments are skipped.
					WeakReference<Fragment> fragmentWeakRef = pagerAdapter.fragmentCache.get(i);
					
					if (fragmentWeakRef != null) {
						f = (PhotoViewerFragment) fragmentWeakRef.get();
					}
					
					if (i != activatedItemPosition && f != null) {
						f.setCaptionsVisible(this.captionsVisible, false);
					}
					
				}
				break;
				
			case R.id.set_as_wallpaper:
				requestStoragePermissionThenSetWallpaper();
				break;
				
			case R.id.share:
				startActivity(createShareIntent(pager.getCurrentItem()));
				break;
				
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}

		return result;
	}

	
	@Override
	protected void onPause() {
		super.onPause();
	}

	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		
		switch (requestCode) {
			// Only the wallpaper request (code 2) is handled. A cancelled request returns empty
			// arrays, and the photo used is the one current when the result arrives.
			case 2: {
				// If request is cancelled, the result arrays are empty
				if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
					// Set as wallpaper permission was granted. Proceed with attempt.
					
				    setAsWallpaper(pager.getCurrentItem());
				}
				break;
			}
			
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
			}
		}
	}
	
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		if (savedInstanceState != null) {
			// The caption state is restored here as well as in onCreate, so the flag matches the
			// bundle even if it was changed in between.
			this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}

		// Always call the superclass so it can restore the view hierarchy
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Always call the superclass so it can save the view hierarchy state
		super.onSaveInstanceState(savedInstanceState);

		if (savedInstanceState != null) {
			// Saved under the same "CaptionState" key that onCreate and onRestoreInstanceState
			// read.
			savedInstanceState.putBoolean("CaptionState", this.captionsVisible);
		}

	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Copy the supplied asset to the specified location.
	 * 
	 * @param assetFileDescriptor
	 * @param destinationFile
	 * @throws IOException
	 */
	private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File destinationFile) throws IOException {
		// Copies in 8 KB chunks until read returns -1, then closes both streams in finally. Any
		// IOException is logged and rethrown to the caller.
		InputStream inputStream = null;
		OutputStream outputStream = null;

		try {
			inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));

			byte[] buffer = new byte[8192];
			int nbytes;

			while ((nbytes = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, nbytes);
			}

		}
		catch (IOException ioe) {
			ioe.printStackTrace();
			throw ioe;
		}
		finally {

			try {

				if (inputStream != null) {
					inputStream.close();
				}

				if (outputStream != null) {
					outputStream.close();
				}
			}
			catch (IOException ioe) {
				ioe.printStackTrace();

				throw ioe;
			}
		}
	}

	/**
	 * Returns null when sharing is off or the index has no photo; otherwise returns a chooser
	 * wrapping a SEND intent. The stream URI is the provider authority followed by the asset path
	 * from getPhotoPath, and the MIME type is always image/jpeg whatever the file's extension.
	 */
	private Intent createShareIntent(int index) {
		Intent shareIntent = null;

		if (this.shareAllowed) {

			if (this.shareAllowed) {
				Intent photoIntent = null;

				photoIntent = new Intent(Intent.ACTION_SEND);
				photoIntent.setType("image/jpeg");

				String photoPath = getPhotoPath(index);

				if (photoPath != "") {
					photoIntent.putExtra(Intent.EXTRA_STREAM,
							Uri.parse("content://com.mivorio.dev660523.app700512.provider.FileAssetProvider/" + photoPath));
				}
				else {
					photoIntent = null;
				}

				shareIntent = photoIntent;

			}

			if (shareIntent != null) {
				shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}

		return shareIntent;
	}

	/**
	 * An empty string marks an index outside the array or a blank entry; otherwise the gallery's
	 * asset folder is joined to the file name, for example
	 * ".../gallery_700512_660523_113065/a.jpg".
	 */
	private String getPhotoPath(int index) {

		String path = "";
		String[] files = getResources().getStringArray(
				R.array.Gallery113065_photo_files);

		if (index >= 0 && index < files.length && !files[index].isEmpty()) {
			path = ("Gallery113065/gallery_700512_660523_113065/" + files[index]);
		}

		return path;
	}
    
	@SuppressWarnings("deprecation")
	private void setAsWallpaper(int index) {
		Uri assetUri = null;

		if (this.wallpaperAllowed) {

			// On old platforms without chooser support, the asset stream goes straight to
			// WallpaperManager. Every other case copies the file and offers the system "attach
			// data" chooser.
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.isChooserSupported()) {
				String filePath = getPhotoPath(index);

				if (filePath != "") {

					try {
						// Set before setStream so the WALLPAPER_CHANGED broadcast, which may
						// arrive at once, finds the flag and shows the toast.
						wallpaperSetPending = true;

						InputStream photoStream = getResources().getAssets().open(filePath);
						WallpaperManager.getInstance(this).setStream(photoStream);
						photoStream.close();
					}
					catch (IOException ioe) {
						wallpaperSetPending = false;
						CharSequence text = getText(R.string.failed_to_set_wallpaper);
						Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
						toast.show();
					}
				}
			}
			else if (wallpaperAllowed) {
				String filePath = getPhotoPath(index);

				if (filePath != "") {
					// wallpaperAllowed is true here, so the copy is named "wallpaper<n>.<ext>".
					Uri copiedUri = copyAssetToPictures(index, wallpaperAllowed);

					File copiedFile = new File(copiedUri.getPath());
					String assetFilePath = copiedFile.getAbsolutePath();
					// Looks up the MediaStore row whose DATA column equals the copy's absolute
					// path.
					Cursor c = this.getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Images.ImageColumns._ID },
							MediaStore.Images.ImageColumns.DATA + "=? ",
							new String[] { assetFilePath },
							null);

					if (c != null && c.moveToFirst()) {
						int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
						// For example, an _ID of 42 gives the images content URI with "/42"
						// appended.
						assetUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

					}
					else if (copiedFile.exists()) {

						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, assetFilePath);

						assetUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if (c != null) {
						c.close();
					}

					if (assetUri != null) {
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(assetUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						Intent choosedIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						// Starts the chooser in a new task.
						choosedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						try {
							startActivity(choosedIntent);
						}
						catch (ActivityNotFoundException anfe) {

							// With no activity able to take the image, a helper's fallback is
							// preferred, and setting the stream directly is the last resort.
							if (WallpaperHelper.hasFallback()) {
								WallpaperHelper.showFallback(this);
							}
							else {

								try {

									if (filePath != "") {

										try {
											wallpaperSetPending = true;

											InputStream photoStream = getResources().getAssets().open(filePath);
											WallpaperManager.getInstance(this).setStream(photoStream);
											photoStream.close();
										}
										catch (IOException ioe) {
											wallpaperSetPending = false;
											CharSequence text = getText(R.string.failed_to_set_wallpaper);
											Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
											toast.show();
										}
									}
								}
								catch (NullPointerException npe) {
									// The wallpaper is simply left unchanged
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * With storage permission already held, the wallpaper is set at once. Otherwise permission is
	 * requested, after an explanatory dialog when the system advises one, and the work resumes in
	 * onRequestPermissionsResult. Declining the dialog does nothing.
	 */
	private void requestStoragePermissionThenSetWallpaper() {
		permissionRequestCode = 2;
		
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// Storage permission has not been granted.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				// If it is necessary to request the permission, then we display a message to help the user decide and then reattempt to request the permission...
				String fileSaveSetWallpaperPermissionMessage = getString(R.string.file_save_permission_request);
								
				// Create a dialog informing the user why we need file save permission and that upon confirming we'll request it... 
				DialogInterface.OnClickListener fileSaveSetWallpaperPermissionListener = new DialogInterface.OnClickListener() {
				    @Override
					public final void onClick(DialogInterface dialog, int which) {
				        switch (which) {
				            // Only the positive button triggers the request, using the same code
				            // that onRequestPermissionsResult checks.
				            case DialogInterface.BUTTON_POSITIVE:
				                //Yes button clicked
						    	ActivityCompat.requestPermissions(Gallery113065_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
						    	
				                break;
	
				            case DialogInterface.BUTTON_NEGATIVE:
				                //No button clicked
				                break;		      
						}
				     }
				};
					
				new AlertDialog.Builder(this)
					.setMessage(fileSaveSetWallpaperPermissionMessage)
					.setPositiveButton(android.R.string.ok, fileSaveSetWallpaperPermissionListener)
					.setNegativeButton(android.R.string.cancel, fileSaveSetWallpaperPermissionListener)
					.create()
					.show();
			} else {
				// ...otherwise we go ahead and request the permission...
		    	ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
		    }

			// ...and then simply exit.
			
		} else {
			// Storage permission has been granted already. Go ahead and set the wallpaper...
			setAsWallpaper(pager.getCurrentItem());
		}
	}
    
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    
		/**
		 * Maps each position to the fragment last returned by instantiateItem. The references are
		 * weak so that the state adapter can still release fragments. Entries are cleared in
		 * destroyItem and replaced on reinstantiation.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();
    
        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
        
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            
            WeakReference<Fragment> item = fragmentCache.get(position);
            
            if (item != null) {
            	item.clear();
            }
        }
        
        @Override
        public final int getCount() {
            // Re-reads the resource array on every call, so the page count always equals the
            // number of file entries.
            return getResources().getStringArray(R.array.Gallery113065_photo_files).length;
        }
    
        @Override
        public final Fragment getItem(int position) {
        	PhotoViewerFragment result = null;

        	Resources res = getResources();
        	
        	if (res != null) {
        		String[] files = res.getStringArray(R.array.Gallery113065_photo_files);
        		String[] titles = res.getStringArray(R.array.Gallery113065_photo_titles);
        		String[] descriptions = res.getStringArray(R.array.Gallery113065_photo_captions);
        		
        		if (files != null && titles != null && descriptions != null ) {
                	String filePath = ("Gallery113065/gallery_700512_660523_113065/" + files[position]);
                	String title = titles[position];
                	String description = descriptions[position];

                    result = PhotoViewerFragment.newInstance(filePath, title, description, captionsVisible, adManager);
        		}
        	}
        	
        	return result;
        }
        
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Any older weak reference for this position is cleared before the new one is stored.
            Object item = super.instantiateItem(container, position);
            
            if (item != null) {
            	WeakReference<Fragment> itemCacheRef = fragmentCache.get(position);
            	
            	if (itemCacheRef != null) {
            		itemCacheRef.clear();
            	}
            	
            	fragmentCache.put(position, new WeakReference<Fragment>((Fragment) item));
            }
            
            return item;
        }
    }
	
	
}
