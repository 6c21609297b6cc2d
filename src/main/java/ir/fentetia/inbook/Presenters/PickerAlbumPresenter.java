/*
 * Builds the album list for an image picker and passes camera requests on to a camera helper.
 * onCreate must run first, because it supplies the activity and the content resolver used by both
 * the camera helper and the album query. onViewGetAlbumList starts an AsyncTask that reads every
 * image row from MediaStore on a worker thread and groups the rows by bucket into Album objects.
 * It then hands the list to the view on the main thread. Capture and the save path are delegated
 * to one CameraUtil kept for the presenter's lifetime.
 */
package ir.fentetia.inbook.Presenters;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import ir.fentetia.inbook.Engines.ImagePicker.CameraUtil;
import ir.fentetia.inbook.Engines.ImagePicker.RegexUtil;
import ir.fentetia.inbook.Interfaces.Components.mvp.PickerAlbumComponents;
import ir.fentetia.inbook.Models.Pojo.Album;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class PickerAlbumPresenter implements PickerAlbumComponents.PresenterOpsFromView {
    PickerAlbumComponents.ViewOpsFromPresenter view;
    private AppCompatActivity activity;
    private ContentResolver resolver;
    /**
     * A single instance is kept so that the path set by onViewTakePicture can be read back later
     * through onViewGetSavePath.
     */
    private CameraUtil cameraUtil = new CameraUtil();


    public PickerAlbumPresenter(PickerAlbumComponents.ViewOpsFromPresenter view) {
        this.view = view;
    }

    /**
     * Must be called before onViewGetAlbumList or onViewTakePicture; until then resolver and
     * activity are null.
     */
    public void onCreate(AppCompatActivity activity) {
        this.activity = activity;
        resolver = activity.getContentResolver();
    }

    @Override
    public void onViewGetAlbumList(String allViewTitle, Boolean exceptGif) {
        // Each call starts a new task, and its result reaches the view through
        // onPresenterSetAlbumList. exceptGif is unboxed in the background loop, so it must not be
        // null.
        new LoadAlbumList(allViewTitle, exceptGif).execute();
    }

    @Override
    public void onViewTakePicture(String savePath) {
        cameraUtil.takePicture(activity, savePath);
    }

    @Override
    public String onViewGetSavePath() {
        return cameraUtil.getSavePath();
    }

    @Override
    public String onViewGetPathDir() {
        // The DCIM/Camera folder under public external storage is returned whether or not it
        // exists; nothing is created here.
        File pictureFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/Camera");
        String dirPath = pictureFolder.getAbsolutePath();
        return dirPath;
    }


    private class LoadAlbumList extends AsyncTask<Void, Void, ArrayList<Album>> {
        String allViewTitle;
        Boolean exceptGif;

        LoadAlbumList(String allViewTitle, Boolean exceptGif) {
            this.allViewTitle = allViewTitle;
            this.exceptGif = exceptGif;
        }

        @Override
        protected ArrayList<Album> doInBackground(Void... voids) {
            // Keyed by bucket id, so all rows of one folder collapse into one Album; key 0 is kept
            // for the synthetic all-images album.
            final HashMap<Long, Album> albumSet = new HashMap<>();
            final String[] projection = {
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.BUCKET_ID,
            };
            final Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Images.Media._ID + " DESC");
            int counter = 0;
            if (cursor != null) {
                final int pathIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                final int nameIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                final int bucketIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);


                // The all-images album starts with the caller's title, no thumbnail and a count of
                // 0; both are filled in during and after the loop.
                albumSet.put(0L, new Album(0L, allViewTitle, null, 0));

                RegexUtil regexUtil = new RegexUtil();
                while (cursor.moveToNext()) {
                    // Skipped GIF rows are neither counted nor used as a thumbnail.
                    if (exceptGif && regexUtil.checkGif(cursor.getString(pathIndex)))
                        continue;
                    counter++;
                    final long bucketId = cursor.getInt(bucketIndex);
                    final Album bucketAlbum = albumSet.get(bucketId);
                    if (bucketAlbum == null) {
                        final int idIndex = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        final Uri thumbnailUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, idIndex + "");
                        albumSet.put(bucketId, new Album(bucketId, cursor.getString(nameIndex), thumbnailUri.toString(), 1));
                        // The first new bucket found supplies the all-images thumbnail, which is
                        // the newest kept image overall.
                        if (albumSet.get(0L).thumbnailPath == null)
                            albumSet.get(0L).thumbnailPath = thumbnailUri.toString();
                    } else
                        bucketAlbum.counter += 1;
                }
                // The all-images count is the total of kept rows; 3 Camera images, 2 Screenshots
                // images and 1 skipped GIF give buckets of 3 and 2 and an all-images count of 5.
                Album album = albumSet.get(0L);
                if (album != null)
                    album.counter = counter;
                cursor.close();
            }

            // With no kept images, the result is empty rather than a lone all-images album with a
            // count of 0.
            if (counter == 0)
                albumSet.clear();

            final ArrayList<Album> albums = new ArrayList<>();
            Album allPhotosAlbum;
            // HashMap order is unspecified, so the bucket albums follow no set order; only the
            // all-images album is placed first.
            for (Album album : albumSet.values()) {
                if (album.bucketId == 0L) {
                    allPhotosAlbum = album;
                    albums.add(0, allPhotosAlbum);
                } else
                    albums.add(album);
            }
            return albums;
        }

        @Override
        protected void onPostExecute(ArrayList<Album> albums) {
            super.onPostExecute(albums);
            // onPostExecute runs on the main thread, so the view may update its widgets directly.
            view.onPresenterSetAlbumList(albums);
        }
    }

}
