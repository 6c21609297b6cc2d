/*
 * Code verification contract: the view asks the presenter to validate a code, resend it, or submit
 * it with the mobile number, and the presenter reports validation results, progress, network
 * errors and completion.
 */
package ir.fentetia.inbook.Interfaces.Components.mvp;

public interface SignVerifyComponents
{
    interface ViewOpsFromPresenter
    {
        void onPresenterSetProgress(boolean isShow);

        void onPresenterValidateSuccess(String verifyCode);

        void onPresenterValidateError(String error);

        void onPresenterShowMessage(String message);

        void onShowNetworkError();

        void onPresenterRequestDone();

    }

    interface PresenterOpsFromView
    {
        void onViewValidateVerify(String verify);

        void onFragmentShowed();

        void onViewRequestResendCode(String mobile);

        void onViewRequestVerifyCode(String mobile, String verify);
    }
}
