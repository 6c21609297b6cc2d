/*
 * Presenter for a category's product list. A tapped product opens its products screen, or the
 * sign-in screen when no token is stored.
 */
package ir.fentetia.inbook.Presenters;

import androidx.appcompat.app.AppCompatActivity;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.StoreComponents;
import ir.fentetia.inbook.Models.Pojo.ObProduct;
import ir.fentetia.inbook.Utility.Frag;

/**
 * Presenter for a category's products: a product opens, or sign-in first when there is no token.
 */
public class StorePresenter implements StoreComponents.PresenterOpsFromView {

    private StoreComponents.ViewOpsFromPresenter view;
    private Functions func;

    public StorePresenter(StoreComponents.ViewOpsFromPresenter view) {
        this.view = view;
    }

    /**
     * This must run before any click, because the local-storage helper comes from here.
     */
    public void onCreate(AppCompatActivity activity) {
        func = G.get(activity).getComponents().provideFunctions();
    }

    @Override
    public void onViewMaterialClicked(ObProduct product) {
        // An empty token at index 1 means no user is signed in. The product is passed to either
        // screen.
        if (func.loadFromLocalStorage().get(1).equals(""))
            view.onPresenterNavigateUser(Frag.SIGN_IN, product);
        else
            view.onPresenterNavigateUser(Frag.PRODUCTS, product);
    }
}
