/*
 * Starts the picker's builder chain. with takes an activity, or a fragment's activity through
 * requireActivity. setImageAdapter passes that activity and the adapter to a new FishBunCreator,
 * which holds the settings and opens the picker.
 */
package ir.fentetia.inbook.Engines.ImagePicker;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import ir.fentetia.inbook.Interfaces.ImageAdapter;

/**
 * Entry point of the photo picker: FishBun.with(activity).setImageAdapter(adapter) then the
 * settings, then startAlbum().
 */
public class FishBun {

    private final Activity activity;

    private FishBun(Activity activity) {
        this.activity = activity;
    }

    public static FishBun with(Activity activity) {
        return new FishBun(activity);
    }

    public static FishBun with(Fragment fragment) {
        return new FishBun(fragment.requireActivity());
    }

    public FishBunCreator setImageAdapter(ImageAdapter imageAdapter) {
        return new FishBunCreator(activity, imageAdapter);
    }
}
