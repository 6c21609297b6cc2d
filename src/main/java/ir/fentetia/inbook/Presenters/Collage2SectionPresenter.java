/*
 * Runs a two-slot collage screen. A tap on a slot opens a single-image picker, the picked file is
 * cropped to that slot's aspect ratio, and the cropped uri is stored under the tapped view's id.
 * The slot id and ratio are kept in fields between onImageViewClicked and the later callbacks, so
 * only one slot is edited at a time. The picker's output is read from the shared G.PICKER_STATUS
 * and G.fishImage in onViewOnResume. onCreateCollage checks both views, orders the stored uris by
 * slot and hands them to CollageMaker2.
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

import ir.fentetia.inbook.AsyncTasks.CollageMaker2;
import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Engines.ImagePicker.FishBun;
import ir.fentetia.inbook.Engines.ImagePicker.FishTag;
import ir.fentetia.inbook.Engines.cropper.CropImage;
import ir.fentetia.inbook.Interfaces.Components.mvp.Collage2SectionComponents;
import ir.fentetia.inbook.Interfaces.ICollage;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.CollageType;
import ir.fentetia.inbook.Views.Adapters.GlideAdapter;
import ir.fentetia.inbook.Views.Fragments.Collage2SectionFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Collage2SectionPresenter implements Collage2SectionComponents.PresenterOpsFromView, ICollage {

    /**
     * Fields
     */

    int imageId;
    Rect initialRect;

    /**
     * References
     */

    Collage2SectionComponents.ViewOpsFromPresenter view;
    Collage2SectionFragment collage2SectionFragment;


    private Functions func;
    private AppCompatActivity activity;


    /**
     * Cropped uris keyed by image view id. A slot keeps one entry, and its latest crop replaces
     * the earlier one.
     */
    LinkedHashMap<Integer, Uri> hashMap = new LinkedHashMap<>();
    /**
     * Reused for each collage request: getUriList clears it and refills it in slot order.
     */
    List<Uri> uriList = new ArrayList<>();
    /**
     * Aspect ratio of the slot being edited. It is set together with imageId on a tap and read
     * when the crop screen opens.
     */
    String Tag;

    public Collage2SectionPresenter(Collage2SectionComponents.ViewOpsFromPresenter view, Collage2SectionFragment collage2SectionFragment) {
        this.view = view;
        this.collage2SectionFragment = collage2SectionFragment;
    }

    /**
     * Must run before the other methods, since activity and func stay null until then.
     */
    public void onCreate(AppCompatActivity activity) {
        this.activity = activity;
        func = G.get(activity).getComponents().provideFunctions();
    }

    @Override
    public void onImageViewClicked(int imageId, String Tag) {
        this.imageId = imageId;
        this.Tag = Tag;
        // An empty preselection and single-pick mode mean each tap yields at most one image for
        // the current slot.
        FishBun.with(activity)
                .setImageAdapter(new GlideAdapter())
                .setSelectedImages(new ArrayList<>())
                .setFishTag(FishTag.PICK_ONE)
                .startAlbum();
    }

    @Override
    public void onViewOnResume() {

        func.log("onResume Collage8SectionFragment");

        // Status 2 means the picker left a chosen image in G.fishImage. It is reset before the
        // crop starts so that a later resume does not reopen it.
        if (G.PICKER_STATUS == 2) {
            G.PICKER_STATUS = 0;
            Uri uri = Uri.fromFile(new File(G.fishImage.path));
            // Tag holds the aspect ratio as "width*height"
            String[] size = Tag.split("\\*");
            // The ratio is fixed and the initial window has no padding, so with Tag "3*4" the crop
            // box starts at the largest 3:4 area of the image. The result is delivered through the
            // fragment passed to start.
            CropImage.activity(uri)
                    .setAllowFlipping(false)
                    .setAllowRotation(false)
                    .setMultiTouchEnabled(false)
                    .setAspectRatio(Integer.valueOf(size[0]), Integer.valueOf(size[1]))
                    .setFixAspectRatio(true)
                    .setInitialCropWindowPaddingRatio(0)
                    .setOutputCompressQuality(100)
                    .setAllowRotation(false)
                    .start(activity, collage2SectionFragment);
        }
        // Reset on every resume, so any status other than 2 is cleared rather than acted on later.
        G.PICKER_STATUS = 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code is ignored, and a result code other than RESULT_OK or the crop
        // error changes nothing.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == AppCompatActivity.RESULT_OK) {
                result.getCropPoints();
                initialRect = result.getCropRect();
                Uri resultUri = result.getUri();
                // The crop is tied to the imageId of the last tap, so the view and hashMap both
                // file it under the same slot.
                view.onCropResult(imageId, resultUri);
                addToHashMap(resultUri);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
                view.onShowMessage(activity.getString(R.string.error_crop));
            }
        }
    }

    @Override
    public void onCreateCollage(CollageType type, ImageView firstImageView, ImageView secondImageView) {
        if (checkAllImages(firstImageView, secondImageView)) {
            view.onPresenterSetProgress(true);
            getUriList(firstImageView,secondImageView);
            new CollageMaker2(activity, this,type, uriList).execute();
        } else {
            view.onShowMessage(activity.getString(R.string.error_choose_all_images));
        }
    }

    private boolean checkAllImages(ImageView firstImageView, ImageView secondImageView) {
        return hasNewImage(activity, firstImageView) &&
                hasNewImage(activity, secondImageView);
    }

    /**
     * Check if {@code imageView} no longer shows the placeholder image.
     *
     * @return false only if the image view shows the placeholder drawable
     */
    public boolean hasNewImage(Context context, ImageView imageView) {
        // A null context, view or drawable skips the check and counts as a new image; only a
        // placeholder match gives false.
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
            // Constant states are compared by reference, so this matches only when the drawable
            // shares its state with a fresh load of the placeholder.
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
        // If imageId already has an entry, its value is replaced in place; otherwise a new entry
        // is added. For example, cropping the first slot twice leaves one entry holding the second
        // uri.
        if (hashMap.get(imageId) != null) {
            for (Map.Entry<Integer, Uri> loop : hashMap.entrySet()) {
                if (loop.getKey() == imageId) {
                    loop.setValue(uri);
                    break;
                }
            }
        } else {
            hashMap.put(imageId, uri);
        }
    }

    public void getUriList(ImageView firstImageView, ImageView secondImageView) {
        // Order comes from slot positions 1 and 2, not from crop order. If the second slot was
        // cropped first, uriList still holds the first view's uri and then the second's. A slot
        // with no stored uri adds null.
        LinkedHashMap<Integer, Uri> tmp = new LinkedHashMap<>();
        tmp.put(1, hashMap.get(firstImageView.getId()));
        tmp.put(2, hashMap.get(secondImageView.getId()));
        uriList.clear();
        for (Map.Entry<Integer, Uri> loop : tmp.entrySet()) {
            uriList.add(loop.getValue());
        }
    }
}
