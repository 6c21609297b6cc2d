/*
 * Contracts for a three-image collage screen. The view forwards image taps, activity results,
 * resume and the create request to the presenter. The presenter returns crop results by slot
 * index, messages, progress and completion.
 */
package ir.fentetia.inbook.Interfaces.Components.mvp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import ir.fentetia.inbook.Utility.CollageType;

public interface Collage3SectionComponents {

    interface ViewOpsFromPresenter {
        void onShowMessage(String message);

        void onCropResult(int index, Uri resultUri);

        /**
         * Of the collage contracts here, only this one can also return a crop result as an
         * in-memory Bitmap instead of a Uri.
         */
        void onCropResultWithBitmap(int index, Bitmap bitmap);

        void onFinished();

        void onPresenterSetProgress(boolean isShow);
    }

    interface PresenterOpsFromView {
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onImageViewClicked(int index, String tag);

        void onCreateCollage(CollageType type, ImageView image1, ImageView image2, ImageView image3);

        void onViewOnResume();
    }
}
