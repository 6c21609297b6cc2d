/*
 * Supplies the image grid of an image picker. onViewDisplayImage runs a background task that
 * queries MediaStore for one bucket, or for every image when the bucket id is 0. The task turns
 * each kept row into a content URI and passes the array to the view on the main thread. The same
 * query records the folder of the newest returned image in pathDir, which onViewGetPathDir
 * returns, falling back to DCIM/Camera. The presenter also holds the URIs the user added and
 * delegates capture and its save path to a CameraUtil; onCreate must run first, to set the content
 * resolver.
 */
package ir.fentetia.inbook.Presenters;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import ir.fentetia.inbook.Engines.ImagePicker.CameraUtil;
import ir.fentetia.inbook.Engines.ImagePicker.RegexUtil;
import ir.fentetia.inbook.Interfaces.Components.mvp.PickerImageComponents;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class PickerImagePresenter implements PickerImageComponents.PresenterOpsFromView {
    PickerImageComponents.ViewOpsFromPresenter view;
    private ContentResolver resolver;
    /**
     * onViewGetAddImagePaths returns this same list object, so changes the view makes to it are
     * seen by setAddImagePath and the reverse.
     */
    private ArrayList<Uri> addImagePaths = new ArrayList<>();
    private CameraUtil cameraUtil = new CameraUtil();
    /**
     * An empty string means no folder has been recorded yet; onViewGetPathDir then falls back to
     * DCIM/Camera.
     */
    private String pathDir = "";
    private AppCompatActivity activity;


    public PickerImagePresenter(PickerImageComponents.ViewOpsFromPresenter view) {
        this.view = view;
    }

    public void onCreate(AppCompatActivity activity) {
        this.activity = activity;
        resolver = activity.getContentResolver();
    }

    /**
     * Removes "/displayName" from the full file path, leaving its folder; for example,
     * "/storage/emulated/0/Pictures/IMG_1.jpg" with "IMG_1.jpg" gives
     * "/storage/emulated/0/Pictures".
     */
    private String setPathDir(String pathDir, String displayName) {
        String target = "/" + displayName;
        this.pathDir = pathDir.replace(target, "");
        return this.pathDir;
    }

    public void setToolbarTitle(int selectedImageCount) {
        view.onPresenterSetToolbarTitle(selectedImageCount);
    }

    public void setAddImagePath(Uri path) {
        this.addImagePaths.add(path);
    }

    /**
     * Uses the activity passed in rather than the one stored by onCreate.
     */
    public void takePicture(Activity activity, String onCreateSavePath) {
        cameraUtil.takePicture(activity, onCreateSavePath);
    }

    @Override
    public String onViewGetSavePath() {
        return cameraUtil.getSavePath();
    }

    @Override
    public void onViewSetSavePath(String savePath) {
        cameraUtil.setSavePath(savePath);
    }

    @Override
    public ArrayList<Uri> onViewGetAddImagePaths() {
        return addImagePaths;
    }

    @Override
    public void onViewSetAddImagePaths(ArrayList<Uri> addImagePaths) {
        // Replaces the list reference outright; setAddImagePath appends to the new list from then
        // on.
        this.addImagePaths = addImagePaths;
    }

    @Override
    public void onViewDisplayImage(Long bucketId, Boolean exceptGif) {
        new DisplayImage(bucketId, exceptGif).execute();
    }

    @Override
    public String onViewGetPathDir(Long bucketId) {
        // Bucket 0 (all images) or no recorded folder gives DCIM/Camera, and pathDir is
        // overwritten with it; bucketId is unboxed here, so it must not be null.
        if (pathDir.equals("") || bucketId == 0) {
            File pictureFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/Camera");
            String dirPath = pictureFolder.getAbsolutePath();
            pathDir = dirPath;
        }
        return pathDir;
    }

    private Uri[] getAllMediaThumbnailsPath(long bucketId, Boolean exceptGif) {
        // The id travels as a string selection argument; "0" selects the unfiltered query.
        final String bucketName = String.valueOf(bucketId);
        Cursor cursorImages;
        // A null projection returns all columns, which covers the DATA, DISPLAY_NAME and _ID
        // columns read below.
        if (!bucketName.equals("0"))
            cursorImages = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.BUCKET_ID + " = ?", new String[]{bucketName}, MediaStore.Images.Media._ID + " DESC");
        else
            cursorImages = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.Media._ID + " DESC");
        // Sized to every row before GIF filtering, then cut to the images kept.
        Uri[] uris = new Uri[cursorImages != null ? cursorImages.getCount() : 0];
        if (cursorImages != null) {

            try {
                // An empty result leaves the array at length 0 and pathDir unchanged.
                if (cursorImages.moveToFirst()) {
                    String path = cursorImages.getString(cursorImages.getColumnIndex(MediaStore.Images.Media.DATA));
                    String displayName = cursorImages.getString(cursorImages.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                    // Only the first row, which is the newest because of the DESC order, sets
                    // pathDir.
                    setPathDir(path, displayName);
                    // Starting at -1 makes ++i fill slot 0 first, and i + 1 is the count kept.
                    int i = -1;
                    RegexUtil regexUtil = new RegexUtil();
                    do {
                        if (!exceptGif || !regexUtil.checkGif(cursorImages.getString(cursorImages.getColumnIndex(MediaStore.Images.Media.DATA)))) {
                            int id = cursorImages.getInt(cursorImages.getColumnIndex(MediaStore.Images.Media._ID));
                            final Uri thumbnailUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id + "");
                            uris[++i] = thumbnailUri;
                        }
                    } while (cursorImages.moveToNext());
                    // For example, 10 rows with 3 GIFs excluded end with i = 6, and the copy has 7
                    // entries.
                    uris = Arrays.copyOf(uris, i + 1);

                }
                cursorImages.close();
            } catch (Exception ignored) {
                if (!cursorImages.isClosed())
                    cursorImages.close();
            }
        }
        return uris;
    }

    private class DisplayImage extends AsyncTask<Void, Void, Uri[]> {

        private Long bucketId;
        Boolean exceptGif;

        DisplayImage(Long bucketId, Boolean exceptGif) {
            this.bucketId = bucketId;
            this.exceptGif = exceptGif;
        }

        @Override
        protected Uri[] doInBackground(Void... voids) {
            // Runs on a worker thread and writes pathDir there through setPathDir.
            return getAllMediaThumbnailsPath(bucketId, exceptGif);
        }

        @Override
        protected void onPostExecute(Uri[] uris) {
            super.onPostExecute(uris);
            // Runs on the main thread with the URI array, which may be empty.
            view.onPresenterSetAdapter(uris);
        }
    }

}
