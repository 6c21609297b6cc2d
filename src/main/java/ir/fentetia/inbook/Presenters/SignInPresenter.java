/*
 * Handles sign-in by mobile number: it validates and normalizes the typed number, posts it to the
 * login endpoint and tells the view when the server accepts it. onCreate must run first to set the
 * activity and the injected Retrofit and helper objects. onViewSignIn stores the number that
 * requestServerPostLogin later sends, and the initial_service marker lets onFragmentShowed resend
 * a login that found no network.
 */
package ir.fentetia.inbook.Presenters;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.SignInComponents;
import ir.fentetia.inbook.Interfaces.OnCallBackRetrofitRx;
import ir.fentetia.inbook.Models.Pojo.ObPostLogin;
import ir.fentetia.inbook.R;

import timber.log.Timber;

public class SignInPresenter implements SignInComponents.PresenterOpsFromView {

    private Functions func ;
    /**
     * The number given to onViewSignIn, "" until then, and sent as is by requestServerPostLogin.
     */
    private String strMobile = "" ;
    private Activity activity ;
    private OnCallBackRetrofitRx onCallBackRetrofitRx ;
    SignInComponents.ViewOpsFromPresenter view ;

    public SignInPresenter(SignInComponents.ViewOpsFromPresenter view){
        this.view = view ;
    }

    public void onCreate(AppCompatActivity activity) {
        this.activity     = activity ;
        this.onCallBackRetrofitRx   = G.get(activity).getComponents().provideRetrofitCallBack() ;
        this.func                   = G.get(activity).getComponents().provideFunctions() ;
    }

    /**
     * 0 means no pending login; PostLogin_service (1) means a login still has to be sent.
     */
    public int initial_service              = 0 ;
    public int PostLogin_service            = 1 ;

    public void onViewRequestServer(ir.fentetia.inbook.Utility.Thread thread) {
        // The marker is set first: with no network it stays at 1 for onFragmentShowed to replay,
        // and with network it is cleared right after the request starts.
        initial_service = PostLogin_service ;
        if (func.isNetworkAvailable()) {
            view.onPresenterSetProgress(true);
            switch (thread) {
                case TH_POST_LOGIN:
                    requestServerPostLogin();
                    initial_service = 0 ;
                    break;
            }
        } else {
            view.onShowNetworkError();
        }
    }

    public void requestServerPostLogin(){
        // Delivers on the main thread; code 200 reports completion to the view, and the progress
        // indicator is cleared in onError or onComplete.
        onCallBackRetrofitRx.askPostLogin(strMobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ObPostLogin>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        Timber.i("onSubscribe : "+d.isDisposed());
                    }

                    @Override
                    public void onNext(@NonNull ObPostLogin responseBody) {
                        Timber.i("GetHome code: " + responseBody.code + " " + responseBody.message);
                        if (responseBody.code == 200) {
                            view.onPresenterRequestDone();
                        } else {
                            view.onPresenterShowMessage(responseBody.message);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        view.onPresenterSetProgress(false);
                        Timber.i("onError : "+e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        view.onPresenterSetProgress(false);
                        Timber.i("onComplete");
                    }
                });
    }
    @Override
    public void onViewValidateMobile(String mobile) {
        // An 11-character number starting with 0 becomes 98 plus its remaining ten characters, and
        // a 10-character number starting with 9 gets 98 in front; both give 12 characters. Numbers
        // with any other first character pass unchanged, and only the length is checked, not that
        // every character is a digit.
        if (mobile.equals("")){
            view.onPresenterValidateError(activity.getString(R.string.error_empty_input));
        }
        else if (mobile.length()!=11 && mobile.length()!=10){
            view.onPresenterValidateError(activity.getString(R.string.error_invalid_count));
        }
        else {
            if (mobile.charAt(0)=='0'){
                mobile = "98"+mobile.substring(1);
            } else if (mobile.charAt(0)=='9'){
                mobile = "98"+mobile;
            }
            view.onPresenterValidateSuccess(mobile);
        }
    }

    @Override
    public void onViewSignIn(String strMobile) {
        this.strMobile = strMobile ;
        onViewRequestServer(ir.fentetia.inbook.Utility.Thread.TH_POST_LOGIN);
    }

    @Override
    public void onFragmentShowed() {
        // Unlike onViewRequestServer, the replay does not turn the progress indicator on before
        // sending.
        if (initial_service==PostLogin_service){
            requestServerPostLogin();
            initial_service = 0 ;
        }
    }
}
