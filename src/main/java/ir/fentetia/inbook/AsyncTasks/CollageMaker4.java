/*
 * Composes four images given as Uris into one square PNG collage on a background thread and
 * reports the outcome to an ICollage delegate. doInBackground picks one of two fixed layouts by
 * collageType, and the matching layout method draws each image onto a white bitmap through the
 * canvas field before handing that bitmap to SaveBitmap. SaveBitmap picks a free name in
 * Directories.getRootDir(), writes the PNG and asks Functions to expose it in the gallery.
 * onPostExecute then passes the Boolean to the delegate on the main thread. DeleteRecursive is a
 * standalone static helper that no other method here calls.
 */
package ir.fentetia.inbook.AsyncTasks;

import android.content.Context;
import android.graphics.Bitmap;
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
import ir.fentetia.inbook.Utility.CollageType;
import ir.fentetia.inbook.Utility.Directories;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;

public class CollageMaker4 extends AsyncTask<Void, Void, Boolean> {
    public Context context;
    CollageType collageType;
    public List<Uri> uriList;
    private ICollage delegate = null;
    private Functions func;
    /**
     * Set afresh by each layout method to a canvas over that call's new bitmap.
     */
    Canvas canvas;
    /**
     * Holds the last file SaveBitmap chose, whether or not the write to it succeeded.
     */
    private File filename;

