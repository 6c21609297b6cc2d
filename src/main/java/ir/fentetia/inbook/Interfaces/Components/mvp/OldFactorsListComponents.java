/*
 * Contracts for the past-orders list. The view reports being shown, factor taps, status requests
 * and a user-factors tap. The presenter sets or clears OldFactor data, shows status info,
 * progress, messages or network errors, and navigates. The model returns archived factors as
 * tbl_factor rows, so the presenter converts them to OldFactor for the view.
 */
package ir.fentetia.inbook.Interfaces.Components.mvp;

import ir.fentetia.inbook.Models.Database.tbl_factor;
import ir.fentetia.inbook.Models.Pojo.OldFactor;
import ir.fentetia.inbook.Models.Pojo.StatusFactor;
import ir.fentetia.inbook.Utility.Frag;

import java.util.List;

public interface OldFactorsListComponents {
    interface ViewOpsFromPresenter {
        void onPresenterSetData(List<OldFactor> factors);

        void onPresenterNavigateUser(Frag frag, OldFactor chosenFactor);

        void onShowNetworkError();

        /**
         * Pairs the fetched status with the factor it was requested for.
         */
        void onFactorInfoShow(StatusFactor statusFactor, OldFactor chosenFactor);

        void onPresenterRemoveAllData();

        void onPresenterShowMessage(String message);

        void onPresenterSetProgress(boolean isShow);
    }

    interface PresenterOpsFromView {
        void onFragmentShowed();

        void onViewOnFactorClicked(OldFactor chosenFactor);

        void onViewOnGetStatusFactor(OldFactor chosenFactor);

        void onViewOnUserFactorsClicked();
    }

    interface PresenterOpsFromModel {
    }

    interface ModelOpsFromPresenter {
        List<tbl_factor> onPresenterGetArchivedFactors();
    }
}
