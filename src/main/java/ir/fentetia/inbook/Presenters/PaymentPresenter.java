/*
 * Presenter for the payment screen of one factor. onCreate must run first: it builds the model,
 * reads the token from local storage, stores the factor in G.paymentFactor, notes whether it is
 * the app's current factor, and fetches user info to show any cash-back message. The payment-info
 * response fills obDiscountCodeData, saves the amounts through the model, sets which payment
 * buttons show, and redraws the money and discount fields; applying or removing a discount code
 * replaces obDiscountCodeData and redraws them. Each network request records its kind in
 * initial_service before checking the connection, so onFragmentShowed can resend it with its
 * stored argument after an offline detour. Setting a payment method, or ending a paid factor that
 * is the current one, archives and clears the factor and returns to the main screen.
 */
package ir.fentetia.inbook.Presenters;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.PaymentComponents;
import ir.fentetia.inbook.Interfaces.OnCallBackRetrofitRx;
import ir.fentetia.inbook.Models.Database.tbl_factor;
import ir.fentetia.inbook.Models.PaymentModel;
import ir.fentetia.inbook.Models.Pojo.ObDiscountCode;
import ir.fentetia.inbook.Models.Pojo.ObDiscountCodeData;
import ir.fentetia.inbook.Models.Pojo.ObGetPaymentInfo;
import ir.fentetia.inbook.Models.Pojo.ObGetPaymentInfoData;
import ir.fentetia.inbook.Models.Pojo.ObInBookDialog;
import ir.fentetia.inbook.Models.Pojo.ObUpdatePaymentMethod;
import ir.fentetia.inbook.Models.Pojo.ObUserInfo;
import ir.fentetia.inbook.Models.Pojo.User;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.DeleteFiles;
import ir.fentetia.inbook.Utility.DialogTag;
import ir.fentetia.inbook.Utility.Frag;
import ir.fentetia.inbook.Utility.InBookDialogKind;
import ir.fentetia.inbook.Utility.MenuIcon;

import timber.log.Timber;

public class PaymentPresenter implements PaymentComponents.PresenterOpsFromView, PaymentComponents.PresenterOpsFromModel {

    PaymentComponents.ViewOpsFromPresenter view;
    PaymentModel model;

    private AppCompatActivity activity;
    private tbl_factor obFactor;
    /**
     * Starts empty; requestServerGetUserInfo skips its request while it stays empty, but the other
     * requests send it as it is.
     */
    private String Token = "";
    private Functions func;
    /**
     * Set only by setFactorData, from whether obDiscountCodeData carries a code; it decides
     * whether the discount button removes the code or applies the typed one.
     */
    private boolean isDiscountAdded = false;
    /**
     * Current prices and applied code. setFactorData and the discount button read it, so a
     * successful payment-info or discount response must have filled it first.
     */
    private ObDiscountCodeData obDiscountCodeData;
    /**
     * True when the factor being paid has the same id as G.currentFactor; onViewEndPayedFactor
     * uses it to archive the factor or just go back.
     */
    private boolean isInProcessFactorTheSameAsAppCurrentFactor=false;
    private OnCallBackRetrofitRx onCallBackRetrofitRx;
    private User user;
    /**
     * Filled from the payment-info response. The online payment URL is built on the first, and the
     * bill-image action hands the second to the view.
     */
    private String strPaymentUrl = "",strForSendPaymentImageUrl="";

    //for save service/////////////////////////////////
    public int initial_service = 0;
    /**
     * Codes 1 to 4 name the request waiting to be resent through initial_service; 0 means none is
     * waiting.
     */
    public int askGetPaymentInfo_service=1;
    public int askDiscountCode_service=2;
    public int askDeleteDiscountCode_service=3;
    public int askUpdatePaymentCode_service=4;

    /**
     * Arguments of the last discount, delete-discount and payment-method requests, kept so
     * onFragmentShowed can resend them unchanged.
     */
    private String discountCode,deleteDiscountCode,paymentMethod;


