package ir.fentetia.inbook.Engines.ImagePicker;

import android.net.Uri;

import ir.fentetia.inbook.Interfaces.ImageAdapter;

import java.util.ArrayList;

/**
 * The settings of the picker that is open, shared by its screens.
 */
public class Fishton {

    private static Fishton instance;

    public ImageAdapter imageAdapter;
    /** The picked photos' uris, as strings, in the order they were picked. */
    public ArrayList<String> selectedImages = new ArrayList<>();
    /** The photos of the album on screen. */
    public Uri[] pickerImages;
    public FishTag fishTag = FishTag.MAIN;
    public int maxCount = 10;
    public int minCount = 1;
    public int spanCount = 2;
    public int photoSpanCount = 4;
    public int albumThumbnailSize = Integer.MAX_VALUE;
    public boolean isCamera = true;
    public boolean isExceptGif = true;
    public String titleToolbar = "";
    public String messageNothingSelected = "";
    public String messageShouldSelectToLimit = "";
    public String messageLimitReached = "";

    public static Fishton getInstance() {
        if (instance == null)
            instance = new Fishton();
        return instance;
    }

    /** Starts a new pick with the default settings. */
    static Fishton reset() {
        instance = new Fishton();
        return instance;
    }
}
