/*
 * Implements the picker's ImageAdapter hook with Glide. Each call loads the Uri into the given
 * view, center-cropped to fill it, and ties the request to the given context's lifecycle.
 */
package ir.fentetia.inbook.Views.Adapters;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import ir.fentetia.inbook.Interfaces.ImageAdapter;

/** Draws the picker's photos with Glide. */
public class GlideAdapter implements ImageAdapter {
    @Override
    public void loadImage(Context context, ImageView imageView, Uri imagePath) {
        Glide.with(context).load(imagePath).apply(new RequestOptions().centerCrop()).into(imageView);
    }
}
