/*
 * Stand-in for the Instagram photo picker (an outside sign-in service that no registry serves):
 * opens a screen listing the photos that the shop's stand-in server offers (its InstagramMedia
 * list), and returns the chosen ones. No sign-in takes place.
 */
package ly.kite.instagramphotopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class InstagramPhotoPicker {

    static final String EXTRA_PHOTOS = "INSTAGRAM_PHOTOS";

    public static void startPhotoPickerForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, InstagramPhotoPickerActivity.class), requestCode);
    }

    @SuppressWarnings("unchecked")
    public static InstagramPhoto[] getResultPhotos(Intent data) {
        ArrayList<InstagramPhoto> photos = (ArrayList<InstagramPhoto>) data.getSerializableExtra(EXTRA_PHOTOS);
        return photos == null ? new InstagramPhoto[0] : photos.toArray(new InstagramPhoto[0]);
    }
}
