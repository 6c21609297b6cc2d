/*
 * Downloads a list of image URLs one at a time, saving each as a JPEG in the root directory and
 * exposing it to the gallery. Each task handles only the single URL passed to execute. Its
 * onPostExecute starts a new task for the next index, and after the last index it calls the
 * listener's onDownloadFinished once on the main thread.
 */
package ir.fentetia.inbook.AsyncTasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Utility.Directories;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ImageDownloader extends AsyncTask<String, Void, Object> {
    private List<String> imagesUrl = new ArrayList<>();
    private ImageDownloaderListener mListener;
    /**
     * Index into imagesUrl of the URL this task was executed with. It must start within 0..size-1;
     * otherwise the finish branch is never reached and the get for the next index throws.
     */
    private int number;
    private Functions func;
    Context context;

    public interface ImageDownloaderListener {
        void onDownloadFinished();
    }

    public ImageDownloader(Context context, int number, List<String> imagesUrl, ImageDownloaderListener listener) {
        this.imagesUrl = imagesUrl;
        this.mListener = listener;
        this.number = number;
        this.context = context;
        func = G.get(context).getComponents().provideFunctions();
    }

    @Override
    protected Object doInBackground(String... args) {
        try {
            // Failures in the network, decoding or writing steps are printed and swallowed, so the
            // chain still moves on to the next URL.
            String urlDisplay = args[0];
            InputStream input = new URL(urlDisplay).openStream();
            Bitmap bitmapImage = BitmapFactory.decodeStream(input);
            input.close();

            // The name number is random in 1..999998 with no existence check, so an existing file
            // of the same name is overwritten.
            int number_random = new Random().nextInt(999998) + 1;
            File filename = new File(Directories.getRootDir(), "social_" + number_random + ".jpg");
            FileOutputStream stream = null;
            try {
                stream = new FileOutputStream(filename);
                bitmapImage.compress(Bitmap.CompressFormat.JPEG, 95, stream);
                func.visibleImagesInGallery(context, Uri.fromFile(filename));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (stream != null)
                        stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            bitmapImage.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
        // Example with three URLs started at number 0: tasks 0 and 1 each launch the next one, and
        // task 2 sees 2 == 3 - 1 and notifies the listener, so downloads never overlap.
        if (number != imagesUrl.size() - 1) {
            number++;
            new ImageDownloader(context, number, imagesUrl, this.mListener).execute(imagesUrl.get(number));
        } else {
            if (mListener != null) {
                mListener.onDownloadFinished();
            }
        }
    }
}
