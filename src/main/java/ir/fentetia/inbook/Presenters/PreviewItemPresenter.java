/*
 * Drives an item preview screen in an MVP setup. The view calls the onView methods; the presenter
 * reads and writes the shared state in G (current item, images, options, collage and picker
 * status), asks PreviewItemModel for database work and tells the view what to show. Options come
 * from the model, or, when none are stored, from a server request. The gift and album-cover flags
 * gate onViewSubmitItem, which saves or updates the item only when no rule fails. onCreate must
 * run before any other call, because it creates the model and obtains the network callback and
 * helper functions.
 */
package ir.fentetia.inbook.Presenters;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.PreviewItemComponents;
import ir.fentetia.inbook.Interfaces.OnCallBackRetrofitRx;
import ir.fentetia.inbook.Models.Database.tbl_image;
import ir.fentetia.inbook.Models.Database.tbl_item;
import ir.fentetia.inbook.Models.Database.tbl_option;
import ir.fentetia.inbook.Models.Pojo.ObGetItemById;
import ir.fentetia.inbook.Models.Pojo.ObGetItemOptions;
import ir.fentetia.inbook.Models.Pojo.ObInBookDialog;
import ir.fentetia.inbook.Models.PreviewItemModel;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.DialogTag;
import ir.fentetia.inbook.Utility.Frag;
import ir.fentetia.inbook.Utility.InBookDialogKind;

import java.util.List;

import timber.log.Timber;

