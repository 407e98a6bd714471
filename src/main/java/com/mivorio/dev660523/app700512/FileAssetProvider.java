/*
 * Read-only content provider that serves app assets by URI. The URI path, without its leading
 * slash, names the asset. openAssetFile and openTypedAssetFile open it through the AssetManager
 * that onCreate fetches, and query reports a single row of name, size, type and data. Every asset
 * is typed as image/jpeg. Inserts, updates and deletes change nothing, and open failures surface
 * as FileNotFoundException.
 */
package com.mivorio.dev660523.app700512;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider
{
    private AssetManager assetManager;

    /**
     * The message text comes from the application's static resources, looked up at the time of the
     * failure.
     */
    private static String buildErrorMessage(Uri uri)
    {
        return MivorioApplication.getAppResources().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public String getType(Uri uri)
    {
        // The same type is returned for every URI, whatever the asset's real format.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentvalues)
    {
        return null;
    }

    @Override
    public boolean onCreate()
    {
        Context context = getContext();
        // Requests use this field, so the provider must be created before any asset is opened.
        assetManager = context.getAssets();
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
    {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode)
            throws FileNotFoundException
    {
        // For example, a path of /images/a.jpg opens the asset images/a.jpg.
        String asset = uri.getPath().substring(1);
        if (asset == null)
            throw new FileNotFoundException(buildErrorMessage(uri));
        try
        {
            return assetManager.openFd(asset);
        }
        catch (IOException e)
        {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException
    {
        // mimeTypeFilter and opts are ignored, so this behaves exactly like openAssetFile.
        String asset = uri.getPath().substring(1);
        if (asset == null)
            throw new FileNotFoundException(buildErrorMessage(uri));
        try
        {
            return assetManager.openFd(asset);
        }
        catch (IOException e)
        {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder)
    {
        // A length of 0 stands for both an empty asset and any failure to open one, since
        // IOException is swallowed below.
        long assetLength = 0L;
        String asset = uri.getPath().substring(1);
        if (asset != null)
            try
            {
                AssetFileDescriptor assetFileDescriptor = assetManager.openFd(asset);
                if (assetFileDescriptor != null)
                {
                    assetLength = assetFileDescriptor.getLength();
                    // The descriptor is opened only to read the length, so it is closed right
                    // away.
                    assetFileDescriptor.close();
                }
            }
            catch (IOException e)
            {
            }

        // When the length is 0, the _size column is left out entirely rather than reported as
        // zero.
        String[] columnNames = assetLength == 0L
                ? new String[]{"_display_name", "mime_type", "_data"}
                : new String[]{"_display_name", "_size", "mime_type", "_data"};
        MatrixCursor matrixcursor = new MatrixCursor(columnNames);
        if (assetLength == 0L)
            matrixcursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        else
            matrixcursor.addRow(new Object[]{uri.getLastPathSegment(), Long.valueOf(assetLength), "image/jpeg", uri.getLastPathSegment()});
        return matrixcursor;
    }

    @Override
    public int update(Uri uri, ContentValues contentvalues, String selection,
                      String[] selectionArgs)
    {
        return 0;
    }

}
