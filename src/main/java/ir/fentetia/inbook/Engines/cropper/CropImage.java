/*
 * Builds the request for CropImageActivity and reads its answer. ActivityBuilder stores each
 * setting as an extra on one Intent, and start copies those extras into an Intent for
 * CropImageActivity. Because start launches from the fragment, the result arrives in that
 * fragment's onActivityResult. ActivityResult wraps the returned Intent and reads the uri,
 * rectangle, corner points or error back under the same keys.
 */
package ir.fentetia.inbook.Engines.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;

import androidx.fragment.app.Fragment;

/**
 * Opens the cropper on a picture: CropImage.activity(uri), the settings, then start(...). The
 * result comes back to the fragment with request code CROP_IMAGE_ACTIVITY_REQUEST_CODE, or
 * CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE as result code on failure; getActivityResult reads it.
 */
public class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    /**
     * Shared with CropImageActivity, which reads the settings and writes its results under these
     * names; both sides use these constants, so a key stays consistent when changed here.
     */
    static final String EXTRA_SOURCE = "CROP_SOURCE";
    static final String EXTRA_ASPECT_X = "CROP_ASPECT_X";
    static final String EXTRA_ASPECT_Y = "CROP_ASPECT_Y";
    static final String EXTRA_FIXED = "CROP_FIXED";
    static final String EXTRA_INITIAL_RECT = "CROP_INITIAL_RECT";
    static final String EXTRA_PADDING = "CROP_PADDING";
    static final String EXTRA_FORMAT = "CROP_FORMAT";
    static final String EXTRA_QUALITY = "CROP_QUALITY";
    static final String EXTRA_ICON = "CROP_ICON";
    static final String EXTRA_URI = "CROP_URI";
    static final String EXTRA_RECT = "CROP_RECT";
    static final String EXTRA_POINTS = "CROP_POINTS";
    static final String EXTRA_ERROR = "CROP_ERROR";

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    public static ActivityResult getActivityResult(Intent data) {
        // A cancelled activity usually returns no Intent, and then the result here is null rather
        // than a wrapper.
        return data == null ? null : new ActivityResult(data);
    }

    public static final class ActivityBuilder {
        private final Intent extras = new Intent();

        private ActivityBuilder(Uri uri) {
            extras.putExtra(EXTRA_SOURCE, uri);
        }

        /**
         * CropImageActivity uses the ratio only together with setFixAspectRatio(true) and with
         * both parts above 0; otherwise the window is free.
         */
        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            extras.putExtra(EXTRA_ASPECT_X, aspectRatioX);
            extras.putExtra(EXTRA_ASPECT_Y, aspectRatioY);
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            extras.putExtra(EXTRA_FIXED, fixAspectRatio);
            return this;
        }

        /**
         * Given in picture pixels, and used only when it lies wholly inside the picture; otherwise
         * the fixed-ratio or padding default applies.
         */
        public ActivityBuilder setInitialCropWindowRectangle(Rect rect) {
            extras.putExtra(EXTRA_INITIAL_RECT, rect);
            return this;
        }

        /**
         * A fraction of the picture's shorter side, 0.1 when unset, used only for a free window
         * with no usable initial rectangle: 0.1 on a 1000x600 picture insets each edge by 60
         * pixels.
         */
        public ActivityBuilder setInitialCropWindowPaddingRatio(float ratio) {
            extras.putExtra(EXTRA_PADDING, ratio);
            return this;
        }

        public ActivityBuilder setOutputCompressFormat(Bitmap.CompressFormat format) {
            // Stored by its enum name so the activity can rebuild it with valueOf; when it is
            // unset, JPEG is used.
            extras.putExtra(EXTRA_FORMAT, format.name());
            return this;
        }

        public ActivityBuilder setOutputCompressQuality(int quality) {
            // When unset, the activity compresses at quality 90.
            extras.putExtra(EXTRA_QUALITY, quality);
            return this;
        }

        public ActivityBuilder setCropMenuCropButtonIcon(int drawable) {
            // A drawable resource for the crop button; without it the button shows
            // android.R.drawable.ic_menu_crop.
            extras.putExtra(EXTRA_ICON, drawable);
            return this;
        }

        /** Rotation, flipping and multi-touch are never offered by this cropper. */
        public ActivityBuilder setAllowRotation(boolean allow) {
            return this;
        }

        public ActivityBuilder setAllowFlipping(boolean allow) {
            return this;
        }

        public ActivityBuilder setMultiTouchEnabled(boolean enabled) {
            return this;
        }

        public void start(Activity activity, Fragment fragment) {
            // The activity only serves as the Intent's context; the fragment receives the result
            // under request code 203.
            Intent intent = new Intent(activity, CropImageActivity.class).putExtras(extras);
            fragment.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Intent data;

        ActivityResult(Intent data) {
            this.data = data;
        }

        /**
         * On an error result only the error extra is present, so this getter and the next two
         * return null.
         */
        public Uri getUri() {
            return data.getParcelableExtra(EXTRA_URI);
        }

        public Rect getCropRect() {
            return data.getParcelableExtra(EXTRA_RECT);
        }

        public float[] getCropPoints() {
            return data.getFloatArrayExtra(EXTRA_POINTS);
        }

        /**
         * Filled only when the result code is CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE.
         */
        public Exception getError() {
            return (Exception) data.getSerializableExtra(EXTRA_ERROR);
        }
    }
}
