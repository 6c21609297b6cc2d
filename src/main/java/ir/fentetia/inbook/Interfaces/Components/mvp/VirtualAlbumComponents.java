/*
 * Only the view side declares calls, for messages and progress; the presenter and model interfaces
 * are empty.
 */
package ir.fentetia.inbook.Interfaces.Components.mvp;

public interface VirtualAlbumComponents {
    interface ViewOpsFromPresenter {
        void onPresenterShowMessage(String message);

        void onPresenterSetProgress(Boolean isShow);
    }

    interface PresenterOpsFromView
    {

    }

    interface ModelOpsFromPresenter
    {
    }

    interface PresenterOpsFromModel
    {

    }
}
