/*
 * Controls a four-slot collage screen. A tap records the slot's view id and ratio string and opens
 * a single-image picker. On resume, if G.PICKER_STATUS reports a pick, the file in G.fishImage is
 * sent to a crop locked to that ratio. A successful crop is passed to the view and stored in
 * hashMap under the slot's view id. onCreateCollage requires all four views to show chosen images,
 * collects their uris in slot order and runs CollageMaker4; onCollageResult hides progress and
 * reports success or failure.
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

import ir.fentetia.inbook.AsyncTasks.CollageMaker4;
import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Engines.ImagePicker.FishBun;
import ir.fentetia.inbook.Engines.ImagePicker.FishTag;
import ir.fentetia.inbook.Engines.cropper.CropImage;
import ir.fentetia.inbook.Interfaces.Components.mvp.Collage4SectionComponents;
import ir.fentetia.inbook.Interfaces.ICollage;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.CollageType;
import ir.fentetia.inbook.Views.Adapters.GlideAdapter;
import ir.fentetia.inbook.Views.Fragments.Collage4SectionFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Collage4SectionPresenter implements Collage4SectionComponents.PresenterOpsFromView, ICollage {

    /**
     * Fields
     */

    int imageId;
    Rect initialRect;

    /**
     * References
     */

    Collage4SectionComponents.ViewOpsFromPresenter view;
    Collage4SectionFragment collage4SectionFragment;


    private Functions func;
    private AppCompatActivity activity;


    /**
     * Holds the latest cropped uri for each slot, keyed by image view id.
     */
    LinkedHashMap<Integer, Uri> hashMap = new LinkedHashMap<>();
    /**
     * Output of getUriList: four uris in slot order for CollageMaker4. The same list object is
     * cleared and reused on each request.
     */
    List<Uri> uriList = new ArrayList<>();
    /**
     * Ratio string for the slot chosen by the last tap, for example "1*1" for a square crop.
     */
    String Tag;

    public Collage4SectionPresenter(Collage4SectionComponents.ViewOpsFromPresenter view, Collage4SectionFragment collage4SectionFragment) {
        this.view = view;
        this.collage4SectionFragment = collage4SectionFragment;
    }

    /**
     * Sets the activity and the logging helper; the other methods depend on both, so this must
     * come first.
     */
    public void onCreate(AppCompatActivity activity) {
        this.activity = activity;
        func = G.get(activity).getComponents().provideFunctions();
    }

    @Override
    public void onImageViewClicked(int imageId, String Tag) {
        this.imageId = imageId;
        this.Tag = Tag;
        // Single-pick mode with nothing preselected, so one image at most comes back for the slot
        // stored in imageId.
        FishBun.with(activity)
                .setImageAdapter(new GlideAdapter())
                .setSelectedImages(new ArrayList<>())
                .setFishTag(FishTag.PICK_ONE)
                .startAlbum();
    }

    @Override
    public void onViewOnResume() {

        func.log("onResume Collage8SectionFragment");

        // Only status 2 launches the crop. It is reset at once so that the picked image is cropped
        // a single time.
        if (G.PICKER_STATUS == 2) {
            G.PICKER_STATUS = 0;
            Uri uri = Uri.fromFile(new File(G.fishImage.path));
            // Tag holds the aspect ratio as "width*height"
            String[] size = Tag.split("\\*");
            // Tag "1*1" gives a square crop window. With zero padding the window starts as large
            // as the image allows, and the output is compressed at quality 100.
            CropImage.activity(uri)
                    .setAllowFlipping(false)
                    .setAllowRotation(false)
                    .setMultiTouchEnabled(false)
                    .setAspectRatio(Integer.valueOf(size[0]), Integer.valueOf(size[1]))
                    .setFixAspectRatio(true)
                    .setInitialCropWindowPaddingRatio(0)
                    .setOutputCompressQuality(100)
                    .start(activity, collage4SectionFragment);
        }
        // Cleared on every resume, so a status other than 2 never carries over to the next one.
        G.PICKER_STATUS = 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored. Result codes other than RESULT_OK and the
        // crop error have no effect.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == AppCompatActivity.RESULT_OK) {
                result.getCropPoints();
                initialRect = result.getCropRect();
                Uri resultUri = result.getUri();
                // The crop belongs to the slot of the last tap. The view shows it there, and
                // addToHashMap stores it under that same id.
                view.onCropResult(imageId, resultUri);
                addToHashMap(resultUri);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
                view.onShowMessage(activity.getString(R.string.error_crop));
            }
        }
    }

    @Override
    public void onCreateCollage(CollageType type, ImageView firstImageView, ImageView secondImageView, ImageView thirdImageView, ImageView fourthImageView) {
        // All four slots must have left the placeholder, checked first to fourth and stopping at
        // the first that has not. Only then is progress shown and the task started.
        if (checkAllImages(firstImageView, secondImageView, thirdImageView, fourthImageView)) {
            view.onPresenterSetProgress(true);
            getUriList(firstImageView,secondImageView,thirdImageView,fourthImageView);
            new CollageMaker4(activity,this ,type, uriList).execute();
        } else {
            view.onShowMessage(activity.getString(R.string.error_choose_all_images));
        }
    }

    private boolean checkAllImages(ImageView firstImageView, ImageView secondImageView, ImageView thirdImageView, ImageView fourthImageView) {
        return hasNewImage(activity, firstImageView) &&
                hasNewImage(activity, secondImageView) &&
                hasNewImage(activity, thirdImageView) &&
                hasNewImage(activity, fourthImageView);
    }

    /**
     * Check if {@code imageView} no longer shows the placeholder image.
     *
     * @return false only if the image view shows the placeholder drawable
     */
    public boolean hasNewImage(Context context, ImageView imageView) {
        // When the context, view or drawable is null, the view is treated as holding a new image.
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
            // The states are matched by identity. A view still showing the placeholder resource
            // shares its constant state with this fresh load and gives false.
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
        // A first crop for imageId adds an entry. A later crop replaces that entry's uri without
        // moving it, so each slot keeps one uri.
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

    public void getUriList(ImageView firstImageView, ImageView secondImageView, ImageView thirdImageView, ImageView fourthImageView) {
        // Positions 1 to 4 follow the argument order, so the list is first to fourth view
        // regardless of crop order. Any view with no stored uri yields a null in its position.
        LinkedHashMap<Integer, Uri> tmp = new LinkedHashMap<>();
        tmp.put(1, hashMap.get(firstImageView.getId()));
        tmp.put(2, hashMap.get(secondImageView.getId()));
        tmp.put(3, hashMap.get(thirdImageView.getId()));
        tmp.put(4, hashMap.get(fourthImageView.getId()));
        // Cleared before filling, so repeated requests always send exactly four entries.
        uriList.clear();
        for (Map.Entry<Integer, Uri> loop : tmp.entrySet()) {
            uriList.add(loop.getValue());
        }
    }
}
