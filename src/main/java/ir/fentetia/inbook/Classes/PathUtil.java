/*
 * Turns a photo uri into a file path. Uris with a "file" scheme or no scheme give their own path.
 * "content" uris are queried through the content resolver for the media store's DATA column. Any
 * other scheme, or a query that yields no row, ends in a URISyntaxException.
 */
package ir.fentetia.inbook.Classes;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.net.URISyntaxException;

/**
 * The file path behind a photo's uri: a file uri's own path, or the media store's DATA column.
 */
public class PathUtil {
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        if ("file".equalsIgnoreCase(uri.getScheme()) || uri.getScheme() == null)
            return uri.getPath();
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            // try-with-resources closes the cursor even when the path is returned from inside the
            // block; a null cursor is simply not closed.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst())
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        }
        throw new URISyntaxException(uri.toString(), "no file behind this uri");
    }
}
