/*
 * Presenter for an about-us screen. onCreate gets the Functions helper and the Retrofit API from
 * the app components, then starts a load that fetches the data on an IO thread and hands the
 * content text, other-app list and contact-way list to the view on the main thread. If there is no
 * network at start, a pending marker stays set so that the next onFragmentShowed retries. Row
 * clicks from both adapters come back here and open links, the dialer or the store page.
 */
package ir.fentetia.inbook.Presenters;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.AboutUsComponents;
import ir.fentetia.inbook.Interfaces.OnCallBackRetrofitRx;
import ir.fentetia.inbook.Models.Pojo.ObAboutUsContactWays;
import ir.fentetia.inbook.Models.Pojo.ObAboutUsContent;
import ir.fentetia.inbook.Models.Pojo.ObAboutUsOtherApp;
import ir.fentetia.inbook.Models.Pojo.ObAboutsUs;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.MenuItems;
import ir.fentetia.inbook.Views.Adapters.AboutUsContactWaysAdapter;
import ir.fentetia.inbook.Views.Adapters.AboutUsOtherAppsAdapter;

import java.util.List;

import timber.log.Timber;

public class AboutUSPresenter implements AboutUsComponents.PresenterOpsFromView, AboutUsOtherAppsAdapter.OnAboutUsOtherAppsItemListener, AboutUsContactWaysAdapter.OnAboutUsContactWaysItemListener {

    /**
     * Holding getServerData_service means a load is still owed. 0 means nothing is pending.
     */
    public int initial_service = 0;
    /**
     * Marker value that initial_service holds while the first fetch is still owed;
     * onFragmentShowed compares against it.
     */
    public int getServerData_service = 1;
    AboutUsComponents.ViewOpsFromPresenter view;
    AboutUsOtherAppsAdapter otherAppsAdapter;
    AboutUsContactWaysAdapter contactWaysAdapter;
    private AppCompatActivity activity;
    private OnCallBackRetrofitRx onCallBackRetrofitRx;
    private Functions func;

    public AboutUSPresenter(AboutUsComponents.ViewOpsFromPresenter view) {
        this.view = view;
    }

    /**
     * Must run before any other method, because it sets activity, func and onCallBackRetrofitRx,
     * which every other path reads.
     */
    public void onCreate(AppCompatActivity activity) {
        this.activity = activity;
        func = G.get(activity).getComponents().provideFunctions();
        onCallBackRetrofitRx = G.get(activity).getComponents().provideRetrofitCallBack();
        getData();
    }

    private void getData() {
        // The fetch is marked pending first and only the network-available branch clears it, so
        // when offline it stays at getServerData_service for onFragmentShowed to retry.
        initial_service = getServerData_service;
        if (func.isNetworkAvailable()) {
            getServerData();
            initial_service = 0;
        } else {
            view.onShowNetworkError();
        }
    }

    @Override
    public void onFragmentShowed() {
        // Retries only a fetch that getData could not start; once initial_service is 0, later
        // showings do not fetch again.
        if (initial_service == getServerData_service) {
            getServerData();
            initial_service = 0;
        }
    }

    @Override
    public void onViewMenuItemClicked(MenuItems item) {
        // Only these three items are passed on to the view; any other MenuItems value is ignored.
        switch (item) {
            case Rules:
                view.onPresenterMenuItemClicked(item);
                break;
            case Supports:
                view.onPresenterMenuItemClicked(item);
                break;
            case Faq:
                view.onPresenterMenuItemClicked(item);
                break;
        }
    }


