/*
 * The warning view asks its presenter to force or offer an update from a download link, to ignore
 * it, or to check connectivity, and receives messages, progress and navigation back.
 */
package ir.fentetia.inbook.Interfaces.Components.mvp;

public interface WarningComponents {
    interface ViewOpsFromPresenter
    {
        void onShowMessage(String message);

        void onShowProgressBar(boolean show);

        void onIgnoreClicked();

        void backLastFragment();
    }

    interface PresenterOpsFromView
    {
        void onForceToUpdate(String downloadLink);

        void onUpdate(String downloadLink);

        void onIgnore();

        void onCheckNetworkConnectivity();
    }
}
