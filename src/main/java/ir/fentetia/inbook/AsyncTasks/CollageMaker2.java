/*
 * Builds a two-photo collage off the main thread and saves it as a PNG. The constructor stores the
 * context, the result delegate, the layout type and the photo URIs. doInBackground picks the
 * layout method, which paints both photos onto a white square bitmap and hands it to SaveBitmap.
 * SaveBitmap writes the file under Directories.getRootDir() and, after a successful write, passes
 * the file to the two gallery calls of Functions. onPostExecute then reports the boolean outcome
 * to the delegate, and any layout type other than TWO_A or TWO_B yields false without drawing
 * anything.
 */
package ir.fentetia.inbook.AsyncTasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CollageMaker2 extends AsyncTask<Void, Void, Boolean> {
    public CollageType collageType;
    public List<Uri> uriList = new ArrayList<>();
    public Context context;
    private ICollage delegate = null;
    /**
     * Set by SaveBitmap to the file actually written, which can differ from the name it was first
     * given.
     */
    private File filename;
    private Functions func;

    Canvas canvas;

    public CollageMaker2(Context context, ICollage delegate, CollageType collageType, List<Uri> uriList) {
        this.context = context;
        this.delegate = delegate;
        this.collageType = collageType;
        this.uriList = uriList;

        // Resolved once, on the thread that builds the task, and used later by SaveBitmap for the
        // gallery calls.
        func = G.get(context).getComponents().provideFunctions();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // Collage Type 2A
        if (collageType.equals(CollageType.TWO_A))
            return CollageMaker_2A(2350, 2350, 50, 1150, 1200, 2300);

            // Collage Type 2B
        else if (collageType.equals(CollageType.TWO_B))
            return CollageMaker_2B(2350, 2350, 50, 1150, 1200, 2300);

        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        try {
            // Runs on the main thread; an exception from the delegate, including a null delegate,
            // is printed and not rethrown.
            delegate.onCollageResult(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean CollageMaker_2A(int size, int finalSize, int staticPixel, int middleSize, int middleSizeSecond, int xSize) {
        try {
            // A 2350 x 2350 ARGB_8888 bitmap takes 2350*2350*4 = 22,090,000 bytes, about 22 MB.
            // The white erase is what fills the margins and the gap left by the photos.
            Bitmap bmp = Bitmap.createBitmap(size, finalSize, Bitmap.Config.ARGB_8888);
            bmp.eraseColor(Color.WHITE);
            canvas = new Canvas(bmp);
            // Needs at least two URIs: with fewer, get(1) throws, the catch prints it, and the
            // method returns false. Each image is stretched to its rectangle, because a
            // BitmapDrawable fills its bounds by default, so the photo's aspect ratio is not kept.
            final Drawable pic1 = new BitmapDrawable(context.getResources(), PathUtil.getPath(context, uriList.get(0)));
            // Top band (50,50)-(2300,1150) is 2250 wide by 1100 tall; pic2 fills the bottom band
            // (50,1200)-(2300,2300), which has the same size.
            pic1.setBounds(staticPixel, staticPixel, xSize, middleSize);
            pic1.draw(canvas);

            final Drawable pic2 = new BitmapDrawable(context.getResources(), PathUtil.getPath(context, uriList.get(1)));
            pic2.setBounds(staticPixel, middleSizeSecond, xSize, xSize);
            pic2.draw(canvas);

            // The name carries a number from 1 to 999998. SaveBitmap draws another for a name
            // already taken.
            boolean result = SaveBitmap(bmp, "collage" + (new Random().nextInt(999998) + 1) + ".png");

            // Freed only after SaveBitmap returns, because compress reads these pixels while
            // writing.
            bmp.recycle();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean CollageMaker_2B(int size, int finalSize, int staticPixel, int middleSize, int middleSizeSecond, int xSize) {
        try {
            Bitmap bmp = Bitmap.createBitmap(size, finalSize, Bitmap.Config.ARGB_8888);
            bmp.eraseColor(Color.WHITE);
            canvas = new Canvas(bmp);
            final Drawable pic1 = new BitmapDrawable(context.getResources(), PathUtil.getPath(context, uriList.get(0)));
            // Side-by-side variant with the same numbers: pic1 takes the left column
            // (50,50)-(1150,2300) and pic2 the right column (1200,50)-(2300,2300), each 1100 wide
            // by 2250 tall.
            pic1.setBounds(staticPixel, staticPixel, middleSize, xSize);
            pic1.draw(canvas);

            final Drawable pic2 = new BitmapDrawable(context.getResources(), PathUtil.getPath(context, uriList.get(1)));
            pic2.setBounds(middleSizeSecond, staticPixel, xSize, xSize);
            pic2.draw(canvas);

            boolean result = SaveBitmap(bmp, "collage" + (new Random().nextInt(999998) + 1) + ".png");

            bmp.recycle();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean SaveBitmap(Bitmap bitmap, String fileName) {
        // The name passed in is only the first candidate; the loop below replaces it until the
        // name is free.
        filename = new File(Directories.getRootDir(), fileName);
        // A name already taken by an earlier collage is drawn again, so no collage is overwritten.
        while (filename.exists())
            filename = new File(Directories.getRootDir(), "collage" + (new Random().nextInt(999998) + 1) + ".png");
        FileOutputStream fos = null;
        boolean result = false;
        try {
            fos = new FileOutputStream(filename);
            // PNG is lossless, so the 100 quality argument has no effect. A false return skips the
            // gallery calls and is reported as failure.
            result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            if (result) {
                func.visibleImagesInGallery(context, Uri.fromFile(filename));
                func.showImagesInGallery(context, filename);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            // Closed in finally, so the stream is released whether compress succeeded, returned
            // false or threw.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }
}
