/*
 * onCreate decodes the source uri into one full-size bitmap, and finishes with the error result
 * code if the uri can't be opened or doesn't decode. It then places the crop button above a
 * CropView that fills the rest of the screen. CropView keeps the window in picture pixels and
 * converts touches and drawing with a single scale factor. crop cuts that rectangle out,
 * compresses it into a new file in the cache folder, and returns its uri, rectangle and corner
 * points with RESULT_OK. If writing fails, the error is returned instead.
 */
package ir.fentetia.inbook.Engines.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Shows the picture with a crop window of the requested ratio (free when none): the window moves
 * with a drag, and is resized by dragging its lower right corner, keeping a fixed ratio. The tick
 * writes the window's part of the picture in the requested format and quality.
 */
public class CropImageActivity extends AppCompatActivity {

    private Bitmap bitmap;
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try (InputStream in = getContentResolver().openInputStream(intent.getParcelableExtra(CropImage.EXTRA_SOURCE))) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            finishWithError(e);
            return;
        }
        // decodeStream returns null, without throwing, for data that isn't an image, so this case
        // needs its own check.
        if (bitmap == null) {
            finishWithError(new IllegalArgumentException("not a picture"));
            return;
        }
        cropView = new CropView(this);
        ImageButton btnCrop = new ImageButton(this);
        btnCrop.setImageResource(intent.getIntExtra(CropImage.EXTRA_ICON, android.R.drawable.ic_menu_crop));
        btnCrop.setBackgroundColor(Color.DKGRAY);
        btnCrop.setOnClickListener(v -> crop());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(btnCrop, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // A height of 0 with weight 1 gives the crop view all the height the button leaves.
        layout.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }

    /** The crop window in the picture's pixels. */
    Rect cropRect() {
        // Returns the live Rect rather than a copy, so changing it moves the window.
        return cropView.window;
    }

    void crop() {
        Intent intent = getIntent();
        Rect rect = cropView.window;
        // The name comes from setOutputCompressFormat; a request without it is compressed as JPEG.
        Bitmap.CompressFormat format = Bitmap.CompressFormat.valueOf(
                intent.getStringExtra(CropImage.EXTRA_FORMAT) == null ? "JPEG" : intent.getStringExtra(CropImage.EXTRA_FORMAT));
        // PNG gets ".png" and every other format ".jpg". The time in the name keeps successive
        // crops from overwriting each other.
        File out = new File(getCacheDir(), "cropped_" + System.currentTimeMillis()
                + (format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg"));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            Bitmap cropped = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
            // The quality defaults to 90; PNG is lossless and ignores it.
            cropped.compress(format, intent.getIntExtra(CropImage.EXTRA_QUALITY, 90), fos);
        } catch (Exception e) {
            finishWithError(e);
            return;
        }
        // The rectangle is copied so the result holds the window as it was at the tap. The points
        // list the corners from top-left going clockwise: for a window (10, 20, 110, 70) they are
        // {10,20, 110,20, 110,70, 10,70}.
        Intent result = new Intent()
                .putExtra(CropImage.EXTRA_URI, Uri.fromFile(out))
                .putExtra(CropImage.EXTRA_RECT, new Rect(rect))
                .putExtra(CropImage.EXTRA_POINTS, new float[]{rect.left, rect.top, rect.right, rect.top,
                        rect.right, rect.bottom, rect.left, rect.bottom});
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    private void finishWithError(Exception e) {
        // The error travels as a Serializable extra under result code 204, where
        // CropImage.ActivityResult.getError reads it.
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_ERROR, e));
        finish();
    }

    private class CropView extends View {
        /**
         * The window in picture pixels, not view pixels; touches change it in place and onDraw
         * scales it.
         */
        final Rect window;
        private final int aspectX, aspectY;
        private final boolean fixed;
        private final Paint paint = new Paint();
        private float lastX, lastY;
        private boolean resizing;

        CropView(Context context) {
            super(context);
            Intent intent = getIntent();
            aspectX = intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 0);
            aspectY = intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0);
            // Fixed only when it was requested and both ratio parts are positive, which also keeps
            // the divisions by aspectX and aspectY below from seeing zero.
            fixed = intent.getBooleanExtra(CropImage.EXTRA_FIXED, false) && aspectX > 0 && aspectY > 0;
            Rect initial = intent.getParcelableExtra(CropImage.EXTRA_INITIAL_RECT);
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            // An initial rectangle is accepted only when it lies entirely inside the picture.
            if (initial != null && new Rect(0, 0, w, h).contains(initial)) {
                window = new Rect(initial);
            } else if (fixed) {
                // the largest window of the ratio, in the middle of the picture
                int ww = w, wh = w * aspectY / aspectX;
                // For a 4000x3000 picture at 1:1, the full width would need a height of 4000. So
                // the height becomes 3000, the width becomes 3000, and the window is (500, 0,
                // 3500, 3000).
                if (wh > h) {
                    wh = h;
                    ww = h * aspectX / aspectY;
                }
                window = new Rect((w - ww) / 2, (h - wh) / 2, (w - ww) / 2 + ww, (h - wh) / 2 + wh);
            } else {
                // For a 1000x600 picture with the default 0.1, pad is 60 and the window is (60,
                // 60, 940, 540).
                int pad = (int) (Math.min(w, h) * intent.getFloatExtra(CropImage.EXTRA_PADDING, 0.1f));
                window = new Rect(pad, pad, w - pad, h - pad);
            }
        }

        private float scale() {
            // Fits the picture into the view while keeping its ratio: a 4000x3000 picture in a
            // 1080x1500 view gives min(0.27, 0.5) = 0.27.
            return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float s = scale();
            // The picture is drawn from the view's top-left corner, so touch positions convert to
            // picture pixels by dividing by s, with no offset.
            canvas.drawBitmap(bitmap, null, new RectF(0, 0, bitmap.getWidth() * s, bitmap.getHeight() * s), null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(Color.WHITE);
            canvas.drawRect(window.left * s, window.top * s, window.right * s, window.bottom * s, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float s = scale();
            float x = event.getX() / s, y = event.getY() / s;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A press within 48 view pixels of the lower-right corner resizes, and any
                    // other press moves the window. The distance is compared in picture pixels, so
                    // at s = 0.27 the limit is about 178.
                    resizing = Math.hypot(x - window.right, y - window.bottom) < 48 / s;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The distance in picture pixels since the previous event, with fractions
                    // truncated to whole pixels.
                    int dx = (int) (x - lastX), dy = (int) (y - lastY);
                    if (resizing && fixed) {
                        // the longer pull decides the width; the height follows the ratio, and the
                        // picture's edges bound both
                        int grow = Math.abs(dx) * aspectY >= Math.abs(dy) * aspectX ? dx : dy * aspectX / aspectY;
                        // The width stays between aspectX and the space left up to the picture's
                        // right edge, and the height follows the ratio. If that height passes the
                        // bottom, the height is cut to fit and the width recomputed. Integer
                        // division rounds both down. At 4:3, dx 40 and dy 10 give 120 >= 40, so
                        // grow is 40; dx 10 and dy 60 give 30 < 240, so grow is 60*4/3 = 80.
                        int ww = Math.max(aspectX, Math.min(bitmap.getWidth() - window.left, window.width() + grow));
                        int wh = ww * aspectY / aspectX;
                        if (window.top + wh > bitmap.getHeight()) {
                            wh = bitmap.getHeight() - window.top;
                            ww = wh * aspectX / aspectY;
                        }
                        window.right = window.left + ww;
                        window.bottom = window.top + wh;
                    } else if (resizing) {
                        // A free resize keeps the window at least 1 pixel wide and tall and inside
                        // the picture's right and bottom edges.
                        window.right = Math.max(window.left + 1, Math.min(bitmap.getWidth(), window.right + dx));
                        window.bottom = Math.max(window.top + 1, Math.min(bitmap.getHeight(), window.bottom + dy));
                    } else {
                        // The shift is clamped so the window stays inside the picture: with
                        // window.left at 5, a dx of -20 becomes -5.
                        dx = Math.max(-window.left, Math.min(bitmap.getWidth() - window.right, dx));
                        dy = Math.max(-window.top, Math.min(bitmap.getHeight() - window.bottom, dy));
                        window.offset(dx, dy);
                    }
                    invalidate();
                    break;
            }
            // Stored after every event, including ACTION_DOWN, so the first move is measured from
            // the press point.
            lastX = x;
            lastY = y;
            return true;
        }
    }
}