    public PaymentPresenter(PaymentComponents.ViewOpsFromPresenter view){
        this.view=view;
    }

    public void onCreate(AppCompatActivity activity, tbl_factor obFactor) {
        this.activity = activity;

        model=new PaymentModel(activity);
        model.setPresenter(this);
        func = G.get(activity).getComponents().provideFunctions();
        onCallBackRetrofitRx = G.get(activity).getComponents().provideRetrofitCallBack();

        this.obFactor = obFactor;
        // index 1 of local storage holds the token
        Token=func.loadFromLocalStorage().get(1);

        // Stays set while this factor is being paid, and is cleared in factorPaymentSpecified.
        G.paymentFactor=this.obFactor;

        // Compares factor ids only, and reads G.currentFactor, so that must be set before this
        // screen opens.
        isInProcessFactorTheSameAsAppCurrentFactor =(obFactor.factorid==G.currentFactor.factorid);

        // Only user info is fetched here; payment info waits until the view calls
        // onViewGetPaymentInfo or onViewOnResumeConditions.
        requestServerGetUserInfo();

    }

    private void requestServerGetUserInfo() {
        // Without a token nothing is sent, user stays null, and hasUserDiscount returns false.
        // This request neither checks the network nor records itself in initial_service, so it is
        // never resent.
        if (Token != null && !Token.isEmpty()) {
            Observer<ObUserInfo> observer = new Observer<ObUserInfo>() {

                @Override
                public void onSubscribe(Disposable d) {
                    Timber.i("onSubscribe : %s", d.isDisposed());
                }

                @Override
                public void onNext(ObUserInfo obUserInfo) {
                    Timber.i("GetUserInfo code: " + obUserInfo.code + " " + obUserInfo.message);
                    // On code 200 the user is kept for hasUserDiscount. The message box is shown
                    // only for an active cash-back; its text is built from FullName, CashBack,
                    // DiscountCode and ToDateCashBack, and the code is also passed on its own.
                    if (obUserInfo.code == 200) {
                        user=obUserInfo.data.User;

                        String message="",discountAmount,discountCode = "";

                        if(hasUserDiscount()){
                            discountAmount = user.CashBack+" تومان";
                            discountCode = user.DiscountCode;
                            String aboutDiscount = "تا "+user.ToDateCashBack;
                            message = "کاربر "+user.FullName+
                                    " عزیز ، مبلغ "+discountAmount+" اعتبار نقدی به صورت کد تخفیف "+discountCode+" "+aboutDiscount+" برای شما فعال می باشد.\n(کپی کردن کد تخفیف)";
                            view.onPresenterSetMessageBox(message,discountCode);
                        }


                    } else {
                        view.onPresenterShowMessage(obUserInfo.message);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    view.onPresenterSetProgress( false);
                    Timber.i("onError : %s",e.getMessage());
                }

                @Override
                public void onComplete() {
                    view.onPresenterSetProgress( false);
                    Timber.i("onComplete");
                }
            };

            // The request runs on the io scheduler, and its callbacks are observed on the main
            // thread, where the view may be touched.
            onCallBackRetrofitRx.askGetUserInfo(Token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);

        }
    }

    private void discountAdded(){
        model.onPresenterSaveDiscountFeatures(obDiscountCodeData,obFactor);
        setFactorData();
    }

    private void makeOrderPayedDialog() {
        ObInBookDialog dialog = new ObInBookDialog();
        dialog.isTitleVisible=false;
        dialog.tag = DialogTag.ORDER_PAYED;
        dialog.content = activity.getString(R.string.action_order_payed_successfully);
        dialog.isPositiveVisible = true;
        dialog.positive = activity.getString(R.string.action_stay);
        dialog.kindPositive = InBookDialogKind.CLOSE;
        dialog.isNegativeVisible = true;
        dialog.negative = activity.getString(R.string.action_go_to_main);
        dialog.kindNegative = InBookDialogKind.DO_THING;
        view.onPresenterOpenDialog(dialog);
    }

    private void requestServerGetPaymentInfo(){
        // Recorded before the connection check. If offline, the code stays 1 while the user sees
        // the internet warning, and onFragmentShowed resends the request later.
        initial_service = askGetPaymentInfo_service;
        if (func.isNetworkAvailable()) {
            view.onPresenterSetProgress( true);

            Observer<ObGetPaymentInfo> observer = new Observer<ObGetPaymentInfo>() {
                @Override
                public void onSubscribe(Disposable d) {
                    Timber.i("onSubscribe : " + d.isDisposed());
                }

                @Override
                public void onNext(ObGetPaymentInfo obGetPaymentInfo) {
                    Timber.i("GetPaymentInfo code: " + obGetPaymentInfo.code + " " + obGetPaymentInfo.message);
                    // On 200 the discount data is stored before setPaymentData runs, because
                    // setPaymentData reads it. Code 102 shows the message and leaves the screen;
                    // any other code only shows the message.
                    switch (obGetPaymentInfo.code) {
                        case 200:
                            obDiscountCodeData = obGetPaymentInfo.data.DiscountInfo;
                            setPaymentData(obGetPaymentInfo.data);
                            break;
                        case 102:
                            view.onPresenterShowMessage(obGetPaymentInfo.message);
                            view.onPresenterNavigateUser(Frag.BACK_PRESSED);
                            break;
                        default:
                            view.onPresenterShowMessage(obGetPaymentInfo.message);
                            break;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    view.onPresenterSetProgress( false);
                    Timber.i("onError : " + e.getMessage());
                }

                @Override
                public void onComplete() {
                    view.onPresenterSetProgress( false);
                    Timber.i("onComplete");
                }
            };

            onCallBackRetrofitRx.askGetPaymentInfo(obFactor.mobile,obFactor.factorid,Token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);

            // Reset right after subscribing, so the code stays set only on the offline branch;
            // onError leaves it at 0, so a failed call is not resent.
            initial_service=0;
        } else {
            view.onPresenterNavigateUser(Frag.WARNING_INTERNET);
        }
    }

    private void requestServerUpdatePaymentMethod(String payment) {
        paymentMethod=payment;
        // Same record-then-check pattern as the payment-info request, with the method kept in
        // paymentMethod.
        initial_service = askUpdatePaymentCode_service;
        if (func.isNetworkAvailable()) {
            view.onPresenterSetProgress( true);
            Observer<ObUpdatePaymentMethod> observer = new Observer<ObUpdatePaymentMethod>() {
                @Override
                public void onSubscribe(Disposable d) {
                    Timber.i("onSubscribe : " + d.isDisposed());
                }

                @Override
                public void onNext(ObUpdatePaymentMethod obUpdatePaymentMethod) {
                    Timber.i("UpdatePaymentMethod code: " + obUpdatePaymentMethod.code + " " + obUpdatePaymentMethod.message);
                    if (obUpdatePaymentMethod.code != 200) {
                        view.onPresenterShowMessage(obUpdatePaymentMethod.message);
                    } else {
                        // Once the server accepts the method, the factor is archived and cleared
                        // and the user goes to the main screen.
                        factorPaymentSpecified();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    view.onPresenterSetProgress( false);
                    Timber.i("onError : " + e.getMessage());
                }

                @Override
                public void onComplete() {
                    view.onPresenterSetProgress( false);
                    Timber.i("onComplete");
                }
            };

            onCallBackRetrofitRx.askUpdatePaymentMethod(obFactor.mobile,obFactor.factorid,Token,payment)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);

            initial_service=0;
        } else {
            view.onPresenterNavigateUser(Frag.WARNING_INTERNET);
        }
    }

    private void requestServerDiscountCode(String inputDiscountCode) {
        discountCode=inputDiscountCode;
        initial_service=askDiscountCode_service;
        if (func.isNetworkAvailable()) {
            view.onPresenterSetProgress( true);

            Observer<ObDiscountCode> observer = new Observer<ObDiscountCode>() {
                @Override
                public void onSubscribe(Disposable d) {
                    Timber.i("onSubscribe : " + d.isDisposed());
                }

                @Override
                public void onNext(ObDiscountCode objDiscountCode) {
                    Timber.i("DiscountCode code: " + objDiscountCode.code + " " + objDiscountCode.message);
                    if (objDiscountCode.code != 200) {
                        view.onPresenterShowMessage(objDiscountCode.message);
                    } else {
                        // The response's prices and code replace the held data, and discountAdded
                        // saves them and redraws the fields.
                        obDiscountCodeData = objDiscountCode.data;
                        discountAdded();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    view.onPresenterSetProgress( false);
                    Timber.i("onError : " + e.getMessage());
                }

                @Override
                public void onComplete() {
                    view.onPresenterSetProgress( false);
                    Timber.i("onComplete");
                }
            };

            // The user's mobile is used here, unlike the payment-info call, which uses the
            // factor's. It is the one stored at sign-in, so the user info need not have loaded.
            onCallBackRetrofitRx.askDiscountCode(func.loadFromLocalStorage().get(4),obFactor.factorid,Token,inputDiscountCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);

            initial_service=0;
        } else {
            view.onPresenterNavigateUser(Frag.WARNING_INTERNET);
        }
    }

    private void requestServerDeleteDiscountCode(String code) {
        deleteDiscountCode=code;
        initial_service=askDeleteDiscountCode_service;
        if (func.isNetworkAvailable()) {
            view.onPresenterSetProgress( true);

            Observer<ObDiscountCode> observer = new Observer<ObDiscountCode>() {
                @Override
                public void onSubscribe(Disposable d) {
                    Timber.i("onSubscribe : " + d.isDisposed());
                }

                @Override
                public void onNext(ObDiscountCode obDiscountCode) {
                    Timber.i("DeleteDiscountCode code: " + obDiscountCode.code + " " + obDiscountCode.message);
                    if (obDiscountCode.code != 200) {
                        view.onPresenterShowMessage(obDiscountCode.message);
                    } else {
                        // The deletion response uses the same type. setFactorData then reads the
                        // returned DiscountCode to decide whether a code still counts as applied.
                        obDiscountCodeData = obDiscountCode.data;
                        discountAdded();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    view.onPresenterSetProgress( false);
                    Timber.i("onError : " + e.getMessage());
                    // A failure here also sends the user to the internet warning screen, which the
                    // other requests' error paths do not do.
                    view.onPresenterNavigateUser(Frag.WARNING_INTERNET);
                }

                @Override
                public void onComplete() {
                    view.onPresenterSetProgress( false);
                    Timber.i("onComplete");
                }
            };

            onCallBackRetrofitRx.askDeleteDiscountCode(func.loadFromLocalStorage().get(4),obFactor.factorid,Token,code)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);

            initial_service=0;
        } else {
            view.onPresenterNavigateUser(Frag.WARNING_INTERNET);
        }
    }

    private void setPaymentData(ObGetPaymentInfoData dataPaymentInfo){
        // A new object carrying only the three prices and the code is saved against the factor.
        ObDiscountCodeData obFactorDiscount = new ObDiscountCodeData();
        obFactorDiscount.PriceAll = obDiscountCodeData.PriceAll;
        obFactorDiscount.PriceDiscount = obDiscountCodeData.PriceDiscount;
        obFactorDiscount.PricePay = obDiscountCodeData.PricePay;
        obFactorDiscount.DiscountCode = obDiscountCodeData.DiscountCode;

        model.onPresenterSaveDiscountFeatures(obFactorDiscount,obFactor);

        strPaymentUrl = dataPaymentInfo.PaymentUrl;
        strForSendPaymentImageUrl=dataPaymentInfo.UrlPayReceipt;

        // A flag of 0 hides a button and any other value shows it; for example, HasPayCart 0 gives
        // GONE and 1 gives VISIBLE.
        int visibilityPayOnline = (dataPaymentInfo.HasPayOnline == 0 ? View.GONE : View.VISIBLE);
        int visibilityAtHome = (dataPaymentInfo.HasPayAtHome == 0 ? View.GONE : View.VISIBLE);
        int visibilityCartPayment = (dataPaymentInfo.HasPayCart == 0 ? View.GONE : View.VISIBLE);

        int visibilityDiscount = View.GONE;

        // IsPay 1 shows the paid dialog and hides all four sections. Otherwise the toolbar shows
        // the delete icon and the discount section is shown.
        if (dataPaymentInfo.IsPay == 1) {
            makeOrderPayedDialog();
            visibilityAtHome = View.GONE;
            visibilityPayOnline = View.GONE;
            visibilityDiscount = View.GONE;
            visibilityCartPayment = View.GONE;
        } else {
            view.onPresenterSetToolbar(MenuIcon.DELETE);
            visibilityDiscount = View.VISIBLE; //کد تخفیف
        }

        view.onPresenterSetDescription(dataPaymentInfo.PayDescription);
        view.onPresenterSetPaymentMethodButtonsVisibility(visibilityAtHome,visibilityCartPayment,visibilityPayOnline,visibilityDiscount);
        setFactorData();
    }

    private void setFactorData(){
        // Cash-back info starts visible only for a user with an active cash-back, and is hidden
        // again below once a code is applied.
        int discountInfoVisibility = (hasUserDiscount()?View.VISIBLE:View.GONE);
        int discountRowVisibility;
        int discountDrawableId;
        boolean isEnableDiscountEdt;
        int discountButtonIcon;
        // An empty code means none is applied: the row is hidden and the field is editable with a
        // done icon. Otherwise the row shows, the field is locked, and the close icon marks the
        // button as remove. DiscountCode must not be null here.
        if (obDiscountCodeData.DiscountCode.equals("")) {
            isDiscountAdded=false;
            discountRowVisibility = View.GONE;
            discountDrawableId = R.drawable.shape_button_positive;
            isEnableDiscountEdt = true;
            discountButtonIcon = R.drawable.ic_done_white;
        } else {
            isDiscountAdded=true;
            discountRowVisibility = View.VISIBLE;
            discountDrawableId = R.drawable.shape_button_negative;
            isEnableDiscountEdt = false;
            discountButtonIcon = R.drawable.ic_close_white;

            discountInfoVisibility=View.GONE;
        }

        // Each amount goes through func.spacer as decimal text and gets the currency string,
        // passed in the order pay, discount, total.
        view.onPresenterSetMoneyValues(
                func.spacer(obDiscountCodeData.PricePay + "") + " " + activity.getString(R.string.action_currency),
                func.spacer(obDiscountCodeData.PriceDiscount + "") + " " + activity.getString(R.string.action_currency),
                func.spacer(obDiscountCodeData.PriceAll + "") + " " + activity.getString(R.string.action_currency));

        view.onPresenterSetDiscountValues(discountRowVisibility,discountDrawableId,isEnableDiscountEdt,discountButtonIcon,obDiscountCodeData,discountInfoVisibility);

    }

    /**
     * Archive, clear data, delete all temp files, release G.paymentFactor, then go to the main
     * screen.
     */
    private void factorPaymentSpecified() {
        model.onPresenterArchiveFactor(obFactor);
        model.onPresenterClearFactorData(obFactor);
        model.onPresenterDeleteTempFiles(DeleteFiles.all);
        G.paymentFactor=null;
        view.onPresenterNavigateUser(Frag.MAIN);
    }

    private boolean hasUserDiscount(){
        if(user==null)
            return false;

        // Both conditions are needed; for example, ActiveCashBack "1" with CashBack 0 gives false.
        if(user.ActiveCashBack.equals("1") && user.CashBack>0)
            return true;
        else
            return false;
    }

    /**
     * Only the empty string is rejected, so input made only of spaces passes to the server.
     */
    private boolean verifyDiscountCode(String value){
        if(value.equals(""))
            return false;
        return true;
    }

     ///events///
    @Override
    public void onViewOnPayOnlineClicked(){
        // The amount sent is the factor's pricepayment, the sum the payment screen shows.
        long pricePay = obFactor.pricepayment;
        func.log("a: "+pricePay);
        // For factor id 25 and pricepayment 120000, this gives strPaymentUrl followed by
        // "?IdFactor=25&PricePay=120000". The base URL is used as received from payment info, so
        // it must already be loaded.
        String url = strPaymentUrl + "?IdFactor=" + obFactor.factorid + "&PricePay=" + pricePay;
        view.onPresenterOpenBrowserForPayment(url);
    }

    @Override
    public void onViewOnDiscountButtonClicked(EditText discountEdit) {
        // The same button toggles: with a code applied it removes the held code and ignores the
        // field; otherwise it applies the typed text.
        if(isDiscountAdded)
            requestServerDeleteDiscountCode(obDiscountCodeData.DiscountCode);
        else{
            String inputDiscount=discountEdit.getText().toString();
            if(verifyDiscountCode(inputDiscount))
                requestServerDiscountCode(inputDiscount);
            else
                view.onPresenterShowMessage(activity.getString(R.string.error_empty_input));
        }
    }

    @Override
    public void onViewGetPaymentInfo() {
        requestServerGetPaymentInfo();
    }

    @Override
    public void onViewSetPaymentMethod(String paymentMethod) {
        requestServerUpdatePaymentMethod(paymentMethod);
    }

    @Override
    public void onViewOnResumeConditions() {
        // Each resume fetches payment info again, and the screen is redrawn from the server's
        // answer.
        requestServerGetPaymentInfo();
    }

    @Override
    public void onViewSendBillImage() {
        view.onPresenterSendBillImage(strForSendPaymentImageUrl);
    }

    @Override
    public void onFragmentShowed() {
        // Resends the recorded request with its stored argument. The reset after the call also
        // clears a code that the call set again while still offline, so each recorded request gets
        // one resend here.
        if (initial_service == askGetPaymentInfo_service) {
            requestServerGetPaymentInfo();
            initial_service = 0;
        } else  if (initial_service == askDiscountCode_service) {
            requestServerDiscountCode(discountCode);
            initial_service = 0;
        } else if (initial_service == askDeleteDiscountCode_service) {
            requestServerDeleteDiscountCode(deleteDiscountCode);
            initial_service = 0;
        }  else  if (initial_service == askUpdatePaymentCode_service) {
            requestServerUpdatePaymentMethod(paymentMethod);
            initial_service = 0;
        }
    }

    @Override
    public void onViewEndPayedFactor() {
        view.onPresenterSetToolbar(MenuIcon.NOTHING);
        // Only the app's current factor is archived and cleared here; for any other factor the
        // user just goes back.
        if(isInProcessFactorTheSameAsAppCurrentFactor)
            factorPaymentSpecified();
        else
            view.onPresenterNavigateUser(Frag.BACK_PRESSED);
    }

    @Override
    public void onViewCheckLotteryStatus() {
        // index 14 of local storage holds the lottery status
        String lotteryUrl=func.loadFromLocalStorage().get(14);
        // A non-empty stored value shows the lottery button and is passed to the view as its URL.
        if (!lotteryUrl.equals(""))
            view.onPresenterSetLotteryButton(lotteryUrl);
    }
}
