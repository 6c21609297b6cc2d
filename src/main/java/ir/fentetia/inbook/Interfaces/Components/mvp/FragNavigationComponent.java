package ir.fentetia.inbook.Interfaces.Components.mvp;

import android.os.Bundle;

import ir.fentetia.inbook.Utility.MenuIcon;
import ir.fentetia.inbook.Utility.Stack;
import ir.fentetia.inbook.Views.Fragments.BaseFragment;

/**
 * Contracts between a hosting navigator and its fragments: a view gets the presenter through
 * attachPresenter, then calls it to swap fragments, set the toolbar, open a browser, handle back
 * requests and toggle or query a shared progress state.
 */
public interface FragNavigationComponent {
    interface View {
        void attachPresenter(FragNavigationComponent.Presenter presenter);
    }

    interface Presenter {
        void setOnePickDone();

        void setBackPressed(int request);

        void setCustomToolbar(MenuIcon icon, String title, int height);

        /**
         * Stack here is ir.fentetia.inbook.Utility.Stack, not java.util.Stack.
         */
        void setFragment(BaseFragment fragment, Stack stack, Bundle bundle);

        void openBrowser(String url);

        void setProgress(boolean isShow);

        boolean getProgress();

        /**
         * Save and load come as a pair with no arguments, so the state they move stays inside the
         * implementation.
         */
        void saveGlobalVariables();

        void loadGlobalVariables();
    }
}
