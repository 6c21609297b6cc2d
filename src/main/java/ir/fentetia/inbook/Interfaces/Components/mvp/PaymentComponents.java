/*
 * Splits a payment screen's contracts into four nested interfaces, one for each direction of call
 * between view, presenter and model. The presenter drives the view through ViewOpsFromPresenter
 * and passes factor and discount work to the model. The view reports lifecycle events and clicks
 * through PresenterOpsFromView, and for the discount code it hands over the EditText itself rather
 * than a string. PresenterOpsFromModel declares nothing, so the model has no declared way to call
 * the presenter.
 */
package ir.fentetia.inbook.Interfaces.Components.mvp;

import android.widget.EditText;

import ir.fentetia.inbook.Models.Database.tbl_factor;
import ir.fentetia.inbook.Models.Pojo.ObDiscountCodeData;
import ir.fentetia.inbook.Models.Pojo.ObInBookDialog;
import ir.fentetia.inbook.Utility.DeleteFiles;
import ir.fentetia.inbook.Utility.Frag;
import ir.fentetia.inbook.Utility.MenuIcon;

public interface PaymentComponents
{
    interface ModelOpsFromPresenter
    {
        /**
         * The factor record comes in as an argument, so each model call works on the tbl_factor
         * the presenter passes.
         */
        void onPresenterArchiveFactor(tbl_factor factor);

        void onPresenterDeleteTempFiles(DeleteFiles deleteFiles);

        void onPresenterSaveDiscountFeatures(ObDiscountCodeData discountCodeData, tbl_factor factor);

        void onPresenterClearFactorData(tbl_factor factor);
    }

    interface PresenterOpsFromModel
    {

    }

    interface ViewOpsFromPresenter
    {
        void onPresenterShowMessage(String message);

        void onPresenterSetProgress(boolean show);

        void onPresenterSetToolbar(MenuIcon menuIcon);

        void onPresenterSetMessageBox(String message, String discountCode);

        void onPresenterSendBillImage(String userName);

        /**
         * All six discount values arrive in one call, so the view applies the layout, background,
         * editability, icon, code data and message visibility together. An implementer must keep
         * the argument order exactly as declared.
         */
        void onPresenterSetDiscountValues(int layDiscountVisibility, int imageBackGround, boolean isEditable, int imageResource, ObDiscountCodeData
                discountCodeData, int textMessageVisibility);

        void onPresenterSetPaymentMethodButtonsVisibility(int atHomeVisibility, int userWayVisibility, int onlineVisibility, int discountCodeVisibility);

        void onPresenterSetLotteryButton(String url);

        void onPresenterSetDescription(String description);

        void onPresenterOpenBrowserForPayment(String address);

        void onPresenterSetMoneyValues(String payment, String discount, String whole);

        void onPresenterOpenDialog(ObInBookDialog dialog);

        void onPresenterNavigateUser(Frag frag);
    }

    interface PresenterOpsFromView
    {
        void onFragmentShowed();

        void onViewGetPaymentInfo();

        void onViewOnResumeConditions();

        void onViewEndPayedFactor();

        void onViewOnPayOnlineClicked();

        void onViewOnDiscountButtonClicked(EditText etDiscountCode);

        void onViewSetPaymentMethod(String method);

        void onViewSendBillImage();

        void onViewCheckLotteryStatus();
    }
}
