/*
 * Turns the warning screen's buttons into actions. Both update buttons open the given link in a
 * browser, ignore is handed back to the view, and retry checks the network through the app's
 * Functions helper. onCreate sets the activity and that helper, so it must run before the update
 * and retry handlers.
 */
package ir.fentetia.inbook.Presenters;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.WarningComponents;
import ir.fentetia.inbook.R;

/**
 * Presenter for the warning screen: retry once the network is back, or open the new version's
 * download page.
 */
public class WarningPresenter implements WarningComponents.PresenterOpsFromView {

    private WarningComponents.ViewOpsFromPresenter view;
    private AppCompatActivity activity;
    /**
     * Comes from the app's component graph in onCreate; it answers whether the network is up.
     */
    private Functions func;

    public WarningPresenter(WarningComponents.ViewOpsFromPresenter view) {
        this.view = view;
    }

    public void onCreate(AppCompatActivity activity) {
        this.activity = activity;
        func = G.get(activity).getComponents().provideFunctions();
    }

    @Override
    public void onForceToUpdate(String downloadLink) {
        // A forced update and an optional one open the link in the same way; only the buttons the
        // fragment shows differ.
        openLink(downloadLink);
    }

    @Override
    public void onUpdate(String downloadLink) {
        openLink(downloadLink);
    }

    private void openLink(String url) {
        // A null or empty link shows an error message instead of starting an intent, so neither
        // update path fails without telling the user.
        if (url == null || url.isEmpty()) {
            view.onShowMessage(activity.getString(R.string.error_no_link));
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onIgnore() {
        view.onIgnoreClicked();
    }

    @Override
    public void onCheckNetworkConnectivity() {
        // The screen underneath repeats its request when it shows again.
        if (func.isNetworkAvailable()) {
            // The network is up, so the view pops the warning and shows what lies beneath it
            // again.
            view.backLastFragment();
        } else {
            // The warning stays on screen, so the user can tap retry again.
            view.onShowMessage(activity.getString(R.string.error_no_internet));
        }
    }
}
