/*
 * Contracts for the basket screen in three directions. The view forwards lifecycle, hidden-state
 * changes, clicks, row actions and description edits to the presenter. The presenter drives the
 * view with item lists, the total price, dialogs, navigation and row removal, and changes stored
 * items through ModelOpsFromPresenter. PresenterOpsFromModel declares nothing, so model results
 * come back only as return values.
 */
package ir.fentetia.inbook.Interfaces.Components.mvp;

import ir.fentetia.inbook.Models.Database.tbl_factor;
import ir.fentetia.inbook.Models.Database.tbl_item;
import ir.fentetia.inbook.Models.Pojo.ObInBookDialog;
import ir.fentetia.inbook.Utility.Click;
import ir.fentetia.inbook.Utility.Frag;

import java.util.List;

public interface BasketComponents {
    interface ViewOpsFromPresenter {
        void onPresenterLoadBasketItems(List<tbl_item> allItems);

        void onPresenterSetWholePrice(long price);

        void onPresenterOpenDialog(ObInBookDialog obInBookDialog);

        void onPresenterNavigateUser(Frag frag);

        void onPresenterRemoveRow(int position);

        void onPresenterClearList();

        void onPresenterShowMessage(String message);
    }

    interface PresenterOpsFromView {
        void onViewOnResume();

        void onViewDeleteItem();

        void onViewDecDeleteItem();

        void onViewOpenPickerToEditImagesList(tbl_item item);

        void onViewGetWholePrice();

        void onViewHiddenFragmentCall(boolean hidden);

        /**
         * With no import, Thread here does not resolve to ir.fentetia.inbook.Utility.Thread, unlike
         * HomeComponents.onViewRequestServer.
         */
        void onViewRequestServer(Thread thread);

        void onViewGetBasketItems();

        void onViewEditItemDescription(String description);

        void onViewButtonClicked(Click type);

        /**
         * Both the item and its index arrive, while onPresenterRemoveRow takes only a position, so
         * the index is the value the view needs back to drop that row.
         */
        void onViewRowClicked(Click type, tbl_item item, int itemIndex);
    }

    interface PresenterOpsFromModel {
    }

    interface ModelOpsFromPresenter {
        void onPresenterDeleteItem(tbl_item item);

        /**
         * Unlike onPresenterIncItemCount, which returns nothing, this hands an int back to the
         * presenter after the decrement.
         */
        int onPresenterDecItemCount(tbl_item item);

        void onPresenterIncItemCount(tbl_item item);

        /**
         * The total is a long, the same type onPresenterSetWholePrice takes, so it can pass
         * straight to the view without narrowing.
         */
        long onPresenterGetWholeItemsPrice();

        void onPresenterLoadItem(tbl_item item);

        List<tbl_item> onPresenterGetItemsOfFactor(tbl_factor factor);

        void onPresenterClearCurrentGlobals();

        void onPresenterAddDescription(tbl_item item, String description);
    }
}
