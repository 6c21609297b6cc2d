/*
 * Runs the order-review screen. onCreate sets up the model, network callbacks and helper
 * functions, reads the user token from local storage and checks whether the profile is filled in.
 * The view asks for items and delivery info, which the model returns for G.currentFactor. A submit
 * click builds the JSON for the order and its items and sends it over Rx. On success the model
 * gets the server's IdFactor and the user is sent to the upload screen. A submit made while
 * offline leaves initial_service set, so onFragmentShowed can resend it. onCreate must run before
 * any other call, because it sets every collaborator except the view.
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
import ir.fentetia.inbook.Interfaces.Components.mvp.FactorComponents;
import ir.fentetia.inbook.Interfaces.OnCallBackRetrofitRx;
import ir.fentetia.inbook.Models.Database.tbl_address;
import ir.fentetia.inbook.Models.FactorModel;
import ir.fentetia.inbook.Models.Pojo.ObFactorPreview;
import ir.fentetia.inbook.Models.Pojo.ObInBookDialog;
import ir.fentetia.inbook.Models.Pojo.ObRegisterFactor;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.Click;
import ir.fentetia.inbook.Utility.DialogTag;
import ir.fentetia.inbook.Utility.Frag;
import ir.fentetia.inbook.Utility.InBookDialogKind;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class FactorPresenter implements
        FactorComponents.PresenterOpsFromView,
        FactorComponents.PresenterOpsFromModel {

    // view
    FactorComponents.ViewOpsFromPresenter view;

    // model
    FactorModel model;

    // activity
    private Activity activity;

    // functions
    private Functions func;

    // retrofit
    private OnCallBackRetrofitRx onCallBackRetrofitRx;

    // request
    private String Token = "";
    /**
     * initial_service records a request waiting to be replayed; 0 means none. onFragmentShowed
     * sends the request again only when this equals getServerData_service.
     */
    public int initial_service = 0;
    /**
     * Code stored in initial_service for the register request. It is the only service this
     * presenter replays.
     */
    public int getServerData_service = 1;

    /**
     * Only the view is kept here. The model, functions, callbacks and token are all null until
     * onCreate runs.
     */
    public FactorPresenter(FactorComponents.ViewOpsFromPresenter view) {
        this.view = view;
    }

    public void onCreate(AppCompatActivity activity){
        this.activity = activity;
        model = new FactorModel(activity);
        model.setPresenter(this);
        onCallBackRetrofitRx = G.get(activity).getComponents().provideRetrofitCallBack();
        func = G.get(activity).getComponents().provideFunctions();
        // Index 1 of the stored user list is the token. makeCompleteProfile reads the same list
        // again, at indexes 3 and 8.
        List<String> list_user = func.loadFromLocalStorage();
        Token = list_user.get(1);

        // The profile check runs as the screen is created, so the completion dialog can appear as
        // soon as it opens.
        makeCompleteProfile();
    }

    private void requestServerRegisterFactor(){
        // The flag is set before the network check. When offline it stays at 1 for
        // onFragmentShowed. When online it is cleared right after subscribing.
        initial_service = getServerData_service;
        if(func.isNetworkAvailable()){
            view.onPresenterSetProgress(true);
            // Both JSON payloads are built on the calling thread, before the request, from the
            // model's current order data and the token read in onCreate.
            JSONObject factor = model.onPresenterMakeFactorJson(Token);
            JSONArray items = model.onPresenterMakeFactorItemsJsonArray();
            func.log("factor: " + factor);
            func.log("items: " + items);
            // The request runs on the io scheduler and its results arrive on the main thread, so
            // every view call below happens on the UI thread.
            onCallBackRetrofitRx.askRegisterFactor(factor,items)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ObRegisterFactor>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Timber.i("onSubscribe : " + d.isDisposed());
                        }
                        @Override
                        public void onNext(ObRegisterFactor ob) {
                            Timber.i("GetHome code: " + ob.code + " " + ob.message);
                            // A non-200 code shows the server's message and skips navigation. The
                            // progress indicator is still hidden afterwards by onComplete.
                            if(ob.code != 200){
                                view.onPresenterShowMessage(ob.message);
                            }else {
                                // The model is given the new order id before navigation, so it is
                                // recorded before the upload screen opens.
                                model.onPresenterFactorSubmit(ob.data.IdFactor);
                                view.onPresenterNavigateUser(Frag.UPLOAD);
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            // Progress is hidden on both the error and completion paths. An error
                            // also tells the user the order was not sent.
                            view.onPresenterSetProgress(false);
                            view.onPresenterShowMessage(activity.getString(R.string.error_retrofit));
                            Timber.i("onError : " + e.getMessage());
                        }
                        @Override
                        public void onComplete() {
                            view.onPresenterSetProgress(false);
                            Timber.i("onComplete");
                        }
                    });
            // This runs as soon as the request is subscribed, not when the response comes back.
            initial_service = 0;
        }else {
            // No request is made, and initial_service keeps the value 1 set above.
            view.onShowNetworkError();
        }
    }

    /**
     * The profile counts as incomplete only when both email (index 8) and codemelli (index 3) are
     * empty. For example, email "" with codemelli "123" counts as complete, and no dialog is
     * shown.
     */
    private void makeCompleteProfile() {
        boolean profile_completed = false;
        List<String> list_user = func.loadFromLocalStorage();
        String email = list_user.get(8);
        String codemelli = list_user.get(3);
        if(email.isEmpty() && codemelli.isEmpty()){
            profile_completed = false;
        }else {
            profile_completed = true;
        }

        if(!profile_completed) {
            ObInBookDialog obDialog = new ObInBookDialog();
            obDialog.isTitleVisible = false;
            obDialog.content = activity.getString(R.string.hint_profile_completion_for_goods);
            obDialog.isCancelable = true;
            // The positive button has kind DO_THING. InBookDialogPresenter turns that into
            // DO_SOMETHING_POSITIVE for its view, while the negative CLOSE button just closes the
            // dialog.
            obDialog.tag = DialogTag.COMPLETE_PROFILE;
            obDialog.isPositiveVisible = true;
            obDialog.positive = activity.getString(R.string.action_complete_profile);
            obDialog.kindPositive = InBookDialogKind.DO_THING;
            obDialog.isNegativeVisible = true;
            obDialog.negative = activity.getString(R.string.action_close);
            obDialog.kindNegative = InBookDialogKind.CLOSE;
            view.onPresenterOpenDialog(obDialog);
        }
    }

    // Dialog Message
    @Override
    public void makeVpnDisconnectDialog(){
        // Dialog
        ObInBookDialog obDialog = new ObInBookDialog();
        // This dialog has a positive DO_THING button and a normal CLOSE button, and no negative
        // button. Pressing the normal button only closes the dialog.
        obDialog.isTitleVisible = false;
        obDialog.content = activity.getString(R.string.hint_disconnect_vpn);
        obDialog.isCancelable = true;
        obDialog.tag = DialogTag.VPN;
        obDialog.isPositiveVisible = true;
        obDialog.positive = activity.getString(R.string.action_confirm_delivery_info_and_continue);
        obDialog.kindPositive = InBookDialogKind.DO_THING;
        obDialog.isNormalVisible = true;
        obDialog.normal = activity.getString(R.string.action_go_turn_vpn_off);
        obDialog.kindNormal = InBookDialogKind.CLOSE;
        view.onPresenterOpenDialog(obDialog);
    }

    @Override
    public void onViewGetFactorItems() {
        // A null list shows the empty-order message. A non-null list, even an empty one, goes to
        // the view.
        List<ObFactorPreview> list = model.onPresenterGetFactorPreviewItems(G.currentFactor);
        if(list != null) {
            view.onPresenterSetFactorPreviewItems(list);
        }else {
            view.onPresenterShowMessage(activity.getString(R.string.error_empty_factor));
        }
    }

    @Override
    public void onViewGetDeliveryInfo() {
        // A null address for the current order shows the invalid-address message instead of the
        // delivery info.
        tbl_address ad = model.onPresenterGetDeliveryInfo(G.currentFactor);
        if(ad != null) {
            view.onPresenterSetDeliveryInfo(ad);
        }else {
            view.onPresenterShowMessage(activity.getString(R.string.error_not_valid_address));
        }
    }

    @Override
    public void onViewButtonClicked(Click click_type) {
        // Only SUBMIT is handled; every other click type is ignored.
        switch (click_type){
            case SUBMIT:
                requestServerRegisterFactor();
            break;
        }
    }

    @Override
    public void onFragmentShowed() {
        // A resend happens only when an earlier submit left the flag at 1, and the flag is reset
        // to 0 afterwards.
        if(initial_service == getServerData_service){
            requestServerRegisterFactor();
            initial_service = 0;
        }
    }
}
