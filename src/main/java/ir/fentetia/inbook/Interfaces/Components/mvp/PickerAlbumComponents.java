/*
 * Album picker contract: the view asks the presenter for directory and save paths, photo capture
 * and the album list, and the presenter returns albums and refreshed photo lists by position.
 */
package ir.fentetia.inbook.Interfaces.Components.mvp;

import android.net.Uri;

import ir.fentetia.inbook.Models.Pojo.Album;

import java.util.ArrayList;

public interface PickerAlbumComponents
{
    interface ViewOpsFromPresenter
    {
        void onPresenterSetAlbumList(ArrayList<Album> albums);

        void onPresenterRefreshList(int position, ArrayList<Uri> photoList);
    }

    interface PresenterOpsFromView
    {
        void onViewTakePicture(String savePath);

        String onViewGetPathDir();

        String onViewGetSavePath();

        void onViewGetAlbumList(String allViewTitle,Boolean exceptGif);
    }
}
