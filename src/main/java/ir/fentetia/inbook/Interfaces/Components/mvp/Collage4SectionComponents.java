/*
 * Contracts for a four-image collage screen. The view forwards image taps, activity results,
 * resume and a create request that carries the collage type and four image views. The presenter
 * returns crop results by index, messages, progress and completion.
 */
package ir.fentetia.inbook.Interfaces.Components.mvp;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import ir.fentetia.inbook.Utility.CollageType;

public interface Collage4SectionComponents {

    interface ViewOpsFromPresenter {
        void onShowMessage(String message);

        void onCropResult(int index, Uri resultUri);

        void onFinished();

        void onPresenterSetProgress(boolean isShow);
    }

    interface PresenterOpsFromView {
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onImageViewClicked(int index, String tag);

        void onCreateCollage(CollageType type, ImageView image1, ImageView image2, ImageView image3, ImageView image4);

        void onViewOnResume();
    }
}
