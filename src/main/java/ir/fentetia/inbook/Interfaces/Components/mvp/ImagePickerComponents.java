package ir.fentetia.inbook.Interfaces.Components.mvp;

import android.os.Bundle;

import ir.fentetia.inbook.Utility.MenuIcon;
import ir.fentetia.inbook.Views.Fragments.BaseFragment;
import ir.fentetia.inbook.Views.Fragments.PickerBaseFragment;

/**
 * Contract for the picker host. Its toolbar and back handling mirror MainComponents.
 */
public interface ImagePickerComponents {
    interface PresenterOpsFromView {

        void onViewMenuIconClicked(MenuIcon icon);

        void onViewMenuItemDoneClicked();
    }

    interface ViewOpsFromPresenter {
        void onPresenterMenuItemDoneClicked(boolean isMultiSelect);

        void onPresenterSetBackPressed(int request);

        void onPresenterAddFragmentToStack(PickerBaseFragment fragment, Bundle bundle);

        /**
         * Clearing accepts any BaseFragment, whereas add and replace accept only
         * PickerBaseFragment.
         */
        void onPresenterClearStackFragments(BaseFragment fragment, Bundle bundle);

        void onPresenterReplaceFragment(PickerBaseFragment fragment, Bundle bundle);

        void onPresenterShowMessage(String message);

        /**
         * The right icon is an int, while the left one is a MenuIcon.
         */
        void onPresenterSetCustomToolbar(MenuIcon leftIcon, String title, int rightIcon);
    }
}
