/*
 * Each creator resets the shared Fishton singleton, so settings from an earlier pick never carry
 * over. Its setters write into that instance and return the creator for chaining, and startAlbum
 * opens ImagePickerActivity, where the picker's screens can read the same settings through
 * Fishton.getInstance. Order matters: setFishTag(PICK_ONE) forces maxCount to 1, but a later
 * setPickerCount or setMaxCount changes it again.
 */
package ir.fentetia.inbook.Engines.ImagePicker;

import android.app.Activity;
import android.content.Intent;

import ir.fentetia.inbook.ImagePickerActivity;
import ir.fentetia.inbook.Interfaces.ImageAdapter;
import ir.fentetia.inbook.Interfaces.OnFishBunProperties;
import ir.fentetia.inbook.Models.Database.tbl_image;
import ir.fentetia.inbook.R;

import java.util.ArrayList;

/**
 * Collects the picker's settings and opens the picker. The picked photos come back through
 * G.currentImages (MAIN) or G.fishImage (PICK_ONE), and G.PICKER_STATUS.
 */
public class FishBunCreator implements OnFishBunProperties {

    private final Activity activity;
    private final Fishton fishton;

    FishBunCreator(Activity activity, ImageAdapter imageAdapter) {
        this.activity = activity;
        // reset replaces the singleton itself, so getInstance returns this creator's settings from
        // now on.
        fishton = Fishton.reset();
        fishton.imageAdapter = imageAdapter;
        fishton.titleToolbar = activity.getString(R.string.hint_gallery);
        fishton.messageNothingSelected = activity.getString(R.string.error_more_images_needed_to_select);
        // The nothing-selected and below-minimum messages are set from the same string resource.
        fishton.messageShouldSelectToLimit = activity.getString(R.string.error_more_images_needed_to_select);
        fishton.messageLimitReached = activity.getString(R.string.error_more_than_limit_images_picked);
    }

    @Override
    public FishBunCreator setPickerCount(int pickerCount) {
        // Counts below 1 become 1, so both 0 and -3 give a maximum of one photo; the two span
        // setters clamp the same way.
        fishton.maxCount = Math.max(pickerCount, 1);
        return this;
    }

    @Override
    public FishBunCreator setPickerSpanCount(int spanCount) {
        fishton.photoSpanCount = Math.max(spanCount, 1);
        return this;
    }

    @Override
    public FishBunCreator setAlbumSpanCount(int spanCount) {
        fishton.spanCount = Math.max(spanCount, 1);
        return this;
    }

    @Override
    public FishBunCreator setFishTag(FishTag fishTag) {
        fishton.fishTag = fishTag;
        if (fishTag == FishTag.PICK_ONE)
            fishton.maxCount = 1;
        return this;
    }

    @Override
    public FishBunCreator setMinCount(int minCount) {
        // Stored exactly as given; unlike the maximum, it is not raised to 1.
        fishton.minCount = minCount;
        return this;
    }

    @Override
    public FishBunCreator setMaxCount(int maxCount) {
        // Another name for setPickerCount, with the same clamp to at least 1.
        return setPickerCount(maxCount);
    }

    @Override
    public FishBunCreator setCamera(boolean camera) {
        fishton.isCamera = camera;
        return this;
    }

    @Override
    public FishBunCreator exceptGif(boolean exceptGif) {
        fishton.isExceptGif = exceptGif;
        return this;
    }

    @Override
    public FishBunCreator setSelectedImages(ArrayList<tbl_image> images) {
        // The new list replaces any earlier selection, keeping only each image's uri string, in
        // list order.
        fishton.selectedImages.clear();
        for (tbl_image image : images)
            fishton.selectedImages.add(image.uri);
        return this;
    }

    @Override
    public FishBunCreator setAlbumThumbnailSize(int albumThumbnailSize) {
        fishton.albumThumbnailSize = albumThumbnailSize;
        return this;
    }

    @Override
    public void startAlbum() {
        // Started without a request code, since the picked photos come back through G's fields
        // rather than onActivityResult.
        activity.startActivity(new Intent(activity, ImagePickerActivity.class));
    }
}
