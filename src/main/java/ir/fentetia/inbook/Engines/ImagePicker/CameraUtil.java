package ir.fentetia.inbook.Engines.ImagePicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Asks the camera for a photo saved as a new file in a folder; the file's path is kept for when
 * the camera returns (request code TAKE_A_PICTURE).
 */
public class CameraUtil {

    public static final int TAKE_A_PICTURE = 128;

    private String savePath = "";

    public void takePicture(Activity activity, String saveDir) {
        File dir = new File(saveDir);
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        savePath = file.getAbsolutePath();
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, TAKE_A_PICTURE);
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}
