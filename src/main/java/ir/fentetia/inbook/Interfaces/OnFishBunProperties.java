/*
 * Declares chainable image-picker settings: every setter returns the FishBunCreator so calls can
 * be strung together, and startAlbum, which returns nothing, must come last in such a chain
 * because it yields no creator to continue from.
 */
package ir.fentetia.inbook.Interfaces;

import ir.fentetia.inbook.Engines.ImagePicker.FishBunCreator;
import ir.fentetia.inbook.Engines.ImagePicker.FishTag;
import ir.fentetia.inbook.Models.Database.tbl_image;

import java.util.ArrayList;

public interface OnFishBunProperties {
    FishBunCreator setPickerCount(int pickerCount);

    FishBunCreator setPickerSpanCount(int spanCount);

    FishBunCreator setAlbumSpanCount(int spanCount);

    FishBunCreator setFishTag(FishTag fishTag);

    FishBunCreator setMinCount(int minCount);

    FishBunCreator setMaxCount(int maxCount);

    FishBunCreator setCamera(boolean camera);

    FishBunCreator exceptGif(boolean exceptGif);

    FishBunCreator setSelectedImages(ArrayList<tbl_image> images);

    FishBunCreator setAlbumThumbnailSize(int albumThumbnailSize);

    void startAlbum();
}
