/*
 * Contracts for the about-us screen in a model-view-presenter split: the view reports being shown,
 * menu taps and a request for the store dialog, and the presenter answers with the about text,
 * progress, messages, network errors and two lists. For each list the presenter passes a ready
 * adapter and layout manager.
 */
package ir.fentetia.inbook.Interfaces.Components.mvp;

import androidx.recyclerview.widget.LinearLayoutManager;

import ir.fentetia.inbook.Utility.MenuItems;
import ir.fentetia.inbook.Views.Adapters.AboutUsContactWaysAdapter;
import ir.fentetia.inbook.Views.Adapters.AboutUsOtherAppsAdapter;

public interface AboutUsComponents {
    interface ViewOpsFromPresenter {
        void onPresenterMenuItemClicked(MenuItems menuItem);

        void onPresenterShowOtherAppsList(AboutUsOtherAppsAdapter mAdapter, LinearLayoutManager linearLayoutManager);

        void onPresenterShowContactWaysList(AboutUsContactWaysAdapter mAdapter, LinearLayoutManager linearLayoutManager);

        void onPresenterSetAboutUsContent(String aboutUsContent);

        /**
         * The flag is a boxed Boolean, so a null argument compiles here, unlike the primitive
         * boolean that most other screens' progress methods take.
         */
        void setProgress(Boolean progress);

        void onPresenterShowMessage(String message);

        void onShowNetworkError();
    }

    interface PresenterOpsFromView {
        void onFragmentShowed();

        void onViewMenuItemClicked(MenuItems menuItem);

        void onShowCaffeBazzarDialog();
    }
}