public class PreviewItemPresenter
        implements PreviewItemComponents.PresenterOpsFromView,
                    PreviewItemComponents.PresenterOpsFromModel
{
    PreviewItemComponents.ViewOpsFromPresenter view;
    PreviewItemModel model;

    private Activity activity;
    private Functions func;
    private OnCallBackRetrofitRx onCallBackRetrofitRx;

    /**
     * hasGiftChosen and hasAlbumCoverMade start true, so submitting is not blocked until
     * onViewGetItemAdditionalInfo finds a gift or cover missing. The isGo flags mark a trip to
     * another screen, so the next onViewHiddenFragmentCall(false) refreshes the data.
     */
    private boolean
            hasGiftChosen = true,
            hasAlbumCoverMade = true,
            isGoChooseOption = false,
            isGoForAlbumCoverMaking = false;


    /**
     * Chooses the save path in onViewSubmitItem: 2 only updates, 1 or 3 saves or updates depending
     * on factorid, and any other value saves nothing yet still returns true.
     */
    private int previewType;
    /**
     * Set by onViewGetItemBaseInfo; until that runs it stays 0, and the low-quality checks pass.
     */
    private int badQualityImagesCount = 0;
    /**
     * Copy of the item taken in onViewCustomGiftChosen; it gives the gift its parent id and is
     * reloaded when the picker returns with status 1.
     */
    private tbl_item parentItem;
    private tbl_item giftItem;
    /**
     * initial_service records the request waiting for the network: 0 none, 1 GetItemById, 2
     * GetItemOptions. It is set before the network check and reset to 0 once the request starts,
     * so it stays set only while offline.
     */
    public int initial_service = 0;
    public int GetItemById_service = 1;
    public int GetItemOptions_service = 2;



    public PreviewItemPresenter(PreviewItemComponents.ViewOpsFromPresenter view) {
        this.view = view;
    }

    /**
     * type is stored as previewType; the model is bound back to this presenter before any model
     * call can happen.
     */
    public void onCreate(AppCompatActivity activity, int type){
        this.activity = activity;
        this.previewType = type;
        // The model is made here, once the activity is known.
        this.model = new PreviewItemModel(activity);
        model.setPresenter(this);
        onCallBackRetrofitRx = G.get(activity).getComponents().provideRetrofitCallBack();
        func = G.get(activity).getComponents().provideFunctions();
    }

    private void requestServerGetItemById(){
        // Requests the current item's gift; the work runs on the io scheduler, and all callbacks
        // run on the main thread.
        onCallBackRetrofitRx.askGetItemById(G.currentItem.giftid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ObGetItemById>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Timber.i("onSubscribe : " + d.isDisposed());
                    }

                    @Override
                    public void onNext(ObGetItemById obResponse) {
                        Timber.i("GetItemOptions code: " + obResponse.code + " " + obResponse.message);
                        // A non-200 code shows the server's message, hides progress and leaves the
                        // globals untouched.
                        if (obResponse.code != 200){
                            view.onPresenterShowMessage(obResponse.message);
                            view.onPresenterSetProgress(false);
                            return;
                        }

                        // parentItem is set in onViewCustomGiftChosen before this request is made,
                        // and the model links the new gift to its id.
                        giftItem = model.onPresenterMakeGiftItem(obResponse.data, parentItem.getId());
                        prepareGlobalsForGiftChooser();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.i("onError : " + e.getMessage());
                        view.onPresenterSetProgress(false);
                        view.onPresenterShowMessage(activity.getString(R.string.error_retrofit));
                    }

                    @Override
                    public void onComplete() {
                        Timber.i("onComplete");
                        view.onPresenterSetProgress(false);
                    }
                });
    }

    private void requestServerGetItemOptions(){
        // Requests the option list for the current item id; the callbacks run on the main thread.
        onCallBackRetrofitRx.askGetItemOptions(G.currentItem.itemid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ObGetItemOptions>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Timber.i("onSubscribe : " + d.isDisposed());
                    }

                    @Override
                    public void onNext(ObGetItemOptions obResponse) {
                        Timber.i("GetItemOptions code: " + obResponse.code + " " + obResponse.message);
                        if (obResponse.code != 200){
                            view.onPresenterShowMessage(obResponse.message);
                            view.onPresenterSetProgress(false);
                            return;
                        }

                        // The view is not updated here; onModelSetParsedOptionsInTable is the
                        // model-facing method that passes options on to the view.
                        model.onPresenterConvertObjectToTable(obResponse.data.OptionList);

                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.i("onError : " + e.getMessage());
                        view.onPresenterSetProgress(false);
                        view.onPresenterShowMessage(activity.getString(R.string.error_retrofit));
                    }

                    @Override
                    public void onComplete() {
                        Timber.i("onComplete");
                        view.onPresenterSetProgress(false);
                    }
                });
    }


    private void setWholePriceOneItemOfAKind(){
        // The model's price array is passed to the view unchanged.
        long[] prices = model.onPresenterCalculateItemPrice();
        view.onPresenterSetCalculatedPrice(prices);
    }

    /**
     * Shows the thumbnail in G.collageTemp; close dismisses the dialog, and "change" is a DO_THING
     * action the view handles by the ALBUM_COVER_CHOOSER tag.
     */
    private void makeShowCurrentAlbumCoverDialog(){
        ObInBookDialog obInBook = new ObInBookDialog();
        obInBook.isTitleVisible = false;
        obInBook.isContentVisible = false;
        obInBook.isCancelable = true;
        obInBook.tag = DialogTag.ALBUM_COVER_CHOOSER;

        obInBook.isMainImageVisible = true;
        obInBook.imageUrl = G.collageTemp.thumbnail;

        obInBook.isPositiveVisible = true;
        obInBook.positive = activity.getString(R.string.action_close);
        obInBook.kindPositive = InBookDialogKind.CLOSE;

        obInBook.isNegativeVisible = true;
        obInBook.negative = activity.getString(R.string.action_change);
        obInBook.kindNegative = InBookDialogKind.DO_THING;

        view.onPresenterOpenDialog(obInBook);
    }

    private void makeItemGiftStatusChooserDialog(){
        ObInBookDialog obInBook = new ObInBookDialog();
        obInBook.title = activity.getString(R.string.hint_gift);

        String hint01 = activity.getString(R.string.hint_gift_images_same_as_item_images);
        String hint02 = activity.getString(R.string.hint_gift_images_customized);
        String content = activity.getString(R.string.hint_gift_chooser_dialog_content);

        // Priority order: the same-as-item hint first, then the customised hint when a gift item
        // is held, otherwise the gift-not-chosen error.
        obInBook.content = (G.currentItem.isgiftthesameasitem) ? content + "\n " + hint01 :
                (giftItem != null) ? content + "\n " + hint02 :
                        content + "\n" + activity.getString(R.string.error_item_gift_not_chosen);
        obInBook.isCancelable = true;
        obInBook.tag = DialogTag.GIFT_CHOOSER;

        obInBook.isPositiveVisible = true;
        obInBook.positive = activity.getString(R.string.action_be_the_same);
        obInBook.kindPositive = InBookDialogKind.DO_THING;

        obInBook.isNegativeVisible = true;
        obInBook.negative= activity.getString(R.string.action_customize_the_pics);
        obInBook.kindNegative = InBookDialogKind.DO_THING;

        obInBook.isNormalVisible = true;
        obInBook.normal = activity.getString(R.string.action_close);
        obInBook.kindNormal = InBookDialogKind.CLOSE;

        view.onPresenterOpenDialog(obInBook);
    }

    /**
     * The order matters: the globals are cleared, then filled from the gift, so G.currentItem
     * handed to the view is the gift itself.
     */
    private void prepareGlobalsForGiftChooser(){
        model.onPresenterClearCurrentGlobals();
        model.onPresenterLoadGlobalsForGift(giftItem);
        view.onPresenterGoCustomGift(G.currentItem);
    }

    /*


                    ********************************************************

                                Passing View's States to Presenter




                    *********************************************************




     */

    @Override
    public void onViewGetItemBaseInfo() {

        // Stored for the low-quality checks in onViewSubmitItem and onViewCustomGiftChosen.
        this.badQualityImagesCount = model.onPresenterGetItemBadQualityImageNumber();
        view.onPresenterSetItemBaseInfo(
                G.currentItem.title,
                model.onPresenterCountWithRedundancy(G.currentImages),
                badQualityImagesCount,
                0
                );
        setWholePriceOneItemOfAKind();
    }

    @Override
    public void onViewGetItemOptionsInfo() {
        List<tbl_option> options = model.onPresenterGetItemOptionsInfo(G.currentItem);
        // With no stored options they are fetched from the server; offline, the user is sent to
        // the internet warning, and initial_service stays 2 for a later retry.
        if (options.size() > 0)
            view.onPresenterSetItemOptionsInfo(options);
        else {
            this.initial_service = GetItemOptions_service;
            if (func.isNetworkAvailable()) {
                view.onPresenterSetProgress(true);
                requestServerGetItemOptions();
                this.initial_service = 0;
            } else
                view.onPresenterNavigateUser(Frag.WARNING_INTERNET, 0);
        }
    }

    @Override
    public void onViewGetItemAdditionalInfo() {
        int giftVisibility,
                albumVisibility,
                giftBackgroundId,
                albumBackgroundId;

        // A giftid of 0 hides the gift button and leaves hasGiftChosen unchanged; otherwise the
        // button is negative only when the gift is not the same as the item and no gift item is
        // stored.
        if (G.currentItem.giftid != 0) {
            giftItem = model.onPresenterCheckItemGiftStatus();
            if (G.currentItem.isgiftthesameasitem) {
                giftVisibility = View.VISIBLE;
                giftBackgroundId = R.drawable.shape_button_positive;
                hasGiftChosen = true;
            } else if (giftItem == null) {
                giftVisibility = View.VISIBLE;
                giftBackgroundId = R.drawable.shape_button_negative;
                hasGiftChosen = false;
            } else {
                giftVisibility = View.VISIBLE;
                giftBackgroundId = R.drawable.shape_button_positive;
                hasGiftChosen = true;
            }
        } else {
            giftVisibility = View.GONE;
            giftBackgroundId = R.drawable.shape_button_negative;
        }

        // Only when coverkindid is 1 is the cover checked and its button shown; a stored cover
        // goes into G.collageTemp, so the cover dialog can show its thumbnail.
        if (G.currentItem.coverkindid == 1) {
            tbl_image image = model.onPresenterCheckAlbumCoverStatus();
            if (image != null){
                albumVisibility = View.VISIBLE;
                G.collageTemp = image;
                hasAlbumCoverMade = true;
                albumBackgroundId = R.drawable.shape_button_positive;
            } else {
                albumVisibility = View.VISIBLE;
                albumBackgroundId = R.drawable.shape_button_negative;
                hasAlbumCoverMade = false;
            }
        } else {
            albumVisibility = View.GONE;
            albumBackgroundId = R.drawable.shape_button_negative;
        }

        view.onPresenterSetItemAdditionalViewsVisibility(
                giftVisibility,
                albumVisibility,
                giftBackgroundId,
                albumBackgroundId
        );
    }

    @Override
    public void onViewAlbumCoverMakerClicked() {
        // An existing cover opens the viewing dialog; without one, the user goes straight to the
        // collage maker.
        if (hasAlbumCoverMade)
            makeShowCurrentAlbumCoverDialog();
        else
            onViewNavigateToCollageForAlbumCoverMaker();
    }

    @Override
    public void onViewGiftChooserClicked() {
        makeItemGiftStatusChooserDialog();
    }

    @Override
    public void onViewSameGiftChosen() {
        G.currentItem.isgiftthesameasitem = true;
        view.onPresenterChangeAdditionalBackgrounds(R.drawable.shape_button_positive, 0);
        hasGiftChosen = true;
    }

    @Override
    public void onViewCustomGiftChosen() {
        // Custom gift images are allowed when minimum resolution is not enforced or no image is
        // below it.
        boolean allow = ( !G.currentItem.isminresolutionforce || badQualityImagesCount <=0);
        if (allow) {
            // The parent item is saved first. Passing false skips the gift-chosen check and any
            // navigation. The copy, taken after the save and before the globals are replaced by
            // the gift, supplies the gift's parent id and is reloaded when the picker returns
            // with status 1.
            parentItem = new tbl_item();
            if(onViewSubmitItem(false)) {
                parentItem.copyExact(G.currentItem);

                // No stored gift item means it is fetched by id from the server; otherwise the
                // stored one is loaded at once.
                if (giftItem == null) {
                    this.initial_service = GetItemById_service;
                    if (func.isNetworkAvailable()){
                        view.onPresenterSetProgress(true);
                        requestServerGetItemById();
                        this.initial_service = 0;
                    } else
                        view.onPresenterNavigateUser(Frag.WARNING_INTERNET, 0);
                } else {
                    prepareGlobalsForGiftChooser();
                }
            }
        } else
            view.onPresenterShowMessage(activity.getString(R.string.error_no_low_quality_images_allowed));
    }

    @Override
    public boolean onViewSubmitItem(boolean needFurtherMove) {
        // The checks run in order, and each failure overwrites the message, so the last failing
        // rule is shown; a missing cover together with enforced low-quality images shows the
        // low-quality error.
        String message = "";
        if (!hasAlbumCoverMade)
            message = activity.getString(R.string.error_album_cover_not_made);
        // The gift rule applies only when moving on, so the save made in onViewCustomGiftChosen,
        // which passes false, is not blocked by the gift still being chosen.
        if (needFurtherMove) {
            if (!hasGiftChosen)
                message = activity.getString(R.string.error_item_gift_not_chosen);
        }
        if (G.currentItem.isminresolutionforce && badQualityImagesCount > 0)
            message = activity.getString(R.string.error_no_low_quality_images_allowed);

        if (message.equals("")) {
            if (previewType == 2)
                model.onPresenterUpdateItem();
            else if (previewType == 1 || previewType == 3){
                // A factorid of -1 saves a new item; otherwise the item is updated, along with its
                // image list when kind is not 0.
                if (G.currentItem.factorid == -1)
                    model.onPresenterSaveNewItem();
                else {
                    model.onPresenterUpdateItem();
                    if (G.currentItem.kind != 0)
                        model.onPresenterUpdateItemImageList();
                }
            }

            if (needFurtherMove){
                // A giftofitem of -1 goes to the basket; otherwise the model loads the parent of
                // this item, and the preview is shown again.
                if (G.currentItem.giftofitem == -1)
                    view.onPresenterNavigateUser(Frag.BASKET, 0);
                else {
                    model.onPresenterLoadParentItem(G.currentItem);
                    view.onPresenterNavigateUser(Frag.ITEM_PREVIEW, 0);
                }
            }
            return true;
        } else {
            view.onPresenterShowMessage(message);
            return false;
        }
    }

    @Override
    public void onViewHiddenFragmentCall(boolean hidden) {
        // Work is done only when the fragment becomes visible again.
        if (!hidden) {
            if (isGoChooseOption){
                isGoChooseOption = false;
                onViewGetItemBaseInfo();
                view.onPresenterRefreshAdapter();
            }
            if (isGoForAlbumCoverMaking){
                isGoForAlbumCoverMaking = false;
                // The cover counts as made only if the collage screen left a selected image in
                // G.collageTemp; it is then saved, and the cover button turns positive.
                if (G.collageTemp != null && G.collageTemp.isselected){
                    hasAlbumCoverMade = true;
                    model.onPresenterSaveMadeAlbumCover();
                    view.onPresenterChangeAdditionalBackgrounds(0, R.drawable.shape_button_positive);
                }
            }
            // An options list emptied elsewhere is reloaded from the model or the server.
            if (G.currentOptions.isEmpty()){
                view.onPresenterClearOptionsList();
                onViewGetItemOptionsInfo();
            }

            // Retries a request left pending by a missing network once the network is back; while
            // still offline it stays pending.
            if (initial_service == GetItemById_service && func.isNetworkAvailable()){
                requestServerGetItemById();
                this.initial_service = 0;
            } else if (initial_service == GetItemOptions_service && func.isNetworkAvailable()){
                requestServerGetItemOptions();
                this.initial_service = 0;
            }
        }
    }

    @Override
    public void onViewOptionClicked(int position) {
        isGoChooseOption = true;
        view.onPresenterNavigateUser(Frag.OPTION_CHOOSER, position);
    }

    @Override
    public void onViewNavigateToCollageForAlbumCoverMaker() {
        if (G.currentItem.coverkindid == 1) {
            isGoForAlbumCoverMaking = true;
            view.onPresenterNavigateUser(Frag.COLLAGE_8, 0);
        }
    }

    @Override
    public void onViewOnResumeConditions() {
        // Status 2 opens the item image list; status 1 restores parentItem into the globals and
        // reloads its options. The status is reset to 0 in every case, including unknown values.
        if (G.PICKER_STATUS == 2){
            G.PICKER_STATUS = 0;
            view.onPresenterNavigateUser(Frag.ITEM_IMAGE_LIST, 0);
        }
        else if (G.PICKER_STATUS == 1){
            G.PICKER_STATUS = 0;
            model.onPresenterClearCurrentGlobals();
            model.onPresenterLoadItem(parentItem);
            view.onPresenterClearOptionsList();
            onViewGetItemOptionsInfo();
        }
        G.PICKER_STATUS = 0;
    }

    @Override
    public void onModelSetParsedOptionsInTable(List<tbl_option> options) {
        view.onPresenterSetItemOptionsInfo(options);
    }

}
