/*
 * Loads and updates a user's customer-club data from the server. The calls cover base info with
 * config and user, user info as a fallback, a score-to-cashback exchange, and the referral
 * activity log. Each request uses the token read in onCreate, so onCreate must run first. Each
 * checks connectivity, shows progress, runs on the io scheduler and delivers results on the main
 * thread. Any response code other than 200 shows the server's message, and a shared flag lets
 * onFragmentShowed retry base info.
 */
package ir.fentetia.inbook.Presenters;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.CustomerClubComponents;
import ir.fentetia.inbook.Interfaces.OnCallBackRetrofitRx;
import ir.fentetia.inbook.Models.Pojo.ObExchangeScoreToCashback;
import ir.fentetia.inbook.Models.Pojo.ObGetBaseInfo;
import ir.fentetia.inbook.Models.Pojo.ObGetBaseInfoDataConfig;
import ir.fentetia.inbook.Models.Pojo.ObReferrerInfoData;
import ir.fentetia.inbook.Models.Pojo.ObUserInfo;
import ir.fentetia.inbook.Models.Pojo.User;

import java.util.List;

import timber.log.Timber;

public class CustomerClubPresenter implements CustomerClubComponents.PresenterOpsFromView
{


    /**
     * Source of the Rx observables for every server call, obtained in onCreate.
     */
    private OnCallBackRetrofitRx onCallBackRetrofitRx;
    private Functions func;
    /**
     * Sent with every request and replaced in onCreate.
     */
    private String Token = "";
    CustomerClubComponents.ViewOpsFromPresenter view;
    AppCompatActivity activity;
    /**
     * Last user received from either base info or user info.
     */
    public User user;


    //Service
    public int initial_service = 0;
    /**
     * Value compared with initial_service. The flag holds this value while a request is pending or
     * unsent, and 0 otherwise.
     */
    public int getServerData_service = 1;


    //data Server
    public ObGetBaseInfoDataConfig config;


    public CustomerClubPresenter(CustomerClubComponents.ViewOpsFromPresenter view)
    {
        this.view = view;
    }

    public void onCreate(AppCompatActivity activity)
    {
        this.activity = activity;
        onCallBackRetrofitRx = G.get(activity).getComponents().provideRetrofitCallBack();
        func = G.get(activity).getComponents().provideFunctions();
        // Entry 1 of the locally stored list is used as the request token.
        Token = func.loadFromLocalStorage().get(1);
    }


    @Override
    public void onFragmentShowed()
    {
        // This refetch runs only while the flag equals getServerData_service. Each request sets
        // the flag on entry and clears it once the request is dispatched, so a request made
        // offline stays pending until the screen shows again.
        if (initial_service == getServerData_service)
        {
            requestServerGetBaseInfo();
            initial_service = 0;
        }
    }


    /**
     * In this section we generate user's introduce activities and show it in view
     * @param data == user introduce records
     */
    private void generateReferrerActivities(List<String> data)
    {
        // Each record is followed by a newline. Records "a" and "b" yield "a\nb\n", and an empty
        // list yields an empty string.
        StringBuilder activities = new StringBuilder();
        for (String record : data)
        {
            activities.append(record).append("\n");
        }
        view.onShowReferrerActivities(activities.toString());
    }


    public void requestServerGetBaseInfo()
    {
        // Set before the network check, so an offline call leaves a retry pending for
        // onFragmentShowed.
        initial_service = getServerData_service;
        if (func.isNetworkAvailable())
        {
            view.onPresenterSetProgress(true);
            // The request runs on the io scheduler and its callbacks on the main thread, so the
            // observer can update the view directly.
            onCallBackRetrofitRx.askGetBaseInfo(Token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ObGetBaseInfo>()
                    {
                        @Override
                        public void onSubscribe(Disposable d)
                        {
                            Timber.i("onSubscribe : %s", d.isDisposed());
                        }

                        @Override
                        public void onNext(ObGetBaseInfo value)
                        {
                            Timber.i("GetBaseInfo code: " + value.code + " " + value.message);
                            // A 200 response with a null user falls back to
                            // requestServerGetUserInfo to fetch the user separately. Config is
                            // stored either way.
                            if (value.code == 200)
                            {
                                config = value.data.Config;
                                user = value.data.User;
                                if (user != null)
                                    view.onCustomersClubDataLoaded(user);
                                else
                                    requestServerGetUserInfo();
                            } else
                                view.onPresenterShowMessage(value.message);
                        }

                        @Override
                        public void onError(Throwable e)
                        {
                            // Errors are only logged. The view gets no message; only the progress
                            // is hidden.
                            view.onPresenterSetProgress(false);
                            Timber.i("onError : %s", e.getMessage());
                        }

                        @Override
                        public void onComplete()
                        {
                            view.onPresenterSetProgress(false);
                            Timber.i("onComplete");
                        }
                    });
            // Reached right after subscribing, not after the response. A dispatched request
            // therefore clears the retry flag even if it later fails.
            initial_service = 0;
        }
        else
            view.onShowNetworkError();
    }


