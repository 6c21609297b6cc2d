/*
 * Builds a square mosaic cover from eight images on a background thread, saves it as a JPEG with a
 * matching PNG thumbnail, and publishes the paths through G.collageTemp before telling an ICollage
 * delegate. mosaicMaker draws every tile twice, once over a white or black background and once
 * over a transparent bitmap. getFileName then stamps both output names, and SaveBitmap writes the
 * cover; only if that succeeds does saveTransparentBitmap write the thumbnail and record
 * thumbnailPath. onPostExecute reads these fields back on the main thread through createSample,
 * relying on AsyncTask running it after doInBackground has returned.
 */
package ir.fentetia.inbook.AsyncTasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Classes.PathUtil;
import ir.fentetia.inbook.Interfaces.ICollage;
import ir.fentetia.inbook.Models.Database.tbl_image;
import ir.fentetia.inbook.Utility.CollageCoverBackground;
import ir.fentetia.inbook.Utility.Configs;
import ir.fentetia.inbook.Utility.Directories;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CollageMaker8Section extends AsyncTask<Void, Void, Boolean> {
    private Context context;
    private Uri imageUri;
    private ICollage delegate = null;
    private List<Uri> uriList = new ArrayList<>();
    /**
     * The defaults for both names are replaced by getFileName before any file is written. Its
     * leading '/' is what lets createSample append collageName straight to the root directory
     * string.
     */
    private String collageName = "Cover.jpg";
    private String thumbnailName = "Thumbnail.jpg";
    private CollageCoverBackground background;
    private String imagePath = "";
    /**
     * Stays empty unless saveTransparentBitmap gets past its compress call without an exception.
     */
    private String thumbnailPath = "";
    private Functions func;

    public CollageMaker8Section(AppCompatActivity context, ICollage delegate, List<Uri> uris, CollageCoverBackground background) {
        // The context field keeps the application context rather than the activity itself, while
        // the Functions lookup below still receives the activity.
        this.context = context.getApplicationContext();
        this.delegate = delegate;
        this.uriList = uris;
        this.background = background;
        func = G.get(context).getComponents().provideFunctions();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return mosaicMaker(background, 2480, 2480, 729, 315, 39, 633, 910, 946, 1223, 1260, 1537, 1570, 1848);

    }

    @Override
    protected void onPostExecute(Boolean result) {
        // createSample runs before the delegate, so G.collageTemp already holds the new paths when
        // onCollageResult is called. A cover that was not made leaves G.collageTemp as it was.
        try {
            if (result)
                createSample();
            delegate.onCollageResult(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the cover path the same way SaveBitmap named the file, creating G.collageTemp on
     * first use and marking it selected. A URISyntaxException from PathUtil leaves thumbnail and
     * path already assigned, but uri and isselected unchanged.
     */
    private void createSample() {
        try {
            imagePath = Directories.getRootDir() + collageName;
            imageUri = Uri.fromFile(new File(imagePath));
            if (G.collageTemp == null)
                G.collageTemp = new tbl_image();
            G.collageTemp.thumbnail = thumbnailPath;
            G.collageTemp.path = imagePath;
            G.collageTemp.uri = PathUtil.getPath(context, imageUri);
            G.collageTemp.isselected = true;

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * All tiles fall inside the square from 633 to 1848 on both axes, roughly central on the 2480
     * canvas, split into quadrants at 1223/1260 with 33 to 37 pixel gaps. Top-left holds images 0
     * and 1 stacked, top-right images 2 and 3 side by side, bottom-left images 4 and 5 side by
     * side, and bottom-right images 6 and 7 stacked. For example, image 0 gets
     * (633,633)-(1223,910), a 590x277 strip, so each image is stretched to fill its cell.
     */
    private boolean mosaicMaker(CollageCoverBackground background, int imageSize, int imageSize2, int x1, int x2, int x3, int y1, int x4, int y2, int x5, int y3, int x6, int y4, int y5) {
        Bitmap bmOverlay = null;
        Bitmap transparent = null;
        try {

            bmOverlay = Bitmap.createBitmap(imageSize, imageSize2, Bitmap.Config.ARGB_8888);
            // Any value other than White, null included, gives a black background.
            if (background == CollageCoverBackground.White)
                bmOverlay.eraseColor(Color.WHITE);
            else
                bmOverlay.eraseColor(Color.BLACK);
            // The thumbnail bitmap is the same size as the cover but starts fully transparent, so
            // only the tiles are opaque and the margins stay see-through once written as PNG.
            transparent = Bitmap.createBitmap(imageSize, imageSize2, Bitmap.Config.ARGB_8888);
            transparent.eraseColor(Color.TRANSPARENT);
            Canvas canvas1 = new Canvas(transparent);

            Canvas canvas = new Canvas(bmOverlay);


            // uriList needs at least eight entries. An exception at any tile stops the drawing, and
            // nothing is saved: the cover is reported as not made.
            Bitmap bmp1 = getBitmapOfUri(uriList.get(0));
            // Each rounded copy is recycled only after it has been drawn to both canvases, because
            // drawing a recycled bitmap throws.
            Bitmap roundedBitmap1 = func.getRoundedCornerBitmap(bmp1, 0);
            BitmapDrawable bd1 = new BitmapDrawable(context.getResources(), roundedBitmap1);
            bd1.setBounds(y1, y1, x5, x4);
            bd1.draw(canvas);
            bd1.draw(canvas1);
            roundedBitmap1.recycle();

            Bitmap bmp2 = getBitmapOfUri(uriList.get(1));
            Bitmap roundedBitmap2 = func.getRoundedCornerBitmap(bmp2, 0);
            BitmapDrawable bd2 = new BitmapDrawable(context.getResources(), roundedBitmap2);
            bd2.setBounds(y1, y2, x5, x5);
            bd2.draw(canvas);
            bd2.draw(canvas1);
            roundedBitmap2.recycle();

            Bitmap bmp3 = getBitmapOfUri(uriList.get(2));
            Bitmap roundedBitmap3 = func.getRoundedCornerBitmap(bmp3, 0);
            BitmapDrawable bd3 = new BitmapDrawable(context.getResources(), roundedBitmap3);
            bd3.setBounds(y3, y1, x6, x5);
            bd3.draw(canvas);
            bd3.draw(canvas1);
            roundedBitmap3.recycle();


            Bitmap bmp5 = getBitmapOfUri(uriList.get(3));
            Bitmap roundedBitmap5 = func.getRoundedCornerBitmap(bmp5, 0);
            BitmapDrawable bd5 = new BitmapDrawable(context.getResources(), roundedBitmap5);
            bd5.setBounds(y4, y1, y5, x5);
            bd5.draw(canvas);
            bd5.draw(canvas1);
            roundedBitmap5.recycle();

            Bitmap bmp6 = getBitmapOfUri(uriList.get(4));
            Bitmap roundedBitmap6 = func.getRoundedCornerBitmap(bmp6, 0);
            BitmapDrawable bd6 = new BitmapDrawable(context.getResources(), roundedBitmap6);
            bd6.setBounds(y1, y3, x4, y5);
            bd6.draw(canvas);
            bd6.draw(canvas1);
            roundedBitmap6.recycle();

            Bitmap bmp4 = getBitmapOfUri(uriList.get(5));
            Bitmap roundedBitmap4 = func.getRoundedCornerBitmap(bmp4, 0);
            BitmapDrawable bd4 = new BitmapDrawable(context.getResources(), roundedBitmap4);
            bd4.setBounds(y2, y3, x5, y5);
            bd4.draw(canvas);
            bd4.draw(canvas1);
            roundedBitmap4.recycle();

            Bitmap bmp7 = getBitmapOfUri(uriList.get(6));
            Bitmap roundedBitmap7 = func.getRoundedCornerBitmap(bmp7, 0);
            BitmapDrawable bd7 = new BitmapDrawable(context.getResources(), roundedBitmap7);
            bd7.setBounds(y3, y3, y5, x6);
            bd7.draw(canvas);
            bd7.draw(canvas1);
            roundedBitmap7.recycle();

            Bitmap bmp8 = getBitmapOfUri(uriList.get(7));
            Bitmap roundedBitmap8 = func.getRoundedCornerBitmap(bmp8, 0);
            BitmapDrawable bd8 = new BitmapDrawable(context.getResources(), roundedBitmap8);
            bd8.setBounds(y3, y4, y5, y5);
            bd8.draw(canvas);
            bd8.draw(canvas1);
            roundedBitmap8.recycle();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Names are stamped only after every tile is drawn, so a failed mosaic leaves collageName
        // and thumbnailName as they were.
        getFileName();
        return SaveBitmap(bmOverlay, transparent);
    }

    /**
     * Save mosaic Bitmap to storage.
     */
    private boolean SaveBitmap(Bitmap bmOverlay, Bitmap transparent) {
        boolean result = false;
        File filename = new File(Directories.getRootDir(), collageName);
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(filename);
            result = bmOverlay.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            if (result) {
                func.visibleImagesInGallery(context, Uri.fromFile(filename));
                saveTransparentBitmap(transparent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            try {
                if (stream != null)
                    stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Save thumbnail Bitmap to file from Bitmap.
     *
     * @param toSave
     */
    private void saveTransparentBitmap(Bitmap toSave) {
        String file = "image_thumbnail";

        ContextWrapper cw = new ContextWrapper(context);
        // getDir creates the app-private directory when it does not yet exist and returns it.
        File directory = cw.getDir(file, Context.MODE_PRIVATE);
        if (!directory.exists())
            directory.mkdir();

        File pictureFile = new File(directory, thumbnailName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(pictureFile);

            // thumbnailPath is assigned whenever compress returns without throwing, whatever
            // Boolean it returns. PNG ignores the quality value.
            toSave.compress(Bitmap.CompressFormat.PNG, Configs.SCREEN_SHOT_QUALITY, fos);
            thumbnailPath = directory + "/" + thumbnailName;
            func.visibleImagesInGallery(context, Uri.fromFile(pictureFile));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Provide a unique file name.
     */
    private void getFileName() {
        // Both names share one timestamp in year_month_day_hour_minute_second form, so a cover and
        // its thumbnail can be matched by name. Two runs within the same second produce the same
        // names, and the later write replaces the earlier files.
        Calendar cal = Calendar.getInstance();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String strDate = "" + sdf.format(cal.getTime());
        thumbnailName = "/thumbnail_" + strDate + ".png";
        collageName = "/cover_" + strDate + ".jpg";
    }

    /**
     * Treats the Uri's path component as a file-system path, so only file-style Uris resolve.
     * BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
     */
    public Bitmap getBitmapOfUri(Uri uri) {
        File file = new File(uri.getPath());
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
