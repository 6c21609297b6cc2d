/*
 * Image picker contract: the presenter exposes the save path and the added image URIs as setter
 * and getter pairs the view uses. It pushes the selected count and the adapter's URI array back to
 * the view.
 */
package ir.fentetia.inbook.Interfaces.Components.mvp;

import android.net.Uri;

import java.util.ArrayList;

public interface PickerImageComponents
{
    interface ViewOpsFromPresenter
    {
        void onPresenterSetToolbarTitle(int selectedImageCount);

        void onPresenterSetAdapter(Uri[] mediaUri);

    }

    interface PresenterOpsFromView
    {
        String onViewGetPathDir(Long bucketId);

        void onViewDisplayImage(Long bucketId, Boolean exceptGif);

        void onViewSetSavePath(String path);

        String onViewGetSavePath();

        void onViewSetAddImagePaths(ArrayList<Uri> addImagePaths);

        ArrayList<Uri> onViewGetAddImagePaths();

    }
}
