/*
 * Serves files from the app's private files directory as read-only descriptors, using the last
 * segment of a content URI as the file key. Querying, inserting, updating, deleting and type
 * lookup do nothing and return null or zero.
 */
package com.fentabex.redo.data.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.fentabex.redo.data.api.model.SuggestionDB;

import java.io.File;
import java.io.FileNotFoundException;

public class AssetsProvider extends ContentProvider {

  /**
   * Base URI of this provider; callers append a segment that openFile maps to a file name.
   */
  public static final Uri CONTENT_URI = Uri.parse("content://com.fentabex.redo.assets");

  public AssetsProvider() {
  }

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection,
                      String[] selectionArgs, String sortOrder) {
    return null;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection,
                    String[] selectionArgs) {
    return 0;
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    // Only the last path segment counts; it passes through SuggestionDB.encodeUrl before naming
    // the file.
    String fileName = SuggestionDB.encodeUrl(uri.getLastPathSegment());

    // The mode argument is ignored, so writes are never granted; an absent file raises
    // FileNotFoundException.
    return ParcelFileDescriptor.open(new File(getContext().getFilesDir(), fileName), ParcelFileDescriptor.MODE_READ_ONLY);
  }
}
