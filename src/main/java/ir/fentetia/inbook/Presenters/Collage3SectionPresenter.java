/*
 * Handles a three-slot collage screen. A tap stores the slot's view id and ratio string, then
 * opens a one-image picker. When the fragment resumes after a pick, flagged through
 * G.PICKER_STATUS and G.fishImage, the image goes to a fixed-ratio crop. Each crop result is shown
 * in the slot and saved in hashMap under that view id. When all three views show chosen images,
 * onCreateCollage lists their uris in slot order and starts CollageMaker3; onCollageResult reports
 * the outcome and ends the screen on success.
 */
package ir.fentetia.inbook.Presenters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import ir.fentetia.inbook.AsyncTasks.CollageMaker3;
import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Engines.ImagePicker.FishBun;
import ir.fentetia.inbook.Engines.ImagePicker.FishTag;
import ir.fentetia.inbook.Engines.cropper.CropImage;
import ir.fentetia.inbook.Interfaces.Components.mvp.Collage3SectionComponents;
import ir.fentetia.inbook.Interfaces.ICollage;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.CollageType;
import ir.fentetia.inbook.Views.Adapters.GlideAdapter;
import ir.fentetia.inbook.Views.Fragments.Collage3SectionFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Collage3SectionPresenter implements Collage3SectionComponents.PresenterOpsFromView, ICollage {

    /**
     * Fields
     */

    int imageId;
    Rect initialRect;

    /**
     * References
     */

    Collage3SectionComponents.ViewOpsFromPresenter view;
    Collage3SectionFragment collage3SectionFragment;


    private Functions func;
    private AppCompatActivity activity;


    /**
     * One uri per image view id. Keys keep their first insertion order, and a recrop only changes
     * the value.
     */
    LinkedHashMap<Integer, Uri> hashMap = new LinkedHashMap<>();
    /**
     * Rebuilt by getUriList before each collage request and passed to CollageMaker3.
     */
    List<Uri> uriList = new ArrayList<>();
    /**
     * Ratio string of the last tapped slot. It must be set by a tap before onViewOnResume sees a
     * picked image.
     */
    String Tag;

    public Collage3SectionPresenter(Collage3SectionComponents.ViewOpsFromPresenter view, Collage3SectionFragment collage3SectionFragment) {
        this.view = view;
        this.collage3SectionFragment = collage3SectionFragment;
    }

    /**
     * Call before anything else: func is needed by onViewOnResume, and activity is needed by the
     * picker and string lookups.
     */
    public void onCreate(AppCompatActivity activity) {
        this.activity = activity;
        func = G.get(activity).getComponents().provideFunctions();
    }

    @Override
    public void onImageViewClicked(int imageId, String Tag) {
        this.imageId = imageId;
        this.Tag = Tag;
        // The selection starts empty and the pick mode allows one image, so the picker never
        // returns images from an earlier slot.
        FishBun.with(activity)
                .setImageAdapter(new GlideAdapter())
                .setSelectedImages(new ArrayList<>())
                .setFishTag(FishTag.PICK_ONE)
                .startAlbum();
    }

    @Override
    public void onViewOnResume() {

        func.log("onResume Collage8SectionFragment");

        // The crop opens only when the picker has set status 2. Clearing it first keeps the same
        // image from being cropped again on the next resume.
        if (G.PICKER_STATUS == 2) {
            G.PICKER_STATUS = 0;
            Uri uri = Uri.fromFile(new File(G.fishImage.path));
            // Tag holds the aspect ratio as "width*height"
            String[] size = Tag.split("\\*");
            // With Tag "16*9", the crop is locked to 16:9 with flipping, rotation and multi-touch
            // off. It is saved at full quality and its result goes to the fragment.
            CropImage.activity(uri)
                    .setAllowFlipping(false)
                    .setAllowRotation(false)
                    .setMultiTouchEnabled(false)
                    .setAspectRatio(Integer.valueOf(size[0]), Integer.valueOf(size[1]))
                    .setFixAspectRatio(true)
                    .setInitialCropWindowPaddingRatio(0)
                    .setOutputCompressQuality(100)
                    .setAllowRotation(false)
                    .start(activity, collage3SectionFragment);
        }
        // Cleared unconditionally, so a resume never leaves a pending status behind.
        G.PICKER_STATUS = 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored. A result code that is neither RESULT_OK nor the crop
        // error leaves everything unchanged.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == AppCompatActivity.RESULT_OK) {
                result.getCropPoints();
                initialRect = result.getCropRect();
                Uri resultUri = result.getUri();
                // The view displays the crop in the slot with the stored imageId. The same id is
                // then used as the hashMap key.
                view.onCropResult(imageId, resultUri);
                addToHashMap(resultUri);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
                view.onShowMessage(activity.getString(R.string.error_crop));
            }
        }
    }

    @Override
    public void onCreateCollage(CollageType type, ImageView firstImageView, ImageView secondImageView, ImageView thirdImageView) {
        // The three checks run in order and stop at the first slot still on the placeholder. In
        // that case no uris are gathered and only a message is shown.
        if (checkAllImages(firstImageView, secondImageView, thirdImageView)) {
            view.onPresenterSetProgress(true);
            getUriList(firstImageView,secondImageView,thirdImageView);
            new CollageMaker3(activity, this,type, uriList).execute();
        } else {
            view.onShowMessage(activity.getString(R.string.error_choose_all_images));
        }
    }

    private boolean checkAllImages(ImageView firstImageView, ImageView secondImageView, ImageView thirdImageView) {
        return hasNewImage(activity, firstImageView) &&
                hasNewImage(activity, secondImageView) &&
                hasNewImage(activity, thirdImageView);
    }

    /**
     * Check if {@code imageView} no longer shows the placeholder image.
     *
     * @return false only if the image view shows the placeholder drawable
     */
    public boolean hasNewImage(Context context, ImageView imageView) {
        // Without a context, view or drawable, the method returns true; false needs a confirmed
        // placeholder match.
        if (context != null && imageView != null && imageView.getDrawable() != null) {
            /**
             * Get the initial (no image) state of the image view.
             */
            Drawable.ConstantState emptyState;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                emptyState = context.getResources().getDrawable(R.drawable.ic_choose_image, context.getTheme()).getConstantState();
            } else {
                emptyState = context.getResources().getDrawable(R.drawable.ic_choose_image).getConstantState();
            }
            // Reference comparison: the drawable counts as the placeholder only if its constant
            // state is the same object as the freshly loaded placeholder's.
            if (imageView.getDrawable().getConstantState() == emptyState) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onCollageResult(boolean result) throws Exception {
        view.onPresenterSetProgress(false);
        if (result) {
            view.onShowMessage(activity.getString(R.string.hint_saved_successfully));
            view.onFinished();
        }
        else
            view.onShowMessage(activity.getString(R.string.error_collage_make));
    }

    public void addToHashMap(Uri uri) {
        // A missing entry for imageId is added at the end. Otherwise the matching entry is found
        // and its uri is overwritten, so recropping a slot keeps a single entry.
        if (hashMap.get(imageId) == null)
            hashMap.put(imageId, uri);
        else {
            for (Map.Entry<Integer, Uri> loop : hashMap.entrySet()) {
                if (loop.getKey() == imageId) {
                    loop.setValue(uri);
                    break;
                }
            }
        }
    }

    public void getUriList(ImageView firstImageView, ImageView secondImageView, ImageView thirdImageView) {
        // Keys 1 to 3 fix the list order to first, second and third view, whatever order the crops
        // were made in. A view without a stored uri contributes null.
        LinkedHashMap<Integer, Uri> tmp = new LinkedHashMap<>();
        tmp.put(1, hashMap.get(firstImageView.getId()));
        tmp.put(2, hashMap.get(secondImageView.getId()));
        tmp.put(3, hashMap.get(thirdImageView.getId()));
        // Emptied before refilling, so a second request sends three uris, not six.
        uriList.clear();
        for (Map.Entry<Integer, Uri> loop : tmp.entrySet()) {
            uriList.add(loop.getValue());
        }
    }
}
