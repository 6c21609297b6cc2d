/*
 * Contracts for the order summary screen. Once shown, the view asks the presenter for delivery
 * info and line items and reports button clicks. The presenter shows previews, the address,
 * progress, dialogs and messages, and navigates. The model builds org.json payloads, derives
 * previews and the address from a tbl_factor, and submits a factor by its int id.
 */
package ir.fentetia.inbook.Interfaces.Components.mvp;

import ir.fentetia.inbook.Models.Database.tbl_address;
import ir.fentetia.inbook.Models.Database.tbl_factor;
import ir.fentetia.inbook.Models.Pojo.ObFactorPreview;
import ir.fentetia.inbook.Models.Pojo.ObInBookDialog;
import ir.fentetia.inbook.Utility.Click;
import ir.fentetia.inbook.Utility.Frag;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public interface FactorComponents {
    interface ViewOpsFromPresenter {
        void onPresenterShowMessage(String message);

        void onShowNetworkError();

        void onPresenterSetFactorPreviewItems(List<ObFactorPreview> previewItems);

        void onPresenterSetDeliveryInfo(tbl_address deliveryInfo);

        void onPresenterSetProgress(boolean isShow);

        void onPresenterNavigateUser(Frag frag);

        void onPresenterOpenDialog(ObInBookDialog obInBookDialog);
    }

    interface PresenterOpsFromView {
        void onFragmentShowed();

        void onViewButtonClicked(Click type);

        void onViewGetDeliveryInfo();

        void onViewGetFactorItems();

        void makeVpnDisconnectDialog();
    }

    interface PresenterOpsFromModel {
    }

    interface ModelOpsFromPresenter {
        /**
         * Takes no arguments, so the model builds the array from its own current state.
         */
        JSONArray onPresenterMakeFactorItemsJsonArray();

        /**
         * The shopping token is the only input; the rest of the JSON comes from the model.
         */
        JSONObject onPresenterMakeFactorJson(String shoppingToken);

        List<ObFactorPreview> onPresenterGetFactorPreviewItems(tbl_factor factor);

        tbl_address onPresenterGetDeliveryInfo(tbl_factor factor);

        void onPresenterFactorSubmit(int factorId);
    }
}
