/*
 * The view hands an ImageView to the presenter for thumbnail loading, and the presenter answers
 * with a border width, progress, messages and navigation carrying a string list; the model
 * interfaces are empty.
 */
package ir.fentetia.inbook.Interfaces.Components.mvp;

import android.widget.ImageView;

import ir.fentetia.inbook.Utility.Frag;

import java.util.ArrayList;

public interface VirtualImageMakerComponents {
    interface ViewOpsFromPresenter
    {
        void onPresenterSetBorder(int borderWidth);

        void onPresenterSetProgress(Boolean isShow);

        void onPresenterNavigateUser(Frag frag, ArrayList<String> data);

        void onPresenterShowMessage(String message);
    }

    interface PresenterOpsFromView
    {
        void onViewThumbnailLoader(ImageView imageView);
    }

    interface ModelOpsFromPresenter
    {
    }

    interface PresenterOpsFromModel
    {
    }
}
