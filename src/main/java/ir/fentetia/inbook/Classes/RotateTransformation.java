/*
 * Rotates each bitmap Glide loads by a fixed number of degrees. It builds a Matrix and lets
 * Bitmap.createBitmap produce a new bitmap large enough for the turned image. The angle is part of
 * the disk cache key, equals and hashCode, so Glide keeps separate cached results per angle and
 * treats two transformations with the same angle as the same.
 */
package ir.fentetia.inbook.Classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** A Glide transformation that turns the picture by a number of degrees. */
public class RotateTransformation extends BitmapTransformation {

    private final float degrees;

    public RotateTransformation(Context context, float degrees) {
        this.degrees = degrees;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // For 90 degrees the key bytes are "rotate90.0". Different angles must give different
        // keys, or a cached result for one angle would be served for another.
        messageDigest.update(("rotate" + degrees).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RotateTransformation && ((RotateTransformation) o).degrees == degrees;
    }

    @Override
    public int hashCode() {
        // Built from the same float that equals compares, so equal transformations hash alike.
        return Float.valueOf(degrees).hashCode();
    }
}
