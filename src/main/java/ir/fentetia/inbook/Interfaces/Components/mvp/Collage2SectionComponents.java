/*
 * Contracts for a two-image collage screen. The view forwards image taps, activity results, resume
 * and the create request to the presenter. The presenter reports crop results by slot index,
 * messages, progress and completion.
 */
package ir.fentetia.inbook.Interfaces.Components.mvp;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import ir.fentetia.inbook.Utility.CollageType;

public interface Collage2SectionComponents {
    interface ViewOpsFromPresenter {
        void onShowMessage(String message);

        /**
         * The index has the same meaning as the one onImageViewClicked receives.
         */
        void onCropResult(int index, Uri resultUri);

        void onFinished();

        void onPresenterSetProgress(boolean isShow);
    }

    interface PresenterOpsFromView {
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onImageViewClicked(int index, String tag);

        void onCreateCollage(CollageType type, ImageView image1, ImageView image2);

        void onViewOnResume();
    }
}