    private void requestServerGetUserInfo()
    {
        // Uses the same retry flag as base info. onFragmentShowed retries base info, which leads
        // back here only if the user is still null.
        initial_service = getServerData_service;
        if (func.isNetworkAvailable())
        {
            view.onPresenterSetProgress(true);

            onCallBackRetrofitRx.askGetUserInfo(Token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ObUserInfo>()
                    {
                        @Override
                        public void onSubscribe(Disposable d)
                        {
                            Timber.i("onSubscribe : %s", d.isDisposed());
                        }

                        @Override
                        public void onNext(ObUserInfo value)
                        {
                            Timber.i("GetUserInfo code: " + value.code + " " + value.message);
                            if (value.code == 200)
                            {
                                // Replaces the user that base info left null and hands it to the
                                // view.
                                user = value.data.User;
                                view.onCustomersClubDataLoaded(user);
                            }else
                                view.onPresenterShowMessage(value.message);

                        }

                        @Override
                        public void onError(Throwable e)
                        {
                            view.onPresenterSetProgress(false);
                            Timber.i("onError : %s", e.getMessage());
                        }

                        @Override
                        public void onComplete()
                        {
                            view.onPresenterSetProgress(false);
                            Timber.i("onComplete");
                        }
                    });
            initial_service = 0;
        }
        else
            view.onShowNetworkError();
    }

    /**
     * exchange score to cash value
     */
    public void requestServerExchangeScoreToCashValue()
    {
        // Same flag handling as the other requests: an offline call leaves a base-info retry
        // pending.
        initial_service = getServerData_service;
        if (func.isNetworkAvailable())
        {
            view.onPresenterSetProgress(true);
            onCallBackRetrofitRx.askExchangeScoreToCashback(Token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ObExchangeScoreToCashback>()
                    {
                        @Override
                        public void onSubscribe(Disposable d)
                        {
                            Timber.i("onSubscribe : %s", d.isDisposed());
                        }

                        @Override
                        public void onNext(ObExchangeScoreToCashback value)
                        {
                            Timber.i("GetUserInfo code: " + value.code + " " + value.message);
                            if (value.code == 200)
                            {
                                // After a successful exchange, base info is fetched again so the
                                // view receives the updated user data.
                                view.onPresenterSetProgress(true);
                                requestServerGetBaseInfo();
                            }
                            else
                                view.onPresenterShowMessage(value.message);
                            
                        }

                        @Override
                        public void onError(Throwable e)
                        {
                            view.onPresenterSetProgress(false);
                            Timber.i("onError : %s", e.getMessage());
                        }

                        @Override
                        public void onComplete()
                        {
                            view.onPresenterSetProgress(false);
                            Timber.i("onComplete");
                        }
                    });
            initial_service = 0;
        }
        else
            view.onShowNetworkError();
    }

    /**
     * retrieve user's  introduce code calculation
     */
    public void requestServerGetUserIntroduceCodeCalculation()
    {
        initial_service = getServerData_service;
        if (func.isNetworkAvailable())
        {
            view.onPresenterSetProgress(true);
            onCallBackRetrofitRx.askGetUserIntroduceCodeCalculation(Token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ObReferrerInfoData>()
                    {
                        @Override
                        public void onSubscribe(Disposable d)
                        {
                            Timber.i("onSubscribe : %s", d.isDisposed());
                        }

                        @Override
                        public void onNext(ObReferrerInfoData value)
                        {
                            Timber.i("GetUserInfo code: " + value.code + " " + value.message);
                            // On 200 the records are joined into one text for the view. Other
                            // codes show the server's message.
                            if (value.code == 200)
                                generateReferrerActivities(value.data);

                            else
                                view.onPresenterShowMessage(value.message);

                        }

                        @Override
                        public void onError(Throwable e)
                        {
                            view.onPresenterSetProgress(false);
                            Timber.i("onError : %s", e.getMessage());
                        }

                        @Override
                        public void onComplete()
                        {
                            // Hides progress once this one-shot response completes; onError covers
                            // the failure path instead.
                            view.onPresenterSetProgress(false);
                            Timber.i("onComplete");
                        }
                    });
            initial_service = 0;
        }
        else
            view.onShowNetworkError();
    }
}