    private void getServerData() {
        // Progress is turned off again in onError or onComplete. The request runs on the IO
        // scheduler and results are observed on the main thread, so the view is updated from the
        // main thread.
        view.setProgress(true);
        onCallBackRetrofitRx.askAboutUs(activity.getString(R.string.hint_platform)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ObAboutsUs>() {
            @Override
            public void onSubscribe(Disposable d) {
                Timber.i("onSubscribe : " + d.isDisposed());
            }

            @Override
            public void onNext(ObAboutsUs obAboutsUs) {
                // Only code 200 fills the screen; any other code shows the server's message
                // instead.
                if (obAboutsUs.code == 200) {
                    showItems(obAboutsUs);
                } else {
                    view.onPresenterShowMessage(obAboutsUs.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                // RxJava ends a stream with either onError or onComplete, not both, so progress is
                // turned off here as well.
                view.setProgress(false);
                view.onPresenterShowMessage(activity.getString(R.string.error_retrofit));
                Timber.i("onError : " + e.getMessage());
            }

            @Override
            public void onComplete() {
                view.setProgress(false);
                Timber.i("onComplete");
            }
        });
    }

    private void showItems(ObAboutsUs obAboutsUs) {
        // Only the first AboutUs entry is used; the list needs at least one entry, or get(0)
        // throws.
        showContent(obAboutsUs.data.AboutUs.get(0));
        showOtherApps(obAboutsUs.data.OtherApp);
        showContactWays(obAboutsUs.data.ContactWays);
    }

    private void showContent(ObAboutUsContent content) {
        view.onPresenterSetAboutUsContent(content.getTextContent());
    }

    private void showOtherApps(List<ObAboutUsOtherApp> otherApps) {
        // An empty list shows nothing and leaves otherAppsAdapter unset.
        if (otherApps.size() > 0) {
            // Horizontal with reversed layout, so the first item is placed at the far end (the
            // right side in a left-to-right layout).
            LinearLayoutManager llm = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, true);
            llm.setReverseLayout(true);
            otherAppsAdapter = new AboutUsOtherAppsAdapter(otherApps, this, activity);
            view.onPresenterShowOtherAppsList(otherAppsAdapter, llm);
        }
    }

    private void showContactWays(List<ObAboutUsContactWays> list) {
        if (list.size() > 0) {
            LinearLayoutManager llm = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, true);
            llm.setReverseLayout(true);
            // Same pattern as showOtherApps: nothing is shown for an empty list.
            contactWaysAdapter = new AboutUsContactWaysAdapter(list, this, activity);
            view.onPresenterShowContactWaysList(contactWaysAdapter, llm);
        }
    }

    @Override
    public void onShowCaffeBazzarDialog() {
        // The network is checked before the app lookup, so an offline user gets the no-internet
        // message even when the store app is missing.
        if (func.isNetworkAvailable()) {
            if (isCaffeBazarAvailable()) {
                Intent intent = new Intent(Intent.ACTION_EDIT);
                // Opens the store app's details page for this app's package through its own URI
                // scheme, and setPackage limits the intent to that package.
                intent.setData(Uri.parse("bazaar://details?id=" + activity.getString(R.string.hint_package_ame)));
                intent.setPackage("com.farsitel.bazaar");
                activity.startActivity(intent);
            } else {
                view.onPresenterShowMessage(activity.getString(R.string.error_caffe_bazzar_app_not_found));
            }
        } else {
            view.onPresenterShowMessage(activity.getString(R.string.error_no_internet));
        }
    }


    private boolean isCaffeBazarAvailable() {
        boolean found;
        try {
            // getPackageInfo throws NameNotFoundException when no installed package has that name,
            // and that is the only way found becomes false.
            activity.getPackageManager().getPackageInfo(activity.getString(R.string.hint_caffe_bazzar_package_name), 0);
            found = true;
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        return found;
    }


    @Override
    public void onOtherAppsItemClicked(String link) {
        if (func.isNetworkAvailable()) {
            openLink(link);
        } else {
            view.onPresenterShowMessage(activity.getString(R.string.error_no_internet));
        }
    }

    @Override
    public void onContactWaysItemClicked(int id, String link) {
        // Contact way id 2 is dialed as a phone number with no network check; every other id is
        // opened as a web link and needs a connection.
        if (id == 2) {
            openDialNumber(link);
        } else {
            if (func.isNetworkAvailable()) {
                openLink(link);
            } else {
                view.onPresenterShowMessage(activity.getString(R.string.error_no_internet));
            }
        }
    }


    private void openDialNumber(String link) {
        String url;
        url = link;
        // Adds the tel: scheme only when it is missing, so 12345 becomes tel:12345 while tel:12345
        // stays as it is. ACTION_DIAL only fills in the dialer and does not place the call.
        if (!link.startsWith("tel:")) {
            url = "tel:" + link;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }

    private void openLink(String link) {
        // An empty link shows an error instead of starting an intent with no target.
        if (link.isEmpty()) {
            view.onPresenterShowMessage(activity.getString(R.string.error_no_link));
        } else {
            String url = link;
            if (!link.startsWith("http://") && !link.startsWith("https://")) {
                url = "http://" + link;
            }
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(browserIntent);
        }
    }


}
