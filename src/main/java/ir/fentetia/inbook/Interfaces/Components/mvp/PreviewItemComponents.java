/*
 * Item preview contracts: the view triggers loading through the three get-info calls, and the
 * presenter pulls the item, its options and its gift or album cover state from the model, then
 * pushes names, visibilities, backgrounds, options and price to the view. Most model answers come
 * back as return values. Option conversion is the exception: it returns nothing, and
 * onModelSetParsedOptionsInTable is the declared path for the table-form list back to the
 * presenter.
 */
package ir.fentetia.inbook.Interfaces.Components.mvp;

import ir.fentetia.inbook.Models.Database.tbl_image;
import ir.fentetia.inbook.Models.Database.tbl_item;
import ir.fentetia.inbook.Models.Database.tbl_option;
import ir.fentetia.inbook.Models.Pojo.ObInBookDialog;
import ir.fentetia.inbook.Models.Pojo.ObItem;
import ir.fentetia.inbook.Models.Pojo.ObOption;
import ir.fentetia.inbook.Utility.Frag;

import java.util.List;

public interface PreviewItemComponents
{
    interface ViewOpsFromPresenter
    {
        void onPresenterSetItemBaseInfo(String materialItemName, int justOriginalImages, int hasError, int layImagesInfoVisibility);

        void onPresenterSetItemAdditionalViewsVisibility(int giftPickerVisibility, int albumCoverVisibility, int
                giftPickerBackground, int albumCoverBackground);

        void onPresenterChangeAdditionalBackgrounds(int giftPickerBackground, int albumCoverBackground);

        void onPresenterSetItemOptionsInfo(List<tbl_option> optionList);

        void onPresenterRefreshAdapter();

        void onPresenterNavigateUser(Frag frag, int position);

        void onPresenterClearOptionsList();

        void onPresenterSetProgress(boolean show);

        void onPresenterShowMessage(String error);

        void onPresenterGoCustomGift(tbl_item item);

        void onPresenterOpenDialog(ObInBookDialog dialog);

        /**
         * The price is a long array, the same type onPresenterCalculateItemPrice returns, so the
         * model's result can be passed to the view unchanged.
         */
        void onPresenterSetCalculatedPrice(long[] price);
    }

    interface PresenterOpsFromView
    {
        void onViewOnResumeConditions();

        // Gathers item info
        void onViewGetItemBaseInfo();

        void onViewGetItemOptionsInfo();

        void onViewGetItemAdditionalInfo();

        // Reacts to user actions
        void onViewOptionClicked(int position);

        void onViewAlbumCoverMakerClicked();

        void onViewCustomGiftChosen();

        void onViewSameGiftChosen();

        void onViewNavigateToCollageForAlbumCoverMaker();

        void onViewGiftChooserClicked();

        void onViewHiddenFragmentCall(boolean isHidden);

        /**
         * This is the only view-to-presenter call here that returns a value; the view passes
         * needFurtherMove and gets a boolean back to act on.
         */
        boolean onViewSubmitItem(boolean needFurtherMove);
    }

    interface ModelOpsFromPresenter
    {
        void onPresenterLoadGlobalsForGift(tbl_item gift);

        void onPresenterLoadParentItem(tbl_item giftItem);

        void onPresenterClearCurrentGlobals();

        void onPresenterLoadItem(tbl_item item);

        /**
         * Builds a tbl_item from the ObItem and the given cash id and returns it to the presenter.
         */
        tbl_item onPresenterMakeGiftItem(ObItem gift, long itemCashId);

        void onPresenterUpdateItem();

        void onPresenterUpdateItemImageList();

        /**
         * Returns nothing; the table-form options are declared to come back through
         * PresenterOpsFromModel.onModelSetParsedOptionsInTable.
         */
        void onPresenterConvertObjectToTable(List<ObOption> options);

        void onPresenterSaveNewItem();

        long[] onPresenterCalculateItemPrice();

        List<tbl_option> onPresenterGetItemOptionsInfo(tbl_item item);

        tbl_item onPresenterCheckItemGiftStatus();

        tbl_image onPresenterCheckAlbumCoverStatus();

        int onPresenterGetItemBadQualityImageNumber();

        void onPresenterSaveMadeAlbumCover();

        /**
         * Returns an int count for an image list, the same type onPresenterCalculateOptionsPrice
         * takes, so the two can be chained to price options.
         */
        int onPresenterCountWithRedundancy(List<tbl_image> imageList);

        long onPresenterCalculateOptionsPrice(int count);
    }

    interface PresenterOpsFromModel
    {
        void onModelSetParsedOptionsInTable(List<tbl_option> optionList);
    }
}
