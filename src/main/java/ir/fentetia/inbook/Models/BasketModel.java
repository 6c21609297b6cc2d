/*
 * Keeps the basket of the current factor in the local database through Sugar ORM queries on
 * tbl_item and tbl_image rows, for the basket presenter. Top-level items are rows whose giftofitem
 * is -1, while a gift row points at its parent item through giftofitem. Count changes recompute
 * wholeprice and save the row. Deleting an item also removes its gift row and image rows. Loading
 * an item fills the shared globals G.currentItem, G.currentImages and G.collageTemp, which
 * onPresenterClearCurrentGlobals resets.
 */
package ir.fentetia.inbook.Models;

import androidx.appcompat.app.AppCompatActivity;

import com.orm.query.Condition;
import com.orm.query.Select;

import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.BasketComponents;
import ir.fentetia.inbook.Models.Database.tbl_factor;
import ir.fentetia.inbook.Models.Database.tbl_image;
import ir.fentetia.inbook.Models.Database.tbl_item;
import ir.fentetia.inbook.Presenters.BasketPresenter;

import java.util.List;

public class BasketModel implements BasketComponents.ModelOpsFromPresenter {

    private AppCompatActivity activity;
    private BasketPresenter presenter;

    public BasketModel(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void setPresenter(BasketPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Runs only when the item has a gift (giftid not 0); the gift row is searched within the
     * current factor by its giftofitem link, and its images go before the row itself.
     */
    private void deleteItemGiftData(tbl_item item) {
        tbl_item gift;
        if (item.giftid != 0) {
            gift = Select.from(tbl_item.class).where(Condition.prop("factorid").eq(G.currentFactor.getId()), Condition.prop("giftofitem").eq(item.getId())).first();
            if (gift != null) {
                deleteItemImages(gift);
                gift.delete();
            }
        }
    }

    private void deleteItemImages(tbl_item item) {
        List<tbl_image> images = Select.from(tbl_image.class).where(Condition.prop("itemcashedid").eq(item.getId())).list();
        if (images.size() > 0)
            for (tbl_image image : images) {
                image.delete();
            }
    }

    @Override
    public List<tbl_item> onPresenterGetItemsOfFactor(tbl_factor factor) {
        // Requiring giftofitem to be -1 leaves gift rows out, so only items added directly are
        // returned.
        return Select.from(tbl_item.class).where(Condition.prop("factorid").eq(factor.getId()), Condition.prop("giftofitem").eq(-1)).list();
    }

    @Override
    public long onPresenterGetWholeItemsPrice() {
        long sum = 0;
        // Sums wholeprice over the current factor's top-level items, e.g. rows of 20000 and 15000
        // give 35000, and stores it as pricepure, which FactorModel later adds to the post price.
        for (tbl_item item : onPresenterGetItemsOfFactor(G.currentFactor)) {
            sum += item.wholeprice;
        }
        G.currentFactor.pricepure = sum;
        G.currentFactor.save();
        return sum;
    }

    @Override
    public void onPresenterIncItemCount(tbl_item item) {
        // For example, count 3 with calculatedoneitemprice 5000 becomes count 4 and wholeprice
        // 20000.
        item.count++;
        // wholeprice = number_of_items * calculated_price_of_an_item
        item.wholeprice = item.calculatedoneitemprice * item.count;
        item.save();
    }

    @Override
    public int onPresenterDecItemCount(tbl_item item) {
        // A count already at 0 is left as is and 0 is returned; going from 1 to 0 deletes the item
        // with its gift and images instead of saving it, so 0 tells the caller the row is gone.
        if (item.count > 0) {
            item.count--;
            if (item.count <= 0) onPresenterDeleteItem(item);
            else {
                // wholeprice = number_of_items * calculated_price_of_an_item
                item.wholeprice = item.calculatedoneitemprice * item.count;
                item.save();
            }
        }
        return item.count;
    }

    @Override
    public void onPresenterDeleteItem(tbl_item item) {
        deleteItemGiftData(item);
        deleteItemImages(item);
        item.delete();
        // The factor's item counter drops by one per deleted item; the gift row removed with it is
        // not counted.
        G.currentFactor.itemnumber--;
        G.currentFactor.save();
    }

    @Override
    public void onPresenterLoadItem(tbl_item item) {
        G.currentItem = item;
        // Load images of item
        List<tbl_image> images = Select.from(tbl_image.class).where(Condition.prop("itemcashedid").eq(item.getId()), Condition.prop("imageid").notEq(-1)).orderBy("pagenumber").list();
        G.currentImages.clear();
        G.currentImages.addAll(images);
        // The image with imageid -1 is kept apart as G.collageTemp; if none exists, collageTemp
        // keeps its earlier value until onPresenterClearCurrentGlobals resets it.
        images = Select.from(tbl_image.class).where(Condition.prop("itemcashedid").eq(item.getId()), Condition.prop("imageid").eq(-1)).list();
        if (images.size() > 0) G.collageTemp = images.get(0);
    }

    @Override
    public void onPresenterClearCurrentGlobals() {
        G.currentItem = null;
        G.currentImages.clear();
        G.currentOptions.clear();
        G.collageTemp = null;
    }

    @Override
    public void onPresenterAddDescription(tbl_item item, String description) {
        item.description = description;
        item.save();
    }
}
