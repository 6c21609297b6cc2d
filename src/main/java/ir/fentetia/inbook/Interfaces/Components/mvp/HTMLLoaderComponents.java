package ir.fentetia.inbook.Interfaces.Components.mvp;

/**
 * Contracts for an HTML page screen: the presenter sends the view a URL to load or a message to
 * show.
 */
public interface HTMLLoaderComponents {
    interface ViewOpsFromPresenter {
        void showMessage(String message);
        void loadUrl(String url);
    }

    interface PresenterOpsFromView {
    }
}
