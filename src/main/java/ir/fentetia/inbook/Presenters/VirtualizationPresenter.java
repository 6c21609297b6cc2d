/*
 * Passes navigation, toolbar, progress and menu-item requests from the fragments to the hosting
 * view, which carries them out. The presenter keeps no navigation state of its own. It takes the
 * view at construction and the activity in onCreate, and uses the activity only to start a browser
 * intent, so onCreate must run before openBrowser. The Stack value picks one of three view
 * callbacks for placing a fragment.
 */
package ir.fentetia.inbook.Presenters;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ir.fentetia.inbook.Interfaces.Components.mvp.FragNavigationComponent;
import ir.fentetia.inbook.Interfaces.Components.mvp.VirtualizationComponents;
import ir.fentetia.inbook.Utility.MenuIcon;
import ir.fentetia.inbook.Utility.MenuItems;
import ir.fentetia.inbook.Utility.Stack;
import ir.fentetia.inbook.Views.Fragments.BaseFragment;

/**
 * Presenter of the virtual album's activity, and the navigation presenter of its fragments.
 */
public class VirtualizationPresenter implements VirtualizationComponents.PresenterOpsFromView, FragNavigationComponent.Presenter {

    /**
     * The host view that does every fragment transaction, toolbar change and progress toggle
     * requested here.
     */
    private VirtualizationComponents.ViewOpsFromPresenter view;
    /**
     * Stays null until onCreate runs, and only openBrowser reads it.
     */
    private AppCompatActivity activity;

    public VirtualizationPresenter(VirtualizationComponents.ViewOpsFromPresenter view) {
        this.view = view;
    }

    public void onCreate(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setFragment(BaseFragment fragment, Stack stack, Bundle bundle) {
        // Every Stack constant has a case, so each request reaches exactly one view callback
        // together with its bundle.
        switch (stack) {
            case ADD:
                view.onPresenterAddFragmentToStack(fragment, bundle);
                break;
            case REPLACE:
                view.onPresenterReplaceFragment(fragment, bundle);
                break;
            case CLEAR:
                view.onPresenterClearStackFragments(fragment, bundle);
                break;
        }
    }

    @Override
    public void setBackPressed(int count) {
        // The view is passed the count unchanged; WarningFragment asks for 1 to leave its screen.
        view.onPresenterSetBackPressed(count);
    }

    @Override
    public void setOnePickDone() {
    }

    @Override
    public void setCustomToolbar(MenuIcon icon, String title, int height) {
        view.onPresenterSetCustomToolbar(icon, title, height);
    }

    @Override
    public void setProgress(boolean isShow) {
        view.onPresenterSetProgress(isShow);
    }

    @Override
    public boolean getProgress() {
        // Reads the state back from the view, so it always matches what is on screen.
        return view.onPresenterGetProgress();
    }

    @Override
    public void openBrowser(String url) {
        // ACTION_VIEW with the parsed Uri lets the system pick the app that opens the link.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void saveGlobalVariables() {
    }

    @Override
    public void loadGlobalVariables() {
    }

    @Override
    public void onViewMenuIconClicked(MenuIcon icon) {
    }

    @Override
    public void onViewMenuItemClicked(MenuItems menuItem) {
        // Drawer item taps go straight back to the view, which decides what each item opens.
        view.onPresenterMenuItemClicked(menuItem);
    }
}
