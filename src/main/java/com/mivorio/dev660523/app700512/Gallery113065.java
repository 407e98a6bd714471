/*
 * Shows a scrollable grid (or list) of photo thumbnails read from bundled assets, and lets a long
 * press set a photo as wallpaper or share it. onCreate sizes square thumbnails to the screen and
 * builds PhotoAdapter, which binds each cell through ImageCache. A tap opens a content screen for
 * that position. A long press adds menu items whose group id selects the action in
 * onContextItemSelected. The wallpaper action first checks the external-storage write permission,
 * then calls setWallpaper. setWallpaper either streams the asset straight to WallpaperManager, or
 * copies it to a public Pictures folder, registers it in MediaStore and offers an
 * ACTION_ATTACH_DATA chooser. wallpaperPending is shared between setWallpaper and
 * WallpaperReceiver, which is registered in onCreate and unregistered in onDestroy.
 */
package com.mivorio.dev660523.app700512;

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

public class Gallery113065 extends MivorioActivity {
    /**
     * Static, so one checker serves every instance of this activity; shouldShowAds asks it with
     * the argument "none".
     */
    private static MivorioActivity.LicenseChecker sharedHelper = new MivorioActivity.LicenseChecker();
    PhotoAdapter photoAdapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Fixed when the activity is constructed; it gates the context menu entry and every branch of
     * the wallpaper code.
     */
    private boolean wallpaperEnabled = !ShareIntents.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * Set to true just before a direct WallpaperManager.setStream call and reset to false when
     * that call fails, so the receiver shows its success toast only for a direct set; the chooser
     * path never sets it.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set to 2 before asking for permission; the rationale dialog passes this field while the
     * direct request passes the literal 2, and onRequestPermissionsResult matches case 2.
     */
    int permissionRequestCode;
    /**
     * Keeps the long-pressed position across the asynchronous permission request so
     * onRequestPermissionsResult can act on the same photo.
     */
    private int selectedPosition;

