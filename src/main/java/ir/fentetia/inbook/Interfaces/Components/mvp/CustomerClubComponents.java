/*
 * Contracts for the customer club screen. Once shown, the presenter sends the view the user data,
 * referral activity text, progress, messages or a network error.
 */
package ir.fentetia.inbook.Interfaces.Components.mvp;

import ir.fentetia.inbook.Models.Pojo.User;

public interface CustomerClubComponents {
    interface ViewOpsFromPresenter {
        void onShowNetworkError();

        void onCustomersClubDataLoaded(User data);

        void onPresenterShowMessage(String message);

        void onPresenterSetProgress(boolean isShow);

        /**
         * The referral history arrives as one text, a line per entry.
         */
        void onShowReferrerActivities(String activities);
    }

    interface PresenterOpsFromView {
        void onFragmentShowed();
    }
}
