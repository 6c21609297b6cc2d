/*
 * Loads the image at a Uri into an ImageView, given a Context.
 */
package ir.fentetia.inbook.Interfaces;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageAdapter {
    void loadImage(Context context, ImageView imageView, Uri imagePath);
}
