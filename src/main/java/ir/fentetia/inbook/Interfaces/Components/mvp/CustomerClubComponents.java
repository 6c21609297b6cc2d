package ir.fentetia.inbook.Interfaces.Components.mvp;

import ir.fentetia.inbook.Models.Pojo.User;

/**
 * Contract for the customer club screen.
 */
public interface CustomerClubComponents {
    interface ViewOpsFromPresenter {
        void onShowNetworkError();

        void onCustomersClubDataLoaded(User data);

        void onPresenterShowMessage(String message);

        void onPresenterSetProgress(boolean isShow);

        /**
         * The referrer is passed as a String id, not as the User object.
         */
        void onShowReferrerActivities(String referrerId);
    }

    interface PresenterOpsFromView {
        void onFragmentShowed();
    }
}