    public CollageMaker4(Context context, ICollage delegate, CollageType collageType, List<Uri> uris) {
        this.context = context;
        this.delegate = delegate;
        this.collageType = collageType;
        this.uriList = uris;
        // The Functions helper whose gallery calls SaveBitmap makes after a successful write.
        func = G.get(context).getComponents().provideFunctions();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // Only FOUR_A and FOUR_B have layouts, and any other type yields false without drawing.
        // The numbers are pixel edges: FOUR_A uses a 2350-square canvas and FOUR_B a 2450-square
        // one, each with 50-pixel margins and gaps.
        if (collageType.equals(CollageType.FOUR_A))
            return CollageMaker_4A(2350, 2350, 50, 1150, 1200, 2300);
        if (collageType.equals(CollageType.FOUR_B))
            return CollageMaker_4B(2450, 2450, 50, 800, 850, 1200, 1250, 1600, 1650, 2400);
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        try {
            // Exceptions thrown by the delegate's own handler are caught and printed here rather
            // than escaping the main-thread callback.
            delegate.onCollageResult(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws a 2x2 grid: with the FOUR_A arguments the tiles span 50..1150 and 1200..2300 on both
     * axes, so each image is stretched to 1100x1100 with 50-pixel gutters around and between them.
     * Uris 0 and 1 fill the top row left to right, and Uris 2 and 3 fill the bottom row. uriList
     * needs at least four entries; fewer throws inside the try, and the method returns false.
     * Extra entries are ignored.
     */
    private boolean CollageMaker_4A(int canvas_size, int canvas_x_end, int x_start_one, int x_end_one,
                                    int x_start_two, int x_end_two) {
        boolean result = false;
        try {
            Bitmap bmOverlay = Bitmap.createBitmap(canvas_size, canvas_x_end, Bitmap.Config.ARGB_8888);
            bmOverlay.eraseColor(Color.WHITE);
            canvas = new Canvas(bmOverlay);


            // Each tile is decoded from what PathUtil.getPath returns for its Uri, then scaled to
            // the bounds set on the next line.
            BitmapDrawable bd1 = new BitmapDrawable(context.getResources(), PathUtil.getPath(context, uriList.get(0)));
            bd1.setBounds(x_start_one, x_start_one, x_end_one, x_end_one);//50 //1150 //1200 //2300
            bd1.draw(canvas);
            BitmapDrawable bd2 = new BitmapDrawable(context.getResources(), PathUtil.getPath(context, uriList.get(1)));
            bd2.setBounds(x_start_two, x_start_one, x_end_two, x_end_one); //50 //1150 //1200 //2300
            bd2.draw(canvas);
            BitmapDrawable bd3 = new BitmapDrawable(context.getResources(), PathUtil.getPath(context, uriList.get(2)));
            bd3.setBounds(x_start_one, x_start_two, x_end_one, x_end_two); //50 //1150 //1200 //2300
            bd3.draw(canvas);
            BitmapDrawable bd5 = new BitmapDrawable(context.getResources(), PathUtil.getPath(context, uriList.get(3)));
            bd5.setBounds(x_start_two, x_start_two, x_end_two, x_end_two); //50 //1150 //1200 //2300
            bd5.draw(canvas);

            // The name number is in 1..999998. SaveBitmap draws another for a name already taken,
            // so no earlier collage is replaced.
            int randomNum = new Random().nextInt(999998) + 1;
            String collageName = "collage" + randomNum + ".png";
            result = SaveBitmap(bmOverlay, collageName);
            // The bitmap's pixel memory is released only after SaveBitmap has finished writing it,
            // since compress reads those pixels.
            bmOverlay.recycle();
            refresh();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Draws one tall image on the left and three stacked on the right. With the FOUR_B arguments,
     * Uri 0 gets (50,50)-(1200,2400), a 1150x2350 column. Uris 1, 2 and 3 share x 1250..2400 and
     * take y 50..800, 850..1600 and 1650..2400, so each is 1150x750 with 50-pixel gaps. As in the
     * 4A layout, fewer than four Uris makes the method return false.
     */
    private boolean CollageMaker_4B(int canvas_size, int canvas_x_end, int x_start_one, int x_end_one,
                                    int x_start_two, int x_end_two, int x_start_three, int x_end_three,
                                    int x_start_four, int x_end_four) {
        boolean result = false;
        try {
            Bitmap bmOverlay = Bitmap.createBitmap(canvas_size, canvas_x_end, Bitmap.Config.ARGB_8888);
            bmOverlay.eraseColor(Color.WHITE);
            canvas = new Canvas(bmOverlay);


            BitmapDrawable bd1 = new BitmapDrawable(context.getResources(), PathUtil.getPath(context, uriList.get(0)));
            bd1.setBounds(x_start_one, x_start_one, x_end_two, x_end_four);
            bd1.draw(canvas);
            BitmapDrawable bd2 = new BitmapDrawable(context.getResources(), PathUtil.getPath(context, uriList.get(1)));
            bd2.setBounds(x_start_three, x_start_one, x_end_four, x_end_one);
            bd2.draw(canvas);
            BitmapDrawable bd3 = new BitmapDrawable(context.getResources(), PathUtil.getPath(context, uriList.get(2)));
            bd3.setBounds(x_start_three, x_start_two, x_end_four, x_end_three);
            bd3.draw(canvas);
            BitmapDrawable bd5 = new BitmapDrawable(context.getResources(), PathUtil.getPath(context, uriList.get(3)));
            bd5.setBounds(x_start_three, x_start_four, x_end_four, x_end_four);
            bd5.draw(canvas);

            int randomNum = new Random().nextInt(999998) + 1;
            String collageName = "collage" + randomNum + ".png";
            result = SaveBitmap(bmOverlay, collageName);
            bmOverlay.recycle();
            refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Writes bm as PNG, which is lossless, so the quality value 100 has no effect. The gallery
     * calls run only when compress reports success. Any exception while opening or writing the
     * stream yields false, and a stream that was opened is closed on every path.
     */
    private boolean SaveBitmap(Bitmap bm, String name) {
        boolean result = false;
        filename = new File(Directories.getRootDir(), name);
        // A name already taken by an earlier collage is drawn again, so no collage is overwritten.
        while (filename.exists())
            filename = new File(Directories.getRootDir(), "collage" + (new Random().nextInt(999998) + 1) + ".png");
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(filename);
            result = bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
            if (result) {
                func.visibleImagesInGallery(context, Uri.fromFile(filename));
                func.showImagesInGallery(context, filename);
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

    private void refresh() {
    }

    /**
     * Deletes a file or directory tree. Each entry is first renamed to its absolute path with the
     * current millisecond count appended, and only the renamed entry is examined and deleted. A
     * directory's children are deleted the same way before the directory itself. When the rename
     * fails, the later steps act on the new name rather than the original, which is left in place.
     */
    public static void DeleteRecursive(File file) {
        File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
        file.renameTo(to);

        if (to.isDirectory())
            for (File child : to.listFiles())
                DeleteRecursive(child);

        to.delete();
    }
}
