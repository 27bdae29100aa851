/*
 * A content provider under the authority "media" that answers from the in-memory rows map. A query
 * returns the _id of every row whose path equals the first selection argument, and a delete by id
 * URI removes that row; insert, update and getType do nothing. idleUntil is a polling helper for
 * the tests.
 */
package com.bramerel.frame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * Stand-in for the host's MediaStore provider: a table of _id to _data that a test seeds with the
 * rows the media scanner would have registered.
 */
public class MediaStoreStub extends ContentProvider {

    final Map<Long, String> rows = new HashMap<>();

    static MediaStoreStub install() {
        return Robolectric.setupContentProvider(MediaStoreStub.class, "media");
    }

    /** Idles the main looper until done holds (~5 s at most). */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of idling, each with a 20 ms sleep, give the limit of about 5 s.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    public boolean onCreate() {
        return true;
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
        // The selection text, columns and order are ignored, and args must hold at least one
        // value. If several ids share the same path, they all come back in the map's order.
        rows.forEach((id, path) -> {
            if (path.equals(args[0])) cursor.addRow(new Object[]{id});
        });
        return cursor;
    }

    public int delete(Uri uri, String where, String[] args) {
        // parseId reads the id from the URI's last segment; the count is 1 only if that id was
        // present.
        return rows.remove(ContentUris.parseId(uri)) == null ? 0 : 1;
    }

    public int update(Uri uri, ContentValues values, String where, String[] args) {
        return 0;
    }

    public String getType(Uri uri) {
        return null;
    }
}
