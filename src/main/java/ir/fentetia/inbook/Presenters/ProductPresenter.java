/*
 * Presents a product screen: it loads details from the server for the ObProduct given to onCreate,
 * and turns view events into navigation, dialogs or browser opens. onCreate must run before any
 * other call, because it supplies the activity, the product, the model and the injected Retrofit
 * and helper objects that every other method uses. The initial_service marker remembers a
 * product-info request that could not be sent for lack of network, and onFragmentShowed sends it
 * when the fragment is shown again. Server results are delivered on the main thread and passed to
 * the view.
 */
package ir.fentetia.inbook.Presenters;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.ProductComponents;
import ir.fentetia.inbook.Interfaces.OnCallBackRetrofitRx;
import ir.fentetia.inbook.Models.Pojo.ObGetProductInfo;
import ir.fentetia.inbook.Models.Pojo.ObInBookDialog;
import ir.fentetia.inbook.Models.Pojo.ObItem;
import ir.fentetia.inbook.Models.Pojo.ObProduct;
import ir.fentetia.inbook.Models.Pojo.ObSlider;
import ir.fentetia.inbook.Models.ProductModel;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.DialogTag;
import ir.fentetia.inbook.Utility.Frag;
import ir.fentetia.inbook.Utility.InBookDialogKind;

import timber.log.Timber;

public class ProductPresenter implements ProductComponents.PresenterOpsFromView, ProductComponents.PresenterOpsFromModel {

    private Functions func ;
    private ObProduct product ;
    ProductComponents.ViewOpsFromPresenter view ;
    private AppCompatActivity activity ;
    ProductModel model ;
    private OnCallBackRetrofitRx onCallBackRetrofitRx ;

    public ProductPresenter(ProductComponents.ViewOpsFromPresenter view){
        this.view = view ;
    }

    public void onCreate(AppCompatActivity activity, ObProduct product) {
        this.activity     = activity ;
        this.product      = product ;
        // A fresh ProductModel is created per onCreate and given this presenter, so the model's
        // callbacks come back here.
        this.model        = new ProductModel(activity) ;
        this.model.setPresenter(this);
        this.onCallBackRetrofitRx   = G.get(activity).getComponents().provideRetrofitCallBack() ;
        this.func                   = G.get(activity).getComponents().provideFunctions() ;
    }

    /**
     * Pending-request marker: 0 means nothing to replay, and GetProductInfo_service (1) means the
     * product-info request still has to be sent.
     */
    public int initial_service              = 0 ;
    public int GetProductInfo_service       = 1 ;

    private void requestServerGetProductInfo(){
        // The call runs on the io scheduler and delivers on the main thread, so the view calls in
        // the callbacks happen on the UI thread. The progress indicator that callers turn on is
        // cleared only in onError or onComplete.
        onCallBackRetrofitRx.askGetProductInfo(product.IdProduct)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ObGetProductInfo>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        Timber.i("onSubscribe : "+d.isDisposed());
                    }

                    @Override
                    public void onNext(@NonNull ObGetProductInfo responseBody) {
                        Timber.i("GetProductInfo code: " + responseBody.code + " " + responseBody.message);
                        // Only code 200 counts as success; any other code shows the server's
                        // message instead of data.
                        if (responseBody.code == 200) {
                            view.onPresenterSetData(responseBody);
                        } else {
                            view.onPresenterShowMessage(responseBody.message);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        view.onPresenterSetProgress(false);
                        view.onPresenterShowMessage(activity.getString(R.string.error_retrofit));
                        Timber.i("onError : "+e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        view.onPresenterSetProgress(false);
                        Timber.i("onComplete");
                    }
                });
    }

    /**
     * Builds a dialog with no title and no negative button, showing the item's Text and the image
     * at its InfoUrl, with a single close button.
     */
    private void makeItemMoreInfoDialog(ObItem myItem){
        ObInBookDialog obInBookDialog = new ObInBookDialog() ;

        obInBookDialog.isTitleVisible = false ;

        obInBookDialog.tag            = DialogTag.ITEM_MORE_INFO;

        obInBookDialog.content        = myItem.Text;

        obInBookDialog.isMainImageVisible = true ;
        obInBookDialog.imageUrl       = myItem.InfoUrl ;

        obInBookDialog.isPositiveVisible = true ;
        obInBookDialog.positive       = activity.getString(R.string.action_close) ;
        obInBookDialog.kindPositive   = InBookDialogKind.CLOSE ;

        obInBookDialog.isNegativeVisible = false ;

        view.onPresenterOpenDialog(obInBookDialog);
    }

    @Override
    public void onViewRequestServer(ir.fentetia.inbook.Utility.Thread thread) {
        // The marker is set first, so with no network it stays at 1 and onFragmentShowed retries
        // after the internet warning screen. With network it is cleared right after the request
        // starts. Any other thread value sends nothing and leaves the marker at 1, so the next
        // onFragmentShowed fetches product info.
        initial_service = GetProductInfo_service ;
        if (func.isNetworkAvailable()) {
          switch (thread) {
              case TH_GET_PRODUCT_INFO:
                  view.onPresenterSetProgress(true);
                  requestServerGetProductInfo();
                  initial_service = 0 ;
                  break;
            }
        } else {
            view.onPresenterNavigateUser(Frag.WARNING_INTERNET,null);
        }
    }

    @Override
    public void onViewProductItemClicked(ObItem myItem, int productKind) {
        // An empty value at index 1 of local storage, the value ProfilePresenter reads as its
        // token, sends the user to sign-in. Otherwise the model's globals are reset and the
        // clicked item becomes current before navigating.
        if (func.loadFromLocalStorage().get(1).equals("")){
            view.onPresenterNavigateUser(Frag.SIGN_IN,null);
        } else {
            model.onClearGlobalVariables();
            model.onPresenterMakeCurrentItem(myItem, productKind);
            // productKind 0 opens the preview; any other kind goes to the album picker.
            if (productKind==0) {
                view.onPresenterNavigateUser(Frag.ITEM_PREVIEW,myItem);
            } else {
                view.onPresenterNavigateUser(Frag.PICKER_ALBUM,myItem);
            }
        }
    }

    @Override
    public void onFragmentShowed() {
        // Replays a request left pending by onViewRequestServer, then clears the marker so it runs
        // once.
        if (initial_service==GetProductInfo_service){
            view.onPresenterSetProgress(true);
            requestServerGetProductInfo();
            initial_service = 0 ;
        }
    }

    @Override
    public void onViewSliderClicked(ObSlider obSlider) {
        // A slider with a null LinkUrl does nothing when clicked.
        if (obSlider.LinkUrl!=null){
            view.onPresenterOpenBrowser(obSlider.LinkUrl);
        }
    }

    @Override
    public void onItemMoreInfoClicked(ObItem myItem) {
        makeItemMoreInfoDialog(myItem);
    }
}
