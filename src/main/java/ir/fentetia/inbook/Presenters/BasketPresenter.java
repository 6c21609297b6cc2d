/*
 * Presenter for the basket screen. It reads and changes the basket through BasketModel and tells
 * the view what to show or where to navigate, and onCreate must run first because it builds the
 * model and fetches the helpers. Delete and description actions take two steps: the row click
 * stores the target item in a temp field and opens a dialog, and a later view callback applies the
 * change to that stored item. Returns from the preview screen and from the image picker are
 * handled in the hidden-state and onResume callbacks.
 */
package ir.fentetia.inbook.Presenters;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Engines.ImagePicker.FishBun;
import ir.fentetia.inbook.Interfaces.Components.mvp.BasketComponents;
import ir.fentetia.inbook.Interfaces.OnCallBackRetrofitRx;
import ir.fentetia.inbook.Models.BasketModel;
import ir.fentetia.inbook.Models.Database.tbl_item;
import ir.fentetia.inbook.Models.Pojo.ObInBookDialog;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.Click;
import ir.fentetia.inbook.Utility.DialogTag;
import ir.fentetia.inbook.Utility.Frag;
import ir.fentetia.inbook.Utility.InBookDialogKind;
import ir.fentetia.inbook.Views.Adapters.GlideAdapter;

import java.util.List;

public class BasketPresenter implements BasketComponents.PresenterOpsFromView, BasketComponents.PresenterOpsFromModel {

    BasketComponents.ViewOpsFromPresenter view;
    BasketModel model;
    private Activity activity;
    private OnCallBackRetrofitRx onCallBackRetrofitRx;
    private Functions func;
    /**
     * Set when the user leaves for the item preview, so that the next time this fragment becomes
     * visible it saves the current item and reloads the list and the total.
     */
    private boolean isGoForItemPreview = false;

    /**
     * Filled when a delete or remove-last dialog opens and read when it is confirmed; only one
     * pending delete is kept, so a second row click overwrites it.
     */
    private int tempItemPositionForDelete;
    private tbl_item tempItemForDelete;
    /**
     * Row whose description dialog is open; both the prefill and the save use it.
     */
    private tbl_item tempItemForEdit;

    public BasketPresenter(BasketComponents.ViewOpsFromPresenter view) {
        this.view = view;
    }

    public void onCreate(AppCompatActivity activity) {
        this.activity = activity;
        // The model is made here, once the activity is known.
        this.model = new BasketModel(activity);
        // The model calls back into this presenter, so the presenter is registered right after the
        // model is created.
        model.setPresenter(this);
        onCallBackRetrofitRx = G.get(activity).getComponents().provideRetrofitCallBack();
        this.func = G.get(activity).getComponents().provideFunctions();
    }

    //----------------------------------------------DIALOG_REGION----------------------------------------------//

    private void makeDeleteItemFromBasketDialog() {
        ObInBookDialog inBookDialog = new ObInBookDialog();
        inBookDialog.isTitleVisible = false;
        inBookDialog.content = activity.getString(R.string.hint_delete_product_from_basket);
        inBookDialog.isCancelable = true;
        inBookDialog.tag= DialogTag.DELETE;

        // The positive button is the "no" choice and only closes the dialog; the delete sits on
        // the negative button as DO_THING.
        inBookDialog.isPositiveVisible = true;
        inBookDialog.positive = activity.getString(R.string.action_no);
        inBookDialog.kindPositive = InBookDialogKind.CLOSE;

        inBookDialog.isNegativeVisible = true;
        inBookDialog.negative = activity.getString(R.string.action_delete);
        inBookDialog.kindNegative = InBookDialogKind.DO_THING;

        view.onPresenterOpenDialog(inBookDialog);
    }

    private void makeAddDescriptionDialog() {
        ObInBookDialog inBookDialog = new ObInBookDialog();
        inBookDialog.isContentVisible = false;

        inBookDialog.isInputMode = true;
        inBookDialog.isTitleVisible = true;
        inBookDialog.title = activity.getString(R.string.hint_description);
        // Prefills the input with the row's current description, so tempItemForEdit must be set
        // before this is called.
        inBookDialog.content = tempItemForEdit.description;
        inBookDialog.isCancelable = true;
        inBookDialog.tag= DialogTag.INPUT;

        inBookDialog.isPositiveVisible = true;
        inBookDialog.positive = activity.getString(R.string.action_save);
        inBookDialog.kindPositive = InBookDialogKind.DO_THING;

        inBookDialog.isNegativeVisible = true;
        inBookDialog.negative = activity.getString(R.string.action_close);
        inBookDialog.kindNegative = InBookDialogKind.CLOSE;

        view.onPresenterOpenDialog(inBookDialog);
    }

    private void makeDecDeleteItemFromBasketDialog() {
        ObInBookDialog inBookDialog = new ObInBookDialog();
        inBookDialog.isTitleVisible = false;
        inBookDialog.content = activity.getString(R.string.hint_delete_product_from_basket);
        inBookDialog.isCancelable = true;
        // Same text and buttons as the delete dialog; only the DEC tag differs, which tells this
        // confirmation apart from a plain delete.
        inBookDialog.tag= DialogTag.DEC;

        inBookDialog.isPositiveVisible = true;
        inBookDialog.positive = activity.getString(R.string.action_no);
        inBookDialog.kindPositive = InBookDialogKind.CLOSE;

        inBookDialog.isNegativeVisible = true;
        inBookDialog.negative = activity.getString(R.string.action_delete);
        inBookDialog.kindNegative = InBookDialogKind.DO_THING;

        view.onPresenterOpenDialog(inBookDialog);
    }


