/*
 * Presenter for the one-time code screen. It keeps the mobile number and the code between calls,
 * then sends either a verify request or a resend request through the Retrofit callback on an IO
 * thread and handles the answer on the main thread. A successful verify saves the token and
 * profile fields to local storage and tells the view it is done. When the device is offline the
 * wanted request is remembered in initial_service, and onFragmentShowed sends it again. onCreate
 * must run first, because it supplies the activity, the helpers and the Retrofit callback.
 */
package ir.fentetia.inbook.Presenters;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.SignVerifyComponents;
import ir.fentetia.inbook.Interfaces.OnCallBackRetrofitRx;
import ir.fentetia.inbook.Models.Pojo.ObPostResendCode;
import ir.fentetia.inbook.Models.Pojo.ObPostVerifyCode;
import ir.fentetia.inbook.Models.Pojo.ObPostVerifyCodeData;
import ir.fentetia.inbook.R;

import timber.log.Timber;

/**
 * Presenter for the one-time code screen: checks the code with the server, then keeps the token
 * and profile; also asks for a new code.
 */
public class SignVerifyPresenter implements SignVerifyComponents.PresenterOpsFromView {

    private SignVerifyComponents.ViewOpsFromPresenter view;
    private Activity activity;
    private Functions func;
    private OnCallBackRetrofitRx onCallBackRetrofitRx;
    /**
     * The last values the view passed are kept here, so that a replayed request sends the same
     * data.
     */
    private String strMobile = "";
    private String strVerifyCode = "";

    /**
     * initial_service holds the service waiting to be replayed, or 0 for none. It is compared
     * against the two codes below.
     */
    public int initial_service = 0;
    public int PostVerifyCode_service = 1;
    public int PostResendCode_service = 2;

    public SignVerifyPresenter(SignVerifyComponents.ViewOpsFromPresenter view) {
        this.view = view;
    }

    /**
     * The mobile number set here is the default until a request from the view replaces it.
     */
    public void onCreate(AppCompatActivity activity, String mobile) {
        this.activity = activity;
        this.strMobile = mobile;
        onCallBackRetrofitRx = G.get(activity).getComponents().provideRetrofitCallBack();
        func = G.get(activity).getComponents().provideFunctions();
    }

    @Override
    public void onViewValidateVerify(String verify) {
        // Only an exactly empty string fails; a code made of spaces is accepted.
        if (verify.equals(""))
            view.onPresenterValidateError(activity.getString(R.string.error_empty_input));
        else
            view.onPresenterValidateSuccess(verify);
    }

    @Override
    public void onViewRequestVerifyCode(String mobile, String verify) {
        strMobile = mobile;
        strVerifyCode = verify;
        request(PostVerifyCode_service);
    }

    @Override
    public void onViewRequestResendCode(String mobile) {
        strMobile = mobile;
        request(PostResendCode_service);
    }

    private void request(int service) {
        // Offline the request stays pending and is sent again when the screen shows again.
        initial_service = service;
        // Once the request has been sent, the pending mark is cleared; when offline it stays, so
        // onFragmentShowed can replay it.
        if (func.isNetworkAvailable()) {
            view.onPresenterSetProgress(true);
            send(service);
            initial_service = 0;
        } else {
            view.onShowNetworkError();
        }
    }

    /**
     * Any code other than PostVerifyCode_service is sent as a resend, including 0.
     */
    private void send(int service) {
        if (service == PostVerifyCode_service)
            requestServerPostVerifyCode();
        else
            requestServerPostResendCode();
    }

    private void requestServerPostVerifyCode() {
        onCallBackRetrofitRx.askPostVerifyCode(strMobile, strVerifyCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ObPostVerifyCode>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Timber.i("onSubscribe : " + d.isDisposed());
                    }

                    @Override
                    public void onNext(ObPostVerifyCode ob) {
                        Timber.i("PostVerifyCode code: " + ob.code + " " + ob.message);
                        // Only code 200 counts as success. Any other code just shows the server's
                        // message, and onComplete turns the progress off.
                        if (ob.code == 200) {
                            ObPostVerifyCodeData user = ob.data;
                            func.saveInLocalStorage("TOKEN", user.Token);
                            // valueOf turns a null field into "", so these keys hold an empty
                            // string rather than null when the server leaves a field out.
                            func.saveInLocalStorage("FULL_NAME", valueOf(user.FullName));
                            func.saveInLocalStorage("MOBILE", valueOf(user.Mobile));
                            func.saveInLocalStorage("BIRTHDAY", valueOf(user.Birthday));
                            func.saveInLocalStorage("HOW_KNOW_ABOUT_US", valueOf(user.HowKnowAboutUs));
                            func.saveInLocalStorage("AVATAR", valueOf(user.AvatarUrl));
                            func.saveInLocalStorage("USER_ID", valueOf(user.IdUser));
                            view.onPresenterRequestDone();
                        } else {
                            view.onPresenterShowMessage(ob.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure turns the progress off but shows the user nothing; the error
                        // only goes to the log.
                        view.onPresenterSetProgress(false);
                        Timber.i("onError : " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        view.onPresenterSetProgress(false);
                        Timber.i("onComplete");
                    }
                });
    }

    private void requestServerPostResendCode() {
        onCallBackRetrofitRx.askPostResendCode(strMobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ObPostResendCode>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Timber.i("onSubscribe : " + d.isDisposed());
                    }

                    @Override
                    public void onNext(ObPostResendCode ob) {
                        Timber.i("PostResendCode code: " + ob.code + " " + ob.message);
                        // The server's message is shown for every response code, success or not.
                        view.onPresenterShowMessage(ob.message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onPresenterSetProgress(false);
                        Timber.i("onError : " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        view.onPresenterSetProgress(false);
                        Timber.i("onComplete");
                    }
                });
    }

    private static String valueOf(String s) {
        return s == null ? "" : s;
    }

    @Override
    public void onFragmentShowed() {
        // The mark is cleared before sending, so the request is replayed only once. This path
        // sends without checking the network again, reusing the stored mobile number and code.
        if (initial_service != 0) {
            int service = initial_service;
            initial_service = 0;
            view.onPresenterSetProgress(true);
            send(service);
        }
    }
}
