/*
 * The store view reports a clicked product, and the presenter supplies the product list,
 * navigation with the chosen product and error messages.
 */
package ir.fentetia.inbook.Interfaces.Components.mvp;

import ir.fentetia.inbook.Models.Pojo.ObProduct;
import ir.fentetia.inbook.Utility.Frag;

import java.util.List;

public interface StoreComponents
{

    interface PresenterOpsFromView
    {
        void onViewMaterialClicked(ObProduct product);
    }

    interface ViewOpsFromPresenter
    {
        void onPresenterSetData(List<ObProduct> products);

        void onPresenterNavigateUser(Frag frag, ObProduct product);

        void onPresenterShowMessage(String error);
    }
}
