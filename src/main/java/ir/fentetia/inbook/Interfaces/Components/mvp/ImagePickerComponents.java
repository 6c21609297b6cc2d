package ir.fentetia.inbook.Interfaces.Components.mvp;

import android.os.Bundle;

import ir.fentetia.inbook.Utility.MenuIcon;
import ir.fentetia.inbook.Views.Fragments.BaseFragment;
import ir.fentetia.inbook.Views.Fragments.PickerBaseFragment;

/**
 * Contracts for the image picker host: the view reports toolbar icon and done taps, and the
 * presenter answers by adding, replacing or clearing fragments, setting the toolbar or back
 * request, and showing messages.
 */
public interface ImagePickerComponents {
    interface PresenterOpsFromView {

        void onViewMenuIconClicked(MenuIcon icon);

        void onViewMenuItemDoneClicked();
    }

    interface ViewOpsFromPresenter {
        void onPresenterMenuItemDoneClicked(boolean isMultiSelect);

        void onPresenterSetBackPressed(int request);

        /**
         * Adding and replacing take PickerBaseFragment, while clearing the stack takes any
         * BaseFragment.
         */
        void onPresenterAddFragmentToStack(PickerBaseFragment fragment, Bundle bundle);

        void onPresenterClearStackFragments(BaseFragment fragment, Bundle bundle);

        void onPresenterReplaceFragment(PickerBaseFragment fragment, Bundle bundle);

        void onPresenterShowMessage(String message);

        /**
         * The toolbar height is an int; the picker's toolbar keeps its own.
         */
        void onPresenterSetCustomToolbar(MenuIcon icon, String title, int height);
    }
}
