/*
 * Product screen contract: the view reports item, slider and more-info clicks and starts a server
 * request. The presenter answers with data, messages, navigation with an item, a browser address
 * or a dialog, and it has the model build the current item or clear its globals.
 */
package ir.fentetia.inbook.Interfaces.Components.mvp;

import ir.fentetia.inbook.Models.Pojo.ObGetProductInfo;
import ir.fentetia.inbook.Models.Pojo.ObInBookDialog;
import ir.fentetia.inbook.Models.Pojo.ObItem;
import ir.fentetia.inbook.Models.Pojo.ObSlider;
import ir.fentetia.inbook.Utility.Frag;

public interface ProductComponents
{
    interface ViewOpsFromPresenter
    {
        void onPresenterSetProgress(boolean show);

        void onPresenterSetData(ObGetProductInfo productInfo);

        void onPresenterShowMessage(String error);

        void onPresenterNavigateUser(Frag frag, ObItem item);

        void onPresenterOpenBrowser(String address);

        void onPresenterOpenDialog(ObInBookDialog dialog);
    }

    interface PresenterOpsFromView
    {
        void onFragmentShowed();

        /**
         * Takes the project's own Thread type by its full name, which keeps it apart from
         * java.lang.Thread, imported implicitly in every Java file.
         */
        void onViewRequestServer(ir.fentetia.inbook.Utility.Thread thread);

        void onViewProductItemClicked(ObItem item, int productKind);

        void onViewSliderClicked(ObSlider slider);

        void onItemMoreInfoClicked(ObItem item);
    }

    interface ModelOpsFromPresenter
    {
        /**
         * The kind goes with the item, like the product kind the view passes to
         * onViewProductItemClicked.
         */
        void onPresenterMakeCurrentItem(ObItem product, int itemMainKind);

        void onClearGlobalVariables();
    }

    interface PresenterOpsFromModel
    {

    }
}
