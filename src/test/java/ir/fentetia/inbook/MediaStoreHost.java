/*
 * An in-memory content provider registered under the media store authority, so the app's image
 * picker and loaders read rows and files from it during tests. addPhoto writes a one-colour JPEG
 * under the public pictures folder and inserts it through the content resolver. That call reaches
 * insert here once install has registered the provider, and Host.launch does so on each launch,
 * giving a fresh, empty row list. Each row is an array laid out in COLUMNS order, with an id equal
 * to its position plus one, and query and openFile find rows by that id.
 */
package ir.fentetia.inbook;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The device's media store, for tests and the launcher: image files the host creates, listed with
 * the columns the picker reads, and opened for whoever loads them.
 */
public class MediaStoreHost extends ContentProvider {

    /**
     * Column order fixes the index of each value in a row (0 id, 1 file path, 3 bucket id), and
     * query and openFile read rows by these indexes.
     */
    private static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.MIME_TYPE};

    /**
     * Rows are only ever added, so their ids are never reused.
     */
    private final List<Object[]> rows = new ArrayList<>();

    public static MediaStoreHost install() {
        return Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
    }

    /** Writes a photo of one colour into a folder of the device's pictures and lists it. */
    public static Uri addPhoto(Context context, String folder, String name, int width, int height, int color) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.WIDTH, width);
        values.put(MediaStore.Images.Media.HEIGHT, height);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File file = new File(values.getAsString(MediaStore.Images.Media.DATA));
        // When the caller gives no size, only the file's header is decoded to read it; addPhoto
        // always gives both width and height.
        if (!values.containsKey(MediaStore.Images.Media.WIDTH)) {
            android.graphics.BitmapFactory.Options bounds = new android.graphics.BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            android.graphics.BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
            values.put(MediaStore.Images.Media.WIDTH, bounds.outWidth);
            values.put(MediaStore.Images.Media.HEIGHT, bounds.outHeight);
        }
        // With three rows, the next insert gets id 4 and a URI ending in /4.
        long id = rows.size() + 1;
        // The bucket id is the hash of the folder path, so the photos in one folder share a bucket
        // and are filtered together.
        rows.add(new Object[]{id, file.getAbsolutePath(), file.getName(), file.getParent().hashCode(), file.getParentFile().getName(),
                file.length(), values.getAsInteger(MediaStore.Images.Media.WIDTH), values.getAsInteger(MediaStore.Images.Media.HEIGHT), "image/jpeg"});
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    private Object[] row(Uri uri) {
        long id = ContentUris.parseId(uri);
        // Maps an id to its row; an id of 0, a negative id or one past the end gives null.
        return id >= 1 && id <= rows.size() ? rows.get((int) id - 1) : null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        // A numeric last segment asks for one row and a segment of media asks for the whole table;
        // any other URI gets an empty cursor with the requested columns.
        boolean single = uri.getLastPathSegment().matches("\\d+");
        if (!single && !uri.getLastPathSegment().equals("media"))
            return cursor;
        // Rows are returned newest first.
        for (int i = rows.size() - 1; i >= 0; i--) {
            Object[] row = rows.get(i);
            if (single && row != row(uri))
                continue;
            // Only a selection on the bucket id is applied, compared as a string with the first
            // argument; any other selection is not applied, so all rows match.
            if (selection != null && selection.startsWith(MediaStore.Images.Media.BUCKET_ID)
                    && !String.valueOf(row[3]).equals(selectionArgs[0]))
                continue;
            Object[] values = new Object[columns.length];
            // Requested columns are matched by name against COLUMNS, and any unknown name stays
            // null.
            for (int c = 0; c < columns.length; c++)
                for (int k = 0; k < COLUMNS.length; k++)
                    if (COLUMNS[k].equals(columns[c]))
                        values[c] = row[k];
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Object[] row = row(uri);
        if (row == null)
            throw new FileNotFoundException(uri.toString());
        // The file opens read-only whatever mode is asked for.
        return ParcelFileDescriptor.open(new File((String) row[1]), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is ever removed or changed, so both delete and update report zero rows affected.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
