/*
 * Contracts for the main host screen. The view asks the presenter for the current factor,
 * deletion, logout and menu handling. The presenter drives fragment stack changes, the toolbar,
 * language, progress, messages and dialogs. The model reads the factor, clears the basket and
 * cached factors, saves and loads global item and image state, and deletes temporary files.
 */
package ir.fentetia.inbook.Interfaces.Components.mvp;

import android.os.Bundle;

import ir.fentetia.inbook.Models.Database.tbl_factor;
import ir.fentetia.inbook.Models.Database.tbl_image;
import ir.fentetia.inbook.Models.Database.tbl_item;
import ir.fentetia.inbook.Models.Pojo.ObInBookDialog;
import ir.fentetia.inbook.Utility.DeleteFiles;
import ir.fentetia.inbook.Utility.MenuIcon;
import ir.fentetia.inbook.Utility.MenuItems;
import ir.fentetia.inbook.Views.Fragments.BaseFragment;

import java.util.List;

public interface MainComponents {
    interface ViewOpsFromPresenter {
        void onPresenterDialogDeleteFactor(ObInBookDialog obInBookDialog);

        void onPresenterAddFragmentToStack(BaseFragment fragment, Bundle bundle);

        void onPresenterReplaceFragment(BaseFragment fragment, Bundle bundle);

        void onPresenterClearStackFragments(BaseFragment fragment, Bundle bundle);

        void onPresenterSetCustomToolbar(MenuIcon icon, String title, int height);

        void onPresenterChangeLanguage(String lang);

        void onPresenterMenuItemClicked(MenuItems menuItem);

        void onPresenterSetBackPressed(int request);

        void onPresenterOnDestroy();

        void onPresenterShowMessage(String message);

        void onPresenterSetProgress(boolean isShow);

        void onShowNetworkError();

        void openBrowser(String link);

        void onPresenterOpenMenu();

        /**
         * The only method in this view interface that returns a value, letting the presenter query
         * the progress state as well as set it.
         */
        boolean onPresenterGetProgress();
    }

    interface PresenterOpsFromView {
        tbl_factor onViewGetFactor();

        void onViewDeleteFactor();

        void onViewLogOutUser();

        void onViewMenuItemClicked(MenuItems menuItem);

        void onViewMenuIconClicked(MenuIcon icon);
    }

    interface PresenterOpsFromModel {
    }

    interface ModelOpsFromPresenter {
        tbl_factor onPresenterGetFactor();

        void onPresenterClearBasket();

        void onPresenterClearCashedFactors();

        /**
         * Returns a tbl_item after saving, so the caller holds the returned object, not only the
         * one it passed in.
         */
        tbl_item onPresenterSaveGlobalItem(tbl_item currentItem);

        /**
         * Like the item save, this returns a list in exchange for the one passed in.
         */
        List<tbl_image> onPresenterSaveGlobalImages(List<tbl_image> currentImages);

        /**
         * Takes an item and its images together, the same pair the two save methods produce.
         */
        void onPresenterLoadGlobals(tbl_item item, List<tbl_image> images);

        void onPresenterDeleteTempFiles(DeleteFiles deleteFiles);

    }

}
