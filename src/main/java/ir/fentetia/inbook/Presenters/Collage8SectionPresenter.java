/*
 * Drives an eight-slot collage screen. Tapping a slot opens a single-image picker. When the screen
 * resumes, the picked file is cropped to that slot's aspect ratio, and the crop result is stored
 * for that slot. The slot being edited is kept in imageId and Tag between these steps, so one slot
 * is handled at a time and each step relies on the one before having set them. When the collage is
 * requested, every slot must show a chosen image. The cropped URIs are then collected in slot
 * order and passed to an asynchronous collage builder, which reports back through onCollageResult.
 */
package ir.fentetia.inbook.Presenters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import ir.fentetia.inbook.AsyncTasks.CollageMaker8Section;
import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Engines.ImagePicker.FishBun;
import ir.fentetia.inbook.Engines.ImagePicker.FishTag;
import ir.fentetia.inbook.Engines.cropper.CropImage;
import ir.fentetia.inbook.Interfaces.Components.mvp.Collage8SectionComponents;
import ir.fentetia.inbook.Interfaces.ICollage;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.CollageCoverBackground;
import ir.fentetia.inbook.Views.Adapters.GlideAdapter;
import ir.fentetia.inbook.Views.Fragments.Collage8SectionFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Collage8SectionPresenter implements Collage8SectionComponents.PresenterOpsFromView, ICollage
{

    /**
     * View id of the slot currently being picked and cropped. It is set on tap and read when the
     * crop result arrives, to key the stored URI.
     */
    int imageId;
    private Functions func;
    private AppCompatActivity activity;
    /**
     * Cropped image URI for each slot view id. A later crop of the same slot replaces the earlier
     * one.
     */
    LinkedHashMap<Integer, Uri> hashMap = new LinkedHashMap<>();
    /**
     * Reused output of getUriList, refilled in img1 to img8 order before each collage build.
     */
    List<Uri> uriList = new ArrayList<>();
    Rect initialRect;
    /**
     * Aspect ratio of the current slot as two integers joined by '*', for example "3*4".
     */
    String Tag;
    Collage8SectionComponents.ViewOpsFromPresenter view;
    Collage8SectionFragment collage8SectionFragment;



    public Collage8SectionPresenter(Collage8SectionComponents.ViewOpsFromPresenter view, Collage8SectionFragment collage8SectionFragment)
    {
        this.view = view;
        this.collage8SectionFragment = collage8SectionFragment;
    }

    public void onCreate(AppCompatActivity activity)
    {
        this.activity = activity;
        func = G.get(activity).getComponents().provideFunctions();
    }

    @Override
    public void onImageViewClicked(int imageId, String tag)
    {
        this.imageId = imageId;
        Tag = tag;
        // The picker's result is not read here. It is picked up in onViewOnResume through the
        // shared state in G.
        FishBun.with(activity)
                .setImageAdapter(new GlideAdapter())
                .setSelectedImages(new ArrayList<>())
                .setFishTag(FishTag.PICK_ONE)
                .startAlbum();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // Any result code other than OK or the crop error, such as a cancel, is ignored and
            // leaves the slot unchanged.
            if (resultCode == AppCompatActivity.RESULT_OK)
            {
                initialRect = result.getCropRect();
                final Uri resultUri = result.getUri();
                // The view shows the crop in the slot first. The URI is then stored under the slot
                // id saved at tap time.
                view.onCropResult(imageId, resultUri);
                addToHashMap(resultUri);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE)
            {
                Exception err = result.getError();
                view.onShowMessage(activity.getString(R.string.error_crop) + " " + err);
            }
        }
    }


    @Override
    public void onCreateCollage(ImageView img1, ImageView img2, ImageView img3, ImageView img4, ImageView img5, ImageView img6, ImageView img7, ImageView img8, RelativeLayout coverlayout)
    {
        if (checkAllImages(img1, img2, img3, img4, img5, img6, img7, img8))
        {
            view.onPresenterSetProgress(true);
            // The list must be built before the task is created, because the task receives this
            // same list instance.
            getUriList(img1, img2, img3, img4, img5, img6, img7, img8);
            CollageMaker8Section collageMaker8Section = new CollageMaker8Section(activity, this, uriList, CollageCoverBackground.White);
            collageMaker8Section.execute();
        } else
        {
            view.onShowMessage(activity.getString(R.string.error_choose_all_images));
        }
    }


    @Override
    public void onViewOnResume()
    {
        func.log("onResume Collage8SectionFragment");
        // A crop is launched only when the shared picker status equals 2. The status is reset to 0
        // on every resume, so a later resume without a new pick does nothing.
        if (G.PICKER_STATUS == 2)
        {
            G.PICKER_STATUS = 0;
            Uri uri = Uri.fromFile(new File(G.fishImage.path));
            // split takes a regex, so the asterisk is escaped. For example "3*4" yields 3 and 4 as
            // the fixed crop ratio. A tag without '*' or with non-numeric parts throws here.
            String[] splitText = Tag.split("\\*");
            CropImage.activity(uri)
                    .setAllowFlipping(false)
                    .setAllowRotation(false)
                    .setMultiTouchEnabled(false)
                    .setAspectRatio(Integer.valueOf(splitText[0]), Integer.valueOf(splitText[1]))
                    .setInitialCropWindowPaddingRatio(0)
                    .setFixAspectRatio(true)
                    .setAllowRotation(false)
                    .setOutputCompressQuality(100)
                    .start(activity, collage8SectionFragment);
        }
        G.PICKER_STATUS = 0;
    }


    //checkAllImages----------------------------------------------------------------------------------------------------------------:
    private boolean checkAllImages(ImageView img1, ImageView img2, ImageView img3, ImageView img4, ImageView img5, ImageView img6, ImageView img7, ImageView img8)
    {
        // All eight slots are checked without stopping early. The result is false if any slot
        // still shows the placeholder.
        boolean allSet = true;
        if (!hasNewImage(activity, img1))
            allSet = false;
        if (!hasNewImage(activity, img2))
            allSet = false;
        if (!hasNewImage(activity, img3))
            allSet = false;
        if (!hasNewImage(activity, img4))
            allSet = false;
        if (!hasNewImage(activity, img5))
            allSet = false;
        if (!hasNewImage(activity, img6))
            allSet = false;
        if (!hasNewImage(activity, img7))
            allSet = false;
        if (!hasNewImage(activity, img8))
            allSet = false;
        return allSet;
    }


    //hasNewImage-------------------------------------------------------------------------------------------------------------------:
    private boolean hasNewImage(Context context, ImageView imageView)
    {
        // Returns false only when the view's drawable shares its constant state with the
        // ic_choose_image placeholder. A null context, view or drawable counts as set.
        if (context != null && imageView != null && imageView.getDrawable() != null)
        {
            Drawable.ConstantState constantState;
            // The getDrawable overload that takes a theme exists from Lollipop on; older versions
            // use the overload without a theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                constantState = context.getResources().getDrawable(R.drawable.ic_choose_image, context.getTheme()).getConstantState();
            else
                constantState = context.getResources().getDrawable(R.drawable.ic_choose_image).getConstantState();
            // The constant states are compared by reference. A drawable loaded from the same
            // resource normally shares its state, while a cropped image has its own.
            if (imageView.getDrawable().getConstantState() == constantState)
                return false;
            else
                return true;
        } else
            return true;
    }


    @Override
    public void onCollageResult(boolean success) throws Exception
    {
        // Hides the progress shown in onCreateCollage before reporting success to the view.
        view.onPresenterSetProgress(false);
        view.onFinished(success);
    }

    //addToHashMap------------------------------------------------------------------------------------------------------------------:
    public void addToHashMap(final Uri uri)
    {
        // An existing slot entry is overwritten in place, so it keeps the position where the slot
        // was first cropped in the insertion-ordered map. The Integer key is unboxed for the ==
        // comparison.
        if (hashMap.get(imageId) != null)
        {
            for (Map.Entry<Integer, Uri> entry : hashMap.entrySet())
            {
                if (entry.getKey() == imageId)
                {
                    entry.setValue(uri);
                    break;
                }
            }
        } else
        {
            hashMap.put(imageId, uri);
        }
    }


    //getUriList--------------------------------------------------------------------------------------------------------------------:
    public void getUriList(ImageView img1, ImageView img2, ImageView img3, ImageView img4, ImageView img5, ImageView img6, ImageView img7, ImageView img8)
    {
        // Keys 1 to 8 fix the output order to img1 through img8, whatever the crop order. For
        // example, if img3 is cropped before img1, img1's URI still comes first. A slot id with no
        // stored URI adds null.
        LinkedHashMap<Integer, Uri> tmpMap = new LinkedHashMap<>();
        tmpMap.put(1, hashMap.get(img1.getId()));
        tmpMap.put(2, hashMap.get(img2.getId()));
        tmpMap.put(3, hashMap.get(img3.getId()));
        tmpMap.put(4, hashMap.get(img4.getId()));
        tmpMap.put(5, hashMap.get(img5.getId()));
        tmpMap.put(6, hashMap.get(img6.getId()));
        tmpMap.put(7, hashMap.get(img7.getId()));
        tmpMap.put(8, hashMap.get(img8.getId()));
        // Cleared first because uriList is reused across collage builds.
        uriList.clear();
        for (Map.Entry<Integer, Uri> entry : tmpMap.entrySet())
        {
            uriList.add(entry.getValue());
        }
    }

}
