/*
 * Contracts for the home screen. The view reports being shown, product and slider taps, basket
 * refreshes and server requests. The presenter sends the home data, the basket count, messages,
 * progress and browser links, and navigates with an optional product.
 */
package ir.fentetia.inbook.Interfaces.Components.mvp;

import ir.fentetia.inbook.Models.Pojo.ObGetHome;
import ir.fentetia.inbook.Models.Pojo.ObProduct;
import ir.fentetia.inbook.Models.Pojo.ObSlider;
import ir.fentetia.inbook.Utility.Frag;

public interface HomeComponents {
    interface ViewOpsFromPresenter {
        void onPresenterSetMessageBox(String message);

        void onPresenterShowMessage(String message);

        void onPresenterOpenBrowser(String link);

        void onPresenterSetData(ObGetHome mData);

        void onPresenterSetProgress(boolean isShow);

        void onPresenterNavigateUser(Frag frag, ObProduct obProduct);

        void onPresenterSetBasket(int itemsNumber);
    }

    interface PresenterOpsFromView {
        void onFragmentShowed();

        void onViewSetBasketStatus();

        void onViewProductClicked(ObProduct product);

        /**
         * Fully qualified because a bare Thread would resolve to java.lang.Thread.
         */
        void onViewRequestServer(ir.fentetia.inbook.Utility.Thread thread);

        void onViewSliderClicked(ObSlider obSlider);
    }
}
