/*
 * Splash contracts: the view asks for base info and factor status, and the presenter can have the
 * model clear the database or run the city maker. The model reports completion through
 * onModelCityMakerDone, and the view has a matching onPresenterCityMakerDone, next to normal start
 * and navigation with a payload string.
 */
package ir.fentetia.inbook.Interfaces.Components.mvp;

import ir.fentetia.inbook.Utility.Frag;

public interface SplashComponents
{
    interface ViewOpsFromPresenter
    {

        void onPresenterNormalStart();

        void onPresenterSetProgress(boolean show);

        void onPresenterShowMessage(String message);

        void onPresenterCityMakerDone();

        void onPresenterNavigateUser(Frag frag, String payload);
    }


    interface PresenterOpsFromView
    {
        void onFragmentShowed();

        void onViewAskServerForBaseInfo();

        void onViewCheckFactorStatus();
    }


    interface ModelOpsFromPresenter
    {

        void onPresenterClearDatabase();

        void onPresenterCityMaker();
    }


    interface PresenterOpsFromModel
    {

        void onModelCityMakerDone();
    }
}