    //----------------------------------------------VIEW_REGION----------------------------------------------//

    @Override
    public void onViewButtonClicked(Click click) {
        switch (click) {
            case CONFIRM:
                // Both buttons clear the model's current globals before navigating away from the
                // basket.
                model.onPresenterClearCurrentGlobals();
                view.onPresenterNavigateUser(Frag.DELIVERY_INFO);
                break;
            case ADD:
                model.onPresenterClearCurrentGlobals();
                view.onPresenterNavigateUser(Frag.HOME);
                break;
        }
    }

    @Override
    public void onViewGetBasketItems() {
        List<tbl_item> items = model.onPresenterGetItemsOfFactor(G.currentFactor);
        view.onPresenterLoadBasketItems(items);
    }

    @Override
    public void onViewGetWholePrice() {
        long wholeItemsPrice = model.onPresenterGetWholeItemsPrice();
        view.onPresenterSetWholePrice(wholeItemsPrice);
    }

    @Override
    public void onViewRowClicked(Click click, tbl_item item, int position) {
        switch (click) {
            case PREVIEW:
                // The flag is set before navigating so that onViewHiddenFragmentCall knows to save
                // and refresh on return.
                isGoForItemPreview = true;
                model.onPresenterLoadItem(item);
                view.onPresenterNavigateUser(Frag.ITEM_PREVIEW);
                break;
            case EDIT:
                model.onPresenterClearCurrentGlobals();
                model.onPresenterLoadItem(item);
                // Passes G.currentItem rather than the row item, so the load step above has to run
                // first.
                onViewOpenPickerToEditImagesList(G.currentItem);
                break;
            case INC:
                model.onPresenterIncItemCount(item);
                // After a count change the presenter refreshes only the total here.
                onViewGetWholePrice();
                break;
            case DELETE:
                tempItemForDelete=item;
                tempItemPositionForDelete=position;
                makeDeleteItemFromBasketDialog();
                break;
            case DESCRIPTION:
                tempItemForEdit=item;
                makeAddDescriptionDialog();
                break;
            case DEC:
                // At count 1 a decrement would take the item out, so a confirmation dialog comes
                // first; at count 3, for example, the count just drops to 2 and the total is
                // refreshed.
                if (item.count==1){
                    tempItemForDelete=item;
                    tempItemPositionForDelete=position;
                    makeDecDeleteItemFromBasketDialog();
                }else{
                    model.onPresenterDecItemCount(item);
                    onViewGetWholePrice();
                }
                break;
            case VIRTUALIZE:
                model.onPresenterLoadItem(item);
                view.onPresenterNavigateUser(Frag.VIRTUALIZATION);
                break;
        }
    }

    @Override
    public void onViewOpenPickerToEditImagesList(tbl_item item) {
        // Opens the image picker limited to the item's minimum and maximum image counts, with one
        // album column, five picker columns, G.currentImages preselected and the camera off.
        FishBun.with(activity).setImageAdapter(new GlideAdapter()).setMinCount(item.minimages).setMaxCount(item.maximages).setAlbumSpanCount(1).setPickerSpanCount(5).setSelectedImages(G.currentImages).setCamera(false).startAlbum();
    }

    @Override
    public void onViewOnResume() {
        // Only picker status 2 moves on to the image list, and the status is reset to 0 in every
        // case so an old result is not acted on twice.
        if (G.PICKER_STATUS==2){
            G.PICKER_STATUS=0;
            view.onPresenterNavigateUser(Frag.ITEM_IMAGE_LIST);
        }
        G.PICKER_STATUS=0;
    }

    @Override
    public void onViewHiddenFragmentCall(boolean hidden) {
        // Refreshes only when the fragment becomes visible after a preview trip; the flag is
        // cleared first so that later showings skip this.
        if (!hidden) {
            if (isGoForItemPreview){
                isGoForItemPreview=false;
                // The previewed item is saved before the list and the total are rebuilt from
                // stored data.
                G.currentItem.save();
                view.onPresenterClearList();
                onViewGetBasketItems();
                onViewGetWholePrice();
            }
        }
    }

    @Override
    public void onViewRequestServer(Thread thread) {

    }


    @Override
    public void onViewDecDeleteItem() {
        // Applies the last decrement to the item stored when the DEC dialog opened, then refreshes
        // the total and removes its row at the stored position.
        model.onPresenterDecItemCount(tempItemForDelete);
        onViewGetWholePrice();
        view.onPresenterRemoveRow(tempItemPositionForDelete);
        List<tbl_item> itemList=model.onPresenterGetItemsOfFactor(G.currentFactor);
        // When the factor has no items left, the user is sent to HOME_CLEAR instead of staying on
        // an empty basket.
        if (itemList.size()<=0){
            view.onPresenterNavigateUser(Frag.HOME_CLEAR);
        }
    }

    @Override
    public void onViewEditItemDescription(String value) {
        // Saves the dialog's text onto the item whose description dialog was opened.
        model.onPresenterAddDescription(tempItemForEdit,value);
    }

    @Override
    public void onViewDeleteItem() {
        // Same sequence as onViewDecDeleteItem, but the item is removed whatever its count.
        model.onPresenterDeleteItem(tempItemForDelete);
        onViewGetWholePrice();
        view.onPresenterRemoveRow(tempItemPositionForDelete);
        List<tbl_item> itemList=model.onPresenterGetItemsOfFactor(G.currentFactor);
        if (itemList.size()<=0){
            view.onPresenterNavigateUser(Frag.HOME_CLEAR);
        }
    }





}
