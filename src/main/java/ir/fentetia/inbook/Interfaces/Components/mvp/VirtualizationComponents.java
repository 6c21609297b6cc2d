/*
 * Host screen contract for fragment management: the presenter replaces, stacks or clears fragments
 * with a Bundle, sets a custom toolbar and back-press mode, forwards menu item clicks and reads
 * the progress flag back from the view. The view reports menu icon and menu item clicks, and the
 * model interfaces are empty.
 */
package ir.fentetia.inbook.Interfaces.Components.mvp;

import android.os.Bundle;

import ir.fentetia.inbook.Utility.MenuIcon;
import ir.fentetia.inbook.Utility.MenuItems;
import ir.fentetia.inbook.Views.Fragments.BaseFragment;

public interface VirtualizationComponents {
    interface ViewOpsFromPresenter
    {

        void onPresenterSetProgress(boolean show);

        /**
         * Paired with onPresenterSetProgress, so the view holds the progress state the presenter
         * can query.
         */
        boolean onPresenterGetProgress();

        void onPresenterShowMessage(String message);

        void onPresenterReplaceFragment(BaseFragment fragment, Bundle bundle);

        void onPresenterAddFragmentToStack(BaseFragment fragment, Bundle bundle);

        void onPresenterClearStackFragments(BaseFragment baseFragment, Bundle bundle);

        void onPresenterSetCustomToolbar(MenuIcon icon, String title, int height);

        void onPresenterMenuItemClicked(MenuItems menuItem);

        void onPresenterOnDestroy();

        void onPresenterSetBackPressed(int mode);
    }

    interface PresenterOpsFromView
    {
        void onViewMenuIconClicked(MenuIcon icon);

        void onViewMenuItemClicked(MenuItems menuItem);

    }

    interface ModelOpsFromPresenter
    {

    }

    interface PresenterOpsFromModel
    {

    }
}
