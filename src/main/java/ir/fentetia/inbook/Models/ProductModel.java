/*
 * Creates and saves the item for a chosen product, and clears the shared selection state, both
 * through the static fields of G that other models read. The activity is given at construction and
 * the presenter is attached afterwards with setPresenter.
 */
package ir.fentetia.inbook.Models;

import androidx.appcompat.app.AppCompatActivity;

import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.ProductComponents;
import ir.fentetia.inbook.Models.Database.tbl_item;
import ir.fentetia.inbook.Models.Pojo.ObItem;
import ir.fentetia.inbook.Presenters.ProductPresenter;

public class ProductModel implements ProductComponents.ModelOpsFromPresenter {

    AppCompatActivity activity;
    ProductPresenter presenter;

    public ProductModel(AppCompatActivity activity){
        this.activity = activity;
    }

    public void setPresenter(ProductPresenter presenter) {
        this.presenter = presenter;
    }

    //ProductComponents.ModelOpsFromPresenter
    @Override
    public void onPresenterMakeCurrentItem(ObItem product, int itemMainKind) {
        //creat new item instance
        boolean ismin = product.IsMinResolutionForce == 1;

        // The kind comes from itemMainKind rather than product.Kind. The other fixed arguments (1,
        // 0L, false and the two -1L) match the gift item built in PreviewItemModel, except that a
        // gift gets its parent's id where this passes -1L.
        G.currentItem = new tbl_item(
                product.IdItem,
                -1L,
                itemMainKind,
                product.WidthCrop,
                product.HeightCrop,
                1,
                product.MinResolution,
                ismin,
                product.MinImages,
                product.MaxImages,
                product.Title,
                product.BasePrice,
                0L,
                product.SubKind,
                product.CoverKindID,
                product.GiftId,
                -1L,
                false,
                product.VirtualizationKind,
                product.IdProduct,
                product.ProductName,
                product.ENItemName,
                product.DefaultBorderSize,
                product.Description
        );
        // the basket row shows the item's picture
        G.currentItem.imageurl = product.ImageUrl;
        //save item in database
        G.currentItem.save();
    }

    @Override
    public void onClearGlobalVariables() {
        //we need to clear all this vars that may set before selecting product
        G.currentOptions.clear();
        // Both lists are emptied in place, so code holding the same list references also sees them
        // empty; collageTemp is left as it is.
        G.currentImages.clear();
        G.currentItem = null;
    }
}
