/*
 * Turns picked image URIs into tbl_image records held in G. Each pick resolves a file path with
 * PathUtil, reads width, height and size through getImageData, and reads the EXIF rotation through
 * getImageOrientation, then builds the tbl_image. Adding appends to G.currentImages using
 * G.currentItem's values, picking one replaces G.fishImage, and removing drops entries from
 * G.currentImages by URI string. Any exception in the pick methods is printed and the image is not
 * recorded.
 */
package ir.fentetia.inbook.Models;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.orm.query.Condition;
import com.orm.query.Select;

import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Classes.PathUtil;
import ir.fentetia.inbook.Interfaces.Components.mvp.PickerImageRvAdapterComponents;
import ir.fentetia.inbook.Models.Database.tbl_image;
import ir.fentetia.inbook.Models.Database.tbl_item;
import ir.fentetia.inbook.Utility.Configs;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class PickerImageRvAdapterModel implements PickerImageRvAdapterComponents.ModelOpsFromView {

    private Context context;
    private PickerImageRvAdapterComponents.ViewOpsFromModel view;

    public PickerImageRvAdapterModel(Context context, PickerImageRvAdapterComponents.ViewOpsFromModel view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Returns width, height and size in KB as strings, taken from the MediaStore row for uri with
     * the file at path as a fallback. Returns null when the query gives no cursor.
     */
    private String[] getImageData(Uri uri, String path) {
        String[] projection = {MediaStore.MediaColumns.SIZE, MediaStore.Images.ImageColumns.WIDTH, MediaStore.Images.ImageColumns.HEIGHT};
        Cursor cursor = context.getContentResolver().query(uri, projection, null,
                null, null);

        if (cursor != null) {
            String sizeFile, widthResolution, heightResolution;
            try {
                int sizeColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE);
                int widthColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.WIDTH);
                int heightColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.HEIGHT);
                // Only the first row is read. The cursor is closed in finally even when
                // getColumnIndexOrThrow throws.
                cursor.moveToFirst();

                sizeFile = cursor.getString(sizeColumnIndex);
                widthResolution = cursor.getString(widthColumnIndex);
                heightResolution = cursor.getString(heightColumnIndex);
            } finally {
                cursor.close();
            }

            // When MediaStore has no dimensions, the whole file is decoded just to measure it. The
            // bitmap is then recycled at once to free its pixels.
            if (widthResolution == null || heightResolution == null) {

                Bitmap bm = BitmapFactory.decodeFile(path);
                widthResolution = "" + bm.getWidth();
                heightResolution = "" + bm.getHeight();
                bm.recycle();

            }

            // Size in bytes comes from the SIZE column, or else from the file length, and is
            // divided by 1024 to give KB.
            double fileSize;
            if (sizeFile == null) {
                fileSize = (double) new File(path).length() / 1024;
            } else {
                fileSize = Double.parseDouble(sizeFile) / 1024;
            }

            // Positive sizes are truncated to whole KB: 2,560,500 bytes is about 2500.49 KB and
            // gives "2500". A size of zero goes through the "##.##" pattern and gives "0". Both
            // forms parse as integers in the callers.
            return new String[]{widthResolution, heightResolution, (fileSize <= 0 ? new DecimalFormat("##.##").format(fileSize) : "" + (int) fileSize)};
        } else {
            return null;
        }
    }

    /**
     * Returns the matching Configs rotation constant for EXIF 90, 180 or 270 orientation. Any
     * other orientation value, or a failure reading the file, gives 0.
     */
    private int getImageOrientation(Uri uri, String path) {
        int rotation = 0;
        try {
            context.getContentResolver().notifyChange(uri, null);
            File imageFile = new File(path);

            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = Configs.ROTATE_90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = Configs.ROTATE_180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = Configs.ROTATE_270;
                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotation;
    }

    @Override
    public void onViewAddImage(Uri uri) {
        try {
            int orientation, bigSide, fileSize, width, height;
            String resolution;

            String path = PathUtil.getPath(context, uri);

            // An exception from getImageData, or from parsing its strings below, ends the call in
            // the catch, and nothing is added.
            String[] data = getImageData(uri, path);
            orientation = getImageOrientation(uri, path);
            if (data != null) {
                width = Integer.parseInt(data[0]);
                height = Integer.parseInt(data[1]);
                fileSize = Integer.parseInt(data[2]);

                resolution = width + "×" + height;
                // bigSide is the longer side, so 3000×4000 gives 4000.
                bigSide = (width > height ? width : height);
            } else {
                // With no cursor the image is still added, with zero dimensions, zero size and
                // zero longer side.
                resolution = "0×0";
                width = height = fileSize = bigSide = 0;
            }

            Log.i("MYAPP", "uri: " + uri + "\npath: " + path + "\nbigSideResolution: " + bigSide + "\nfileSize: " + fileSize + " kb \nresolutionDementions: " + resolution + "\norientation: " + orientation + "\n");

            // G.currentItem must be set here. Its default border size is copied to the new image.
            G.currentImages.add(new tbl_image(G.currentItem.itemid, 1, uri.toString(), path, bigSide, fileSize, resolution, orientation, G.currentItem.defaultbordersize, width, height));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onViewRemoveImage(String uri) {
        // Matching is by the stored uri string, compared with equals.
        for (int i = 0; i < G.currentImages.size(); i++) {
            tbl_image image = G.currentImages.get(i);
            if (image.uri.equals(uri))
                G.currentImages.remove(image);
        }
    }

    @Override
    public void onViewPickOneImage(Uri uri) {

        try {
            int orientation, bigSide, fileSize, width, height;
            String resolution;

            String path = PathUtil.getPath(context, uri);

            String[] data = getImageData(uri, path);
            orientation = getImageOrientation(uri, path);

            if (data != null) {
                width = Integer.parseInt(data[0]);
                height = Integer.parseInt(data[1]);
                fileSize = Integer.parseInt(data[2]);

                resolution = width + "×" + height;
                bigSide = (width > height ? width : height);
            } else {
                resolution = "0×0";
                width = height = fileSize = bigSide = 0;
            }

            Log.i("MYAPP", "uri: " + uri + "\npath: " + path + "\nbigSideResolution: " + bigSide + "\nfileSize: " + fileSize + " kb \nresolutionDementions: " + resolution + "\norientation: " + orientation + "\n");

            // The single picked image is kept apart from G.currentImages. It gets item id -1 and
            // border size 0 instead of values from G.currentItem, and each call replaces the
            // previous G.fishImage.
            G.fishImage = new tbl_image(-1, 1, uri.toString(), path, bigSide, fileSize, resolution, orientation, 0, width, height);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public List<tbl_image> onViewGetAllItemImages(tbl_item item) {
        // Looks images up by the item's itemid field, not its database row id.
        return Select.from(tbl_image.class).where(Condition.prop("itemid").eq(item.itemid)).list();
    }
}
