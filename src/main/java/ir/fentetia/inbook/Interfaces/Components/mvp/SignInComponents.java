/*
 * Sign-in contract by mobile number: the view asks for validation and sign-in, and the presenter
 * answers with success carrying the mobile, errors, progress and a done signal.
 */
package ir.fentetia.inbook.Interfaces.Components.mvp;

public interface SignInComponents
{
    interface ViewOpsFromPresenter
    {

        void onPresenterSetProgress(boolean isShow);

        void onPresenterValidateSuccess(String mobile);

        void onPresenterShowMessage(String error);

        void onPresenterValidateError(String error);

        void onShowNetworkError();

        void onPresenterRequestDone();

    }

    interface PresenterOpsFromView
    {
        void onViewSignIn(String mobile);

        void onViewValidateMobile(String mobile);

        void onFragmentShowed();
    }
}