    @Override
    protected final boolean isDrawerEnabled() {return false;}

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery113065_activity_title);
    }
    @Override
    protected final boolean shouldShowAds()  {
        return sharedHelper.check(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }
    @Override
    public void onBackPressed() { super.onBackPressed(); }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        int index = item.getItemId();
        // The item id carries the adapter position (see onCreateContextMenu), and -1 is
        // RecyclerView.NO_POSITION, so such items are left to the base class.
        if (index == -1) { return super.onContextItemSelected(item); }
        boolean result = true;
        // Group 1 (wallpaper) and group 3 (share) are the groups PhotoViewHolder adds; any other
        // group goes to the base class.
        switch (item.getGroupId()) {
            case 1: // Wallpaper
                if (wallpaperEnabled) {
                    permissionRequestCode = 2;
                    selectedPosition = index;
                    // Saving pictures requires runtime permissions, so check and request
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // After an earlier denial the dialog explains the need first; only the
                        // positive button requests the permission, because the switch handles no
                        // other button, so Cancel just closes the dialog.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int button) {
                                    switch (button) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery113065.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                            break;
                                    }
                                }
                            };
                            new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, okListener).setNegativeButton(android.R.string.cancel, okListener).create().show();

                        } else {
                            // No rationale needed: request at once; the answer arrives in
                            // onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        // Permission already held, so the wallpaper is set without a round trip.
                        setWallpaper(index);
                    }
                }
                break;
            case 2:
                break;
            case 3: // Share
                if (shareEnabled) {
                    Intent sharePhotoIntent = null;
                    if (shareEnabled) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");

                        String photoFile = getPhotoPath(index);
                        if (photoFile != "") {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev660523.app700512.provider.FileAssetProvider/" + photoFile));
                            // Wrapping in a chooser makes the system show its app picker each time
                            // instead of a remembered default.
                            sharePhotoIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                    }
                    if (sharePhotoIntent != null) {
                        startActivity(sharePhotoIntent);
                    }
                }
                break;
            default:
                result = super.onContextItemSelected(item);
                break;
        }
        return result;
    }


    /**
     * Stays -1 until the first onCreate looks up this activity's index once.
     */
    int sessionId = -1;

    private int pendingIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered for the activity's whole lifetime; onDestroy unregisters the same instance,
        // which must happen exactly once per registration.
        IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperIntentFilter);

        if (sessionId == -1) {
            sessionId = ActivityHelper.findActivityIndex(this);
        }

        initialiseActivity();

        recyclerView = this.findViewById(R.id.recycler);
        if (recyclerView != null) {

            // -- Set layout based on the display size and activity type

            // Desired thumbnail size (square)
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Worked example: a 1000x1920 display gives min(333, 640) = 333. 1000 / 333 = 3
            // columns, but 3 < 1000 / 333.0 ≈ 3.003, so columnCount becomes 4. The final size is
            // 1000 / 4 = 250. At 1080 wide, 360 divides evenly and 3 columns stay.
            thumbnailSize = Math.min((display.getWidth()/3), (display.getHeight()/3));

            // Update the number of grid columns to the closest fit to the thumb size
            columnCount = display.getWidth() / thumbnailSize;

            // If the current number of grid columns results in a larger than desired thumb size, increase the column count
            if (columnCount < (display.getWidth() / (double)thumbnailSize)) {
                columnCount++;
            }

            // Calculate the actual thumbnail size (square) to fill the screen
            thumbnailSize = (display.getWidth()/ columnCount);

            recyclerView.setHasFixedSize(true);
            // layoutMode starts at 1, so the grid branch is taken unless the field is changed
            // before this point.
            switch (layoutMode) {
                case 0: // List
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1: // Grid
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default: // List
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // Created only after thumbnailSize is final, because each PhotoViewHolder reads it to
            // size its thumbnail.
            photoAdapter = new PhotoAdapter(this);



            // Spacing is added only between grid cells; list mode has none.
            if (layoutMode == 1) {

                recyclerView.addItemDecoration(new SpacingDecoration(this));
            }

            recyclerView.setAdapter(photoAdapter);
        }

        // The content ad is requested whether or not the recycler view was found.
        AdManager.showAd(this, findViewById(R.id.contentAdLayout), AdSize.Type.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) { return super.onCreateOptionsMenu(menu); }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate; unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        unregisterReceiver(wallpaperReceiver);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) { return super.onOptionsItemSelected(item); }
    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An interrupted request delivers empty result arrays, so the length check keeps a
                // cancelled request from being read as a grant.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // Uses the position saved in onContextItemSelected, since the permission
                    // answer comes back in a later callback.
                    setWallpaper(selectedPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onStart() { super.onStart(); }
    @Override
    protected void onStop() { super.onStop(); }

    private Uri saveImageForWallpaper(int index, boolean addToMediaStore) {

        Uri imageUri = null;
        File imageFile = null;

        String photoFile = getPhotoPath(index);
        if (photoFile != "") {

            Uri sourceUri = Uri.parse(photoFile);
            if (sourceUri != null) {
                // The labeled block lets the code skip the copy with a single break when no target
                // file exists.
                targetUri : {

                    // Decide on the file name, extension, and directory to use
                    String fileName = sourceUri.getLastPathSegment();
                    // The extension keeps its dot, e.g. "beach.jpg" gives ".jpg"; the name must
                    // contain a dot for this substring to succeed.
                    String fileExtension = fileName.substring(fileName.lastIndexOf("."));

                    // For the wallpaper case the name becomes "wallpaper" plus the original
                    // extension, so repeated saves yield wallpaper.jpg, wallpaper1.jpg and so on;
                    // otherwise the asset's own name is kept.
                    if (addToMediaStore) {
                        if ((fileName == null) || ("".equals(fileName))) {
                            fileName = "wallpaper";
                            fileExtension = ".jpg";
                        } else {
                            fileExtension = fileName.substring(fileName.lastIndexOf("."));
                            fileName = "wallpaper";
                        }
                    } else {
                        if ((fileName == null) || ("".equals(fileName))) {
                            fileName = "image";
                            fileExtension = ".jpg";
                        }
                    }

                    File storageFolder = null;
                    // Both branches end in the same subfolder of the shared Pictures directory;
                    // the public-directory API is only called on Froyo and later.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                        storageFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Dinosaur Wallpapers");
                    } else {
                        storageFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Dinosaur Wallpapers");
                    }

                    if (!storageFolder.exists()) {
                        storageFolder.mkdirs();
                    }
                    // Use the absolute path of the common external storage directory
                    String storagePath = storageFolder.getAbsolutePath();

                    // -- Save the image in a unique file (to avoid multiple photos of the same name overwriting each other)
                    // -- If storagePath is null, don't try to save
                    if (storagePath != null) {
                        // Picks a name not yet on disk so an earlier saved wallpaper is never
                        // overwritten.
                        String uriString = uniqueFileUri(storagePath, fileName, fileExtension);
                        if (uriString != null) {
                            imageUri = Uri.parse(uriString);
                            if (imageUri != null) {
                                imageFile = new File(imageUri.getPath());
                            }
                        }
                    }

                    if (imageFile == null) {
                        break targetUri;    // Abort this code and go and compute the result
                    }

                    try {
                        // -- Copy the asset to the newly created external storage file
                        AssetFileDescriptor sourceFd = getResources().getAssets().openFd(photoFile);
                        copyAssetToFile(sourceFd, imageFile);

                        // -- Ask the media scanner to scan the new file
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
                    } catch (IOException e) {
                        // A failed copy deletes what it wrote and still returns the URI;
                        // setWallpaper registers the file only when it exists.
                        e.printStackTrace();
                        imageFile.delete();
                        // Exception occurred trying to write file
                    }
                }
            }
        }

        return imageUri;
    }
    /**
     * Maps a position to an asset path by reading the photo_files array and prefixing the gallery
     * folder; an empty entry returns the initial empty result. The index must be inside the array,
     * and it comes from adapter positions over photo_index_files, so the two arrays are read in
     * parallel by position.
     */
    private String getPhotoPath(int index) {
        String photoResult = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery113065_photo_files);
        if (!photoFiles[index].isEmpty()) {
            photoResult = "Gallery113065/gallery_700512_660523_113065/" + photoFiles[index];
        }
        return photoResult;
    }

    private static String uniqueFileUri(String path, String name, String extension) {
        File uniqueFile = null;

        String fileName = name;
        String fileExtension = extension;

        // Form an absolute file name using the name and extension;
        // if there is already a file by that name, add a numeric suffix to make the name unique.
        int fileIndex = 0;
        boolean exists;
        String baseName = fileName;

        // A do-while, so the bare name without a numeric suffix is always tried first.
        do {
            if (fileIndex > 0) {
                fileName = baseName + fileIndex + fileExtension;
            } else {
                fileName = baseName + fileExtension;
            }

            uniqueFile = new File(path, fileName);
            exists = uniqueFile.exists();
            fileIndex += 1;
        } while (exists);

        // fileName still holds the last name tried, which is the one found not to exist.
        return "file://" + path + File.separator + fileName;
    }
    /**
     * Streams the asset into the target file in 8 KB chunks. A read or write error is logged and
     * rethrown so the caller can delete the partial file; both streams are closed in finally
     * either way.
     */
    private static void copyAssetToFile(AssetFileDescriptor source, File target) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(source.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(target));

            int length;
            // read returns -1 at end of stream; each chunk writes only the length actually read,
            // so the last partial buffer is not padded.
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw(e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw(e);
            }
        }
    }

    /**
     * Zero until onCreate measures the display; view holders created later read the computed
     * value.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 0 selects a list and 1 a grid; any other value falls back to a list.
     */
    private int layoutMode = 1; // Allow the index to be switched between grid and list modes

    /**
     * Sets the photo at a position as wallpaper when the wallpaper feature is on. It does nothing
     * when the position has no photo file.
     */
    private void setWallpaper(int index) {

        if (wallpaperEnabled) {

            // -- Before Gingerbread, set the wallpaper directly
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.isChooserSupported()) {

                if (wallpaperEnabled) {
                    // Get the file path for this photo
                    String photoFile = getPhotoPath(index);
                    if (photoFile != "") {
                        try {
                            // The flag is raised before setStream so the resulting
                            // ACTION_WALLPAPER_CHANGED broadcast finds it set and shows the
                            // success toast.
                            wallpaperPending = true;
                            InputStream imageStream = getResources().getAssets().open(photoFile);

                            WallpaperManager.getInstance(Gallery113065.this).setStream(imageStream);
                            imageStream.close();
                        } catch (IOException e) {
                            wallpaperPending = false;
                            Toast.makeText(Gallery113065.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            } else {

                // -- For Gingerbread and up, use the available public gallery apps to set the image
                if (wallpaperEnabled) {

                    // Get the file path for this photo
                    String photoFile = getPhotoPath(index);
                    if (photoFile != "") {
                        // -- Save the selected photo to external storage so we can send it to the wallpaper app
                        Uri wallpaperUri = saveImageForWallpaper(index, wallpaperEnabled);
                        File wallpaperFile = new File(wallpaperUri.getPath());

                        Uri imageUri = null;

                        // -- Add the photo to the media store
                        ContentResolver cr = getContentResolver();
                        String[] imageProjection = new String[]{MediaStore.Images.ImageColumns._ID};

                        String imagePath = wallpaperFile.getAbsolutePath();
                        // Looks for an existing MediaStore row whose DATA column equals the saved
                        // file's path, so an already indexed file is reused rather than inserted
                        // again.
                        Cursor imageCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection, MediaStore.Images.Media.DATA + "=? ", new String[]{imagePath}, null);
                        if (imageCursor != null && imageCursor.moveToFirst()) {
                            int idColumnIndex = imageCursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                            int id = imageCursor.getInt(idColumnIndex);
                            // Builds the content URI from the row id, e.g. id 42 gives
                            // EXTERNAL_CONTENT_URI followed by /42.
                            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else {
                            // A row is inserted only when the file really exists, i.e. the asset
                            // copy succeeded.
                            if (wallpaperFile.exists()) {

                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, imagePath);

                                imageUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                        }
                        // The cursor is closed on both the found and not-found paths.
                        if (imageCursor != null) {
                            imageCursor.close();
                        }

                        // -- If the photo file is in the media store...
                        if (imageUri != null) {

                            // -- Create the wallpaper intent
                            Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            wallpaperIntent.setDataAndType(imageUri, "image/*");
                            // The MIME type is also sent as a "mimeType" extra alongside the
                            // intent's own type for receivers that read it there.
                            wallpaperIntent.putExtra("mimeType", "image/*");

                            Intent wpIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the chooser and the chosen app start as their own
                            // task.
                            wpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(wpIntent);

                            } catch (ActivityNotFoundException e) {

                                // If no activity can handle the intent, fall back to using the WallpaperManager API
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.showFallback(this);
                                } else {
                                    try {
                                        if (photoFile != "") {
                                            wallpaperPending = true;
                                            InputStream imageStream = getResources().getAssets().open(photoFile);
                                            WallpaperManager.getInstance(Gallery113065.this).setStream(imageStream);
                                            imageStream.close();
                                        }
                                    } catch (IOException fe) {
                                        wallpaperPending = false;
                                        Toast.makeText(Gallery113065.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    } catch (NullPointerException ne) {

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
     * Supplies one cell per entry of photo_index_files. Its field initializers call the enclosing
     * activity's getResources, so the adapter must be created after the activity has its context.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        private Context context;
        private final LayoutInflater inflater;

        /**
         * Obtained once per adapter from ImageCache for this context and used for every bind.
         */
        private ImageCache rowImageCache = null;

        int photoIndexFilesRes = R.array.Gallery113065_photo_index_files;
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(photoIndexFilesRes);

        public PhotoAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);

            rowImageCache = ImageCache.getInstance(context);
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder)viewHolder;
            if (photoViewHolder != null) {
                if (photoViewHolder.thumbnail != null) {

                    // -- Create the path string for this photo
                    String photoPath = "Gallery113065/gallery_700512_" + "660523" + "_" + "113065/" + photoFiles[position];

                    // -- Create the target that is notified when the load completes
                    ImageViewTarget renderTarget = new ImageViewTarget(photoViewHolder.thumbnail, photoPath);
                    // The tag holds the path while a load may be pending; on a cache hit the
                    // drawable is set at once and the tag is cleared.
                    photoViewHolder.thumbnail.setTag(photoPath);
                    BitmapDrawable imageDrawable = rowImageCache.getDrawable(photoPath, renderTarget);
                    // If the image is already in the cache, show it now
                    if (imageDrawable != null) {
                        photoViewHolder.thumbnail.setImageDrawable(imageDrawable);
                        photoViewHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // -- Inflate the layout view for this element
            PhotoViewHolder photoViewHolder = null;

            // Inflated against the parent for its layout params but not attached, as RecyclerView
            // attaches views itself.
            View rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);

            photoViewHolder = new PhotoViewHolder(rowView);
            return photoViewHolder;
        }

        /**
         * Each holder handles a tap (open the content screen) and a long press (context menu) for
         * its cell.
         */
        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public PhotoViewHolder(View view) {
                super(view);
                view.setOnClickListener(this);

                // -- Add the context menu when wallpaper or share is enabled
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                // Get the target thumbnail and give it the computed square size
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // The size is the square size computed in onCreate; the params type assumes
                    // the thumbnail's parent is a LinearLayout.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                // The current adapter position is sent as the "index_position" extra; it can be -1
                // (NO_POSITION) if the cell is tapped during a layout change.
                int indexPosition = getAdapterPosition();
                try {
                    // Show the content pane for the index position
                    Class contentClass =  Class.forName("com.mivorio.dev660523.app700512.Gallery113065_Content");
                    Intent contentIntent = new Intent(Gallery113065.this, contentClass);
                    // CLEAR_TOP brings an existing content screen forward and drops the screens
                    // above it instead of stacking a new copy.
                    contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    contentIntent.putExtra("index_position", indexPosition);

                    // The intent goes through AccessChecker rather than straight to startActivity.
                    AccessChecker.launch(Gallery113065.this, contentIntent);

                } catch (ClassNotFoundException e) {

                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Each item's id is the adapter position, and its group (1 wallpaper, 3 share) is
                // what onContextItemSelected switches on.
                int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Fires on every system wallpaper change, including ones from other apps. It shows the success
     * toast only while wallpaperPending is set, then clears the flag so the next change stays
     * silent.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context,Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
