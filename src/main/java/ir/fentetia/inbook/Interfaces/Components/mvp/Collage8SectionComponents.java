/*
 * Contracts for an eight-image collage screen. The view forwards image taps, activity results and
 * resume to the presenter, which reports crop results by slot index, messages, progress and a
 * finish carrying a success flag.
 */
package ir.fentetia.inbook.Interfaces.Components.mvp;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public interface Collage8SectionComponents {

    interface ViewOpsFromPresenter {
        void onShowMessage(String message);

        void onCropResult(int index, Uri resultUri);

        /**
         * Only this collage reports whether it succeeded when it finishes.
         */
        void onFinished(boolean success);

        void onPresenterSetProgress(boolean isShow);
    }

    interface PresenterOpsFromView {
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onImageViewClicked(int index, String tag);

        /**
         * Unlike the 2-, 3- and 4-section contracts, no CollageType is passed, and the enclosing
         * RelativeLayout travels with the eight image views.
         */
        void onCreateCollage(ImageView image1, ImageView image2, ImageView image3, ImageView image4, ImageView image5, ImageView image6, ImageView image7, ImageView image8, RelativeLayout rl_base);

        void onViewOnResume();
    }
}
