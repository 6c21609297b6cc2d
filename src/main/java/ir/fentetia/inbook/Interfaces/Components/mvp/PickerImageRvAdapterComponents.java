/*
 * Gives an image list adapter direct calls on its model to read an item's stored images and to
 * add, remove or pick one image; removal takes a String while the others take a Uri.
 */
package ir.fentetia.inbook.Interfaces.Components.mvp;

import android.net.Uri;

import ir.fentetia.inbook.Models.Database.tbl_image;
import ir.fentetia.inbook.Models.Database.tbl_item;

import java.util.List;

public interface PickerImageRvAdapterComponents
{
    interface ViewOpsFromModel
    {

    }

    interface ModelOpsFromView
    {
        List<tbl_image> onViewGetAllItemImages(tbl_item item);

        void onViewAddImage(Uri uri);

        void onViewRemoveImage(String uri);

        void onViewPickOneImage(Uri uri);
    }
}
