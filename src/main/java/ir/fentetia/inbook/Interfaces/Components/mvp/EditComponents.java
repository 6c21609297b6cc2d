/*
 * Contracts for the single-image editor. The view sends prepare, rotate, flip, crop, fill, border,
 * replace and verify actions, plus activity results and resume, to the presenter. The presenter
 * returns edited bitmaps or Uris, the border width, file information, messages and dialogs, and
 * navigates when done. Both model-side interfaces are empty.
 */
package ir.fentetia.inbook.Interfaces.Components.mvp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ir.fentetia.inbook.Models.Pojo.ObInBookDialog;
import ir.fentetia.inbook.Utility.Frag;

public interface EditComponents {

    interface ViewOpsFromPresenter {
        void onPresenterNavigateUser(Frag frag);

        void onFillVisibility(boolean isVisible);

        /**
         * The border arrives as an int width, not as a flag.
         */
        void onBorderResult(int width);

        void onRotateResult(Bitmap bitmap);

        void onFlipResult(Bitmap bitmap);

        void onCropResult(Uri imageCropped);

        /**
         * Replace results come in two forms, this Bitmap one and the Uri one below, so the view
         * must handle both.
         */
        void onReplaceResultBitmap(Bitmap imageCropped);

        void onReplaceResult(Uri imageCropped);

        /**
         * All four values, resolutions included, are preformatted strings.
         */
        void updateFileInformation(String fileName, String fileSize, String imageResolution, String imageMinResolution);

        void showMessage(String message);

        void onPresenterOpenDialog(ObInBookDialog obInBookDialog);

        /**
         * Sets the switch on without a parameter; onBorder is the view-to-presenter side of a
         * checked state.
         */
        void setSwitchOn();
    }

    interface PresenterOpsFromView {
        void onPrepare(ImageView imgContent);

        void onRotate(ImageView view);

        void onAspectRatioCrop();

        void onFreeCrop();

        void onBorder(boolean isChecked);

        void onFlipVertically(ImageView view);

        void onFlipHorizontally(ImageView view);

        void onFill(ImageView view);

        void onUnFill(ImageView view);

        void onReplace();

        void onVerifyEdit(ImageView imgContent, RelativeLayout container);

        void onViewOnResume();

        void onViewGetImageInfo();

        void onCropClicked();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface ModelOpsFromPresenter {

    }

    interface PresenterOpsFromModel {
    }
}
