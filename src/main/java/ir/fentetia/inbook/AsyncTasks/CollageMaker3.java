/*
 * Builds a three-photo collage off the main thread and saves it as a PNG. doInBackground chooses a
 * layout from the stored CollageType, and the layout method paints photos 0, 1 and 2 of uriList
 * onto a white square bitmap. SaveBitmap writes the bitmap under Directories.getRootDir() with a
 * free random name and, when writing succeeds, makes the two Functions gallery calls.
 * onPostExecute hands the outcome to the delegate. The layouts differ only in the rectangle given
 * to each photo, and a static helper deletes a file or directory tree apart from the collage work.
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

public class CollageMaker3 extends AsyncTask<Void, Void, Boolean> {
    public CollageType collageType;
    public List<Uri> uriList = new ArrayList<>();
    public Context context;
    private ICollage delegate = null;
    private File filename;
    private Functions func;

    Canvas canvas;

    public CollageMaker3(Context context, ICollage delegate, CollageType collageType, List<Uri> uriList) {
        this.context = context;
        this.delegate = delegate;
        this.collageType = collageType;
        this.uriList = uriList;

        func = G.get(context).getComponents().provideFunctions();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // Collage Type 3A
        if (collageType.equals(CollageType.THREE_A))
            return CollageMaker_3A(2350, 2350, 50, 1150, 1200, 2300);

            // Collage Type 3B
        else if (collageType.equals(CollageType.THREE_B))
            return CollageMaker_3B(2350, 2350, 50, 1150, 1200, 2300);

            // Collage Type 3C
        else if (collageType.equals(CollageType.THREE_C))
            return CollageMaker_3C(2450, 2450, 50, 800, 850, 1600, 1650, 2400);

        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        try {
            // Called on the main thread after doInBackground; a failure inside the delegate is
            // only printed, so the task does not crash.
            delegate.onCollageResult(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean CollageMaker_3A(int size, int finalSize, int staticPixel, int middleSize, int middleSizeSecond, int xSize) {
        try {
            // About 22 MB for the 2350 px square (2350*2350*4 bytes); the 3C bitmap of 2450 px
            // needs 2450*2450*4 = 24,010,000 bytes.
            Bitmap bmp = Bitmap.createBitmap(size, finalSize, Bitmap.Config.ARGB_8888);
            bmp.eraseColor(Color.WHITE);
            canvas = new Canvas(bmp);
            // Requires three URIs; with fewer, a get() throws, and the exception is caught and
            // turned into false.
            final Drawable pic1 = new BitmapDrawable(context.getResources(), PathUtil.getPath(context, uriList.get(0)));
            // Left column (50,50)-(1150,2300); pic2 and pic3 split the right column into
            // (1200,50)-(2300,1150) and (1200,1200)-(2300,2300).
            pic1.setBounds(staticPixel, staticPixel, middleSize, xSize);
            pic1.draw(canvas);

            final Drawable pic2 = new BitmapDrawable(context.getResources(), PathUtil.getPath(context, uriList.get(1)));
            pic2.setBounds(middleSizeSecond, staticPixel, xSize, middleSize);
            pic2.draw(canvas);

            final Drawable pic3 = new BitmapDrawable(context.getResources(), PathUtil.getPath(context, uriList.get(2)));
            pic3.setBounds(middleSizeSecond, middleSizeSecond, xSize, xSize);
            pic3.draw(canvas);

            // A random number from 1 to 999998 names the file. SaveBitmap draws another for a
            // name already taken.
            boolean result = SaveBitmap(bmp, "collage" + (new Random().nextInt(999998) + 1) + ".png");

            bmp.recycle();
            refresh();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean CollageMaker_3B(int size, int finalSize, int staticPixel, int middleSize, int middleSizeSecond, int xSize) {
        try {
            Bitmap bmp = Bitmap.createBitmap(size, finalSize, Bitmap.Config.ARGB_8888);
            bmp.eraseColor(Color.WHITE);
            canvas = new Canvas(bmp);
            final Drawable pic1 = new BitmapDrawable(context.getResources(), PathUtil.getPath(context, uriList.get(0)));
            // 3A turned on its side: pic1 spans the top band (50,50)-(2300,1150), while pic2 and
            // pic3 share the bottom as (50,1200)-(1150,2300) and (1200,1200)-(2300,2300).
            pic1.setBounds(staticPixel, staticPixel, xSize, middleSize);
            pic1.draw(canvas);

            final Drawable pic2 = new BitmapDrawable(context.getResources(), PathUtil.getPath(context, uriList.get(1)));
            pic2.setBounds(staticPixel, middleSizeSecond, middleSize, xSize);
            pic2.draw(canvas);

            final Drawable pic3 = new BitmapDrawable(context.getResources(), PathUtil.getPath(context, uriList.get(2)));
            pic3.setBounds(middleSizeSecond, middleSizeSecond, xSize, xSize);
            pic3.draw(canvas);

            boolean result = SaveBitmap(bmp, "collage" + (new Random().nextInt(999998) + 1) + ".png");

            bmp.recycle();
            refresh();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean CollageMaker_3C(int size, int finalSize, int staticPixel, int middleSize, int middleSizeSecond, int middleSizeThird, int middleSizeForth, int xSize) {
        try {
            Bitmap bmp = Bitmap.createBitmap(size, finalSize, Bitmap.Config.ARGB_8888);
            bmp.eraseColor(Color.WHITE);
            canvas = new Canvas(bmp);
            final Drawable pic1 = new BitmapDrawable(context.getResources(), PathUtil.getPath(context, uriList.get(0)));
            // Worked bands: pic1 (50,50)-(2400,800), pic2 (50,850)-(2400,1600), pic3
            // (50,1650)-(2400,2400). Each photo is stretched to 2350 x 750, whatever its own
            // shape.
            pic1.setBounds(staticPixel, staticPixel, xSize, middleSize);
            pic1.draw(canvas);

            final Drawable pic2 = new BitmapDrawable(context.getResources(), PathUtil.getPath(context, uriList.get(1)));
            pic2.setBounds(staticPixel, middleSizeSecond, xSize, middleSizeThird);
            pic2.draw(canvas);

            final Drawable pic3 = new BitmapDrawable(context.getResources(), PathUtil.getPath(context, uriList.get(2)));
            pic3.setBounds(staticPixel, middleSizeForth, xSize, xSize);
            pic3.draw(canvas);

            boolean result = SaveBitmap(bmp, "collage" + (new Random().nextInt(999998) + 1) + ".png");

            // Recycled only once the save call has returned, since compress still reads the
            // pixels.
            bmp.recycle();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean SaveBitmap(Bitmap bitmap, String fileName) {
        // The incoming name is tried first and kept only if no file by that name exists yet.
        filename = new File(Directories.getRootDir(), fileName);
        // A name already taken by an earlier collage is drawn again, so no collage is overwritten.
        while (filename.exists())
            filename = new File(Directories.getRootDir(), "collage" + (new Random().nextInt(999998) + 1) + ".png");
        FileOutputStream fos = null;
        boolean result = false;
        try {
            fos = new FileOutputStream(filename);
            // compress writes the whole PNG into fos; only a true return leads to the gallery
            // calls with the saved file.
            result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            if (result) {
                func.visibleImagesInGallery(context, Uri.fromFile(filename));
                func.showImagesInGallery(context, filename);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            // Closing in finally releases the file even when compress or a gallery call fails.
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

    private void refresh() {
    }

    /**
     * Renames the file to a unique name first, then deletes it, recursing into directories.
     *
     * @param fromFile
     */
    public static void DeleteRecursive(File fromFile) {
        // The new name is the old absolute path with the current millisecond count appended, so
        // /dir/a.png becomes /dir/a.png followed by those digits.
        File to = new File(fromFile.getAbsolutePath() + System.currentTimeMillis());
        fromFile.renameTo(to);
        // Children are removed first, because File.delete cannot remove a directory that still has
        // entries.
        if (to.isDirectory())
            for (File child : to.listFiles())
                DeleteRecursive(child);
        to.delete();
    }
}
