/*
 * Presenter for the splash screen. On creation it has SplashModel seed the cities and reports back
 * when that is done. It then asks the server for base info, stores config values in G and local
 * storage, and checks the installed version. Finally it sends the user to a version warning or to
 * the step the current order has reached. Offline, the request is marked pending in
 * initial_service and the internet warning is shown; onFragmentShowed repeats the request later.
 * Server errors and failures still lead to routeByFactor, so the splash always moves on.
 */
package ir.fentetia.inbook.Presenters;

import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.SplashComponents;
import ir.fentetia.inbook.Interfaces.OnCallBackRetrofitRx;
import ir.fentetia.inbook.Models.Pojo.ObGetBaseInfo;
import ir.fentetia.inbook.Models.Pojo.ObGetBaseInfoDataConfig;
import ir.fentetia.inbook.Models.SplashModel;
import ir.fentetia.inbook.Utility.Frag;

import timber.log.Timber;

/**
 * Presenter for the splash: seeds the cities, asks the server's base info and keeps what later
 * screens read, warns of a newer version, then opens the step the open order has reached.
 */
public class SplashPresenter implements SplashComponents.PresenterOpsFromView, SplashComponents.PresenterOpsFromModel {

    private SplashComponents.ViewOpsFromPresenter view;
    private SplashModel model;
    private AppCompatActivity activity;
    private Functions func;
    private OnCallBackRetrofitRx onCallBackRetrofitRx;

    /**
     * initial_service names a request to replay in onFragmentShowed; 0 means none.
     */
    public int initial_service = 0;
    public int GetBaseInfo_service = 1;

    public SplashPresenter(SplashComponents.ViewOpsFromPresenter view) {
        this.view = view;
    }

    public void onCreate(AppCompatActivity activity) {
        this.activity = activity;
        onCallBackRetrofitRx = G.get(activity).getComponents().provideRetrofitCallBack();
        func = G.get(activity).getComponents().provideFunctions();
        model = new SplashModel(activity);
        // The presenter is set before the city seeding starts, so the model can call
        // onModelCityMakerDone when it finishes.
        model.setPresenter(this);
        model.onPresenterCityMaker();
    }

    @Override
    public void onModelCityMakerDone() {
        view.onPresenterCityMakerDone();
    }

    /**
     * Checking the order status means fetching base info first; routing happens only after the
     * response arrives.
     */
    @Override
    public void onViewCheckFactorStatus() {
        onViewAskServerForBaseInfo();
    }

    @Override
    public void onViewAskServerForBaseInfo() {
        // The request stays pending offline, so coming back from the warning asks again.
        initial_service = GetBaseInfo_service;
        if (func.isNetworkAvailable()) {
            view.onPresenterSetProgress(true);
            requestServerGetBaseInfo();
            initial_service = 0;
        } else {
            view.onPresenterNavigateUser(Frag.WARNING_INTERNET, "");
        }
    }

    private void requestServerGetBaseInfo() {
        // The token sits at index 1 of the stored list; it is sent even when empty.
        String token = func.loadFromLocalStorage().get(1);
        onCallBackRetrofitRx.askGetBaseInfo(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ObGetBaseInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Timber.i("onSubscribe : " + d.isDisposed());
                    }

                    @Override
                    public void onNext(ObGetBaseInfo ob) {
                        Timber.i("GetBaseInfo code: " + ob.code + " " + ob.message);
                        // If the code is not 200, the config is not applied and the version check
                        // is skipped, but the user is still routed by the order status.
                        if (ob.code != 200) {
                            view.onPresenterShowMessage(ob.message);
                            routeByFactor();
                            return;
                        }
                        ObGetBaseInfoDataConfig config = ob.data.Config;
                        // The list is replaced only when the server sends one; otherwise the
                        // previous contents of G.MethodFamiliar stay.
                        if (ob.data.MethodFamilar != null) {
                            G.MethodFamiliar.clear();
                            G.MethodFamiliar.addAll(ob.data.MethodFamilar);
                        }
                        // Editing is allowed only when both flags are 1. For example, IsEditable 1
                        // with IsEditableAndroid 0 gives false.
                        G.IsEditable = config.IsEditable == 1 && config.IsEditableAndroid == 1;
                        func.saveInLocalStorage("URL_RULES", valueOf(config.PrivacyPolicy));
                        func.saveInLocalStorage("URL_SUPPORT", valueOf(config.Support));
                        func.saveInLocalStorage("URL_FAQ", valueOf(config.Faq));
                        func.saveInLocalStorage("URL_LOTTERY", valueOf(config.lotteryUrl));
                        func.saveInLocalStorage("URL_RESERVE_ORDER", valueOf(config.ReserveUrl));

                        // The server version is compared with the installed versionCode. For
                        // example, 12 against 11 shows the update warning, which is forced when
                        // VerIsForce is 1. Routing by order is skipped in that case.
                        if (config.VersionAndroid > appVersion()) {
                            view.onPresenterSetProgress(false);
                            view.onPresenterNavigateUser(config.VerIsForce == 1 ? Frag.WARNING_FORCE_UPDATE : Frag.WARNING_UPDATE,
                                    valueOf(config.AndroidDownloadLink));
                        } else {
                            routeByFactor();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures still route by order status, so the app goes
                        // on without the base info.
                        view.onPresenterSetProgress(false);
                        Timber.i("onError : " + e.getMessage());
                        routeByFactor();
                    }

                    @Override
                    public void onComplete() {
                        Timber.i("onComplete");
                    }
                });
    }

    private static String valueOf(String s) {
        return s == null ? "" : s;
    }

    private int appVersion() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package can't be found, the version counts as 0, so any positive server
            // version triggers the update warning.
            return 0;
        }
    }

    /**
     * Opens the step the open order has reached: 1 in the basket, 2 registered and 3 uploading go
     * on uploading, 4 uploaded goes to payment; a new order starts clean on Home.
     */
    private void routeByFactor() {
        switch (G.currentFactor.status) {
            case 1:
                view.onPresenterNavigateUser(Frag.BASKET, "");
                break;
            case 2:
            case 3:
                view.onPresenterNavigateUser(Frag.UPLOAD, "");
                break;
            case 4:
                view.onPresenterNavigateUser(Frag.PAYMENT, "");
                break;
            default:
                // Status 0 and any value not listed above land here. The local database is cleared
                // before Home starts, so no leftovers from an earlier order remain.
                model.onPresenterClearDatabase();
                view.onPresenterNormalStart();
                break;
        }
    }

    @Override
    public void onFragmentShowed() {
        // The mark is cleared before asking again. onViewAskServerForBaseInfo checks the network
        // once more: still offline, it sets the mark again and shows the warning.
        if (initial_service == GetBaseInfo_service) {
            initial_service = 0;
            onViewAskServerForBaseInfo();
        }
    }
}
