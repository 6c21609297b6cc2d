/*
 * Runs the home screen. It loads home data and user info over Rx and keeps every product it
 * receives, so a later product click can find that product's children by Parent. Requests made
 * while offline are recorded as bit flags in initial_service, and onFragmentShowed replays them.
 * Clicks on products and slider items are routed to other screens or the browser. onCreate must
 * run before any request, because it sets the callbacks and helper functions.
 */
package ir.fentetia.inbook.Presenters;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.HomeComponents;
import ir.fentetia.inbook.Interfaces.OnCallBackRetrofitRx;
import ir.fentetia.inbook.MainActivity;
import ir.fentetia.inbook.Models.Pojo.ObGetHome;
import ir.fentetia.inbook.Models.Pojo.ObProduct;
import ir.fentetia.inbook.Models.Pojo.ObSlider;
import ir.fentetia.inbook.Models.Pojo.ObUserInfo;
import ir.fentetia.inbook.Models.Pojo.User;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.Frag;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class HomePresenter implements HomeComponents.PresenterOpsFromView {

    // view
    HomeComponents.ViewOpsFromPresenter view;

    // activity
    private AppCompatActivity activity;

    // functions
    private Functions func;

    // retrofit
    private OnCallBackRetrofitRx onCallBackRetrofitRx;

    // variables
    private List<ObProduct> allProducts = new ArrayList<>();

    /**
     * initial_service holds the requests to replay in onFragmentShowed; 0 means none.
     */
    public int initial_service = 0;
    /**
     * The two service codes are separate bits, 1 and 2, so initial_service can hold both at once
     * as 3.
     */
    public int GetHome_service = 1;
    public int GetUser_service = 2;

    public HomePresenter(HomeComponents.ViewOpsFromPresenter view) {
        this.view = view;
    }

    public void onCreate(AppCompatActivity activity){
        this.activity = activity;
        onCallBackRetrofitRx = G.get(activity).getComponents().provideRetrofitCallBack();
        func = G.get(activity).getComponents().provideFunctions();
    }

    /**
     * This method does not check the network or turn on progress; callers do both first.
     */
    public void requestServerGetHome(){
        onCallBackRetrofitRx.askGetHome()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ObGetHome>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Timber.i("onSubscribe : " + d.isDisposed());
                    }
                    @Override
                    public void onNext(ObGetHome ob) {
                        Timber.i("GetHome code: " + ob.code + " " + ob.message);
                        if(ob.code != 200){
                            view.onPresenterShowMessage(ob.message);
                        }else {
                            // The full list is stored before filtering, so children at every level
                            // stay findable when a product is clicked later.
                            allProducts.addAll(ob.data.Product);
                            // keep only the top-level products
                            List<ObProduct> products = findProducts(ob.data.Product, 0);
                            // The response's product list is replaced by its top-level entries
                            // (Parent 0) before the view gets it.
                            ob.data.Product = products;
                            view.onPresenterSetData(ob);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // An error hides progress and logs the cause. No message is shown to the
                        // user.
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

    private void requestServerGetUserInfo(){
        List<String> list_user = func.loadFromLocalStorage();
        // The token is at index 1 of the stored user list.
        String Token = list_user.get(1);
        // Without a stored token no request is made, no callback runs and no progress is shown.
        if(Token != null && !Token.isEmpty()) {
            view.onPresenterSetProgress(true);
            onCallBackRetrofitRx.askGetUserInfo(Token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ObUserInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Timber.i("onSubscribe : %s", d.isDisposed());
                        }

                        @Override
                        public void onNext(ObUserInfo ob) {
                            Timber.i("GetUserInfo code: " + ob.code + " " + ob.message);
                            if (ob.code != 200) {
                                view.onPresenterShowMessage(ob.message);
                            } else {
                                User user = ob.data.User;
                                // The message box appears only when ActiveCashBack is "1" and
                                // CashBack is positive. For example, "1" with CashBack 0 shows
                                // nothing. The text is built from FullName, CashBack, DiscountCode
                                // and ToDateCashBack.
                                boolean is_activated = user.ActiveCashBack.equals("1");
                                if(is_activated && user.CashBack > 0) {
                                    String content = "کاربر " + user.FullName + " عزیز" + " " +
                                            "،" + " " + "مبلغ " + user.CashBack + " " + "تومان" + " " +
                                            "اعتبار نقدی به صورت کد تخفیف " + user.DiscountCode +
                                            " " + "تا " + user.ToDateCashBack + " " +
                                            "برای شما فعال می باشد.";
                                    view.onPresenterSetMessageBox(content);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.onPresenterSetProgress(false);
                            Timber.i("onError : %s", e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            view.onPresenterSetProgress(false);
                            Timber.i("onComplete");
                        }
                    });
        }
    }

    /**
     * Does a linear scan and returns a new list of the products whose Parent equals parent_id, in
     * input order, or an empty list if none match. For example, products with Parent 0, 5 and 0,
     * searched with 0, give the first and the third.
     */
    private List<ObProduct> findProducts(Iterable<ObProduct> list, int parent_id) {
        List<ObProduct> products = new ArrayList<>();
        for (ObProduct product : list) {
            if(parent_id == product.Parent) {
                products.add(product);
            }
        }
        return products;
    }

    @Override
    public void onViewRequestServer(ir.fentetia.inbook.Utility.Thread thread) {
        // TH_GET_HOME maps to code 1, and any other thread value maps to code 2.
        int service = thread == ir.fentetia.inbook.Utility.Thread.TH_GET_HOME ? GetHome_service : GetUser_service;
        if(func.isNetworkAvailable()){
            switch (thread){
                case TH_GET_HOME :
                    // Progress is turned on here only for the home request. The user-info request
                    // turns it on itself, and only when a token exists.
                    view.onPresenterSetProgress(true);
                    requestServerGetHome();
                    break;
                case TH_GET_USER_INFO :
                    requestServerGetUserInfo();
                    break;
            }
        }else {
            // Offline, each request is kept (the services are bit flags) for onFragmentShowed to
            // replay, and the warning screen is shown once for all of them.
            if (initial_service == 0)
                view.onPresenterNavigateUser(Frag.WARNING_INTERNET,null);
            // For example, home then user info requested while offline: the first call sees 0,
            // opens the warning screen and stores 1; the second skips navigation and stores 1|2 =
            // 3.
            initial_service |= service;
        }
    }

    @Override
    public void onViewProductClicked(ObProduct product) {
        // Kind 0 opens the store with the product's children. Kinds 1 to 3 open the product
        // screen. Any other Kind does nothing.
        switch (product.Kind) {
            case 0:
                // show the products whose parent is the clicked one
                List<ObProduct> products = findProducts(allProducts, product.IdProduct);
                if(products.size() > 0) {
                    // The children are passed to the store through a static field on MainActivity,
                    // set before navigating.
                    MainActivity.selectedDecorativeProductsList = products;
                    view.onPresenterNavigateUser(Frag.STORE,product);
                }else {
                    view.onPresenterShowMessage(activity.getString(R.string.error_this_product_not_available));
                }
                break;
            case 1:
                view.onPresenterNavigateUser(Frag.PRODUCTS,product);
                break;
            case 2:
                view.onPresenterNavigateUser(Frag.PRODUCTS,product);
                break;
            case 3:
                view.onPresenterNavigateUser(Frag.PRODUCTS,product);
                break;
        }
    }

    @Override
    public void onViewSetBasketStatus() {
        // A count of zero or less leaves the basket badge as it is.
        if(G.currentFactor.itemnumber > 0) {
            view.onPresenterSetBasket(G.currentFactor.itemnumber);
        }
    }

    @Override
    public void onFragmentShowed() {
        // The pending flags are copied and cleared before the requests are replayed. For example,
        // a pending value of 3 runs both the home and the user-info requests.
        int pending = initial_service;
        initial_service = 0;
        if((pending & GetHome_service) != 0){
            view.onPresenterSetProgress(true);
            requestServerGetHome();
        }
        if((pending & GetUser_service) != 0){
            view.onPresenterSetProgress(true);
            requestServerGetUserInfo();
        }
    }

    @Override
    public void onViewSliderClicked(ObSlider slider) {
        // A slider with a null link is ignored.
        if(slider.LinkUrl != null) {
            view.onPresenterOpenBrowser(slider.LinkUrl);
        }
    }
}
