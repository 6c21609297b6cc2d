/*
 * Backs the main screen's presenter with reads and writes to the Sugar ORM tables and to the
 * shared static state in G. The open factor is the first row whose isarchived column is "0", and
 * one is created and saved when none exists. Clearing the basket wipes every item, image, option,
 * option item and upload row, then swaps G.currentFactor for a fresh saved empty factor. The
 * global methods pass copies between G and the presenter, so neither side holds the other's
 * instances.
 */
package ir.fentetia.inbook.Models;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.orm.query.Condition;
import com.orm.query.Select;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.MainComponents;
import ir.fentetia.inbook.Models.Database.tbl_factor;
import ir.fentetia.inbook.Models.Database.tbl_image;
import ir.fentetia.inbook.Models.Database.tbl_item;
import ir.fentetia.inbook.Models.Database.tbl_option;
import ir.fentetia.inbook.Models.Database.tbl_option_item;
import ir.fentetia.inbook.Models.Database.tbl_upload;
import ir.fentetia.inbook.Presenters.MainPresenter;
import ir.fentetia.inbook.Utility.DeleteFiles;

import java.util.ArrayList;
import java.util.List;

public class MainModel implements MainComponents.ModelOpsFromPresenter {

    private MainPresenter presenter;
    private AppCompatActivity activity;

    /**
     * Set in setPresenter, so setPresenter must run before onPresenterDeleteTempFiles.
     */
    Functions func;

    public MainModel(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void setPresenter(MainPresenter presenter) {
        this.presenter = presenter;
        func = G.get(activity).getComponents().provideFunctions();
    }

    @Override
    public tbl_factor onPresenterGetFactor() {
        List<tbl_factor> factors = Select.from(tbl_factor.class).where(Condition.prop("isarchived").eq("0")).list();
        tbl_factor currentFactor;
        // With several open factors, the first one the query returns is used. With none, the new
        // factor is saved at once so it has a row id to log and return.
        if (factors.size()>0){
            currentFactor = factors.get(0);
        }else {
            currentFactor = new tbl_factor(0, 0, 0, 0, 0, false, "");
            currentFactor.save();
        }
        Log.i("MYAPP", "getFactorId: "+currentFactor.getId());
        return currentFactor;
    }

    @Override
    public void onPresenterClearCashedFactors() {
        // Only open factors with status 0 are deleted. Open factors with any other status, and all
        // archived ones, are kept.
        List<tbl_factor> factors = Select.from(tbl_factor.class).where(Condition.prop("isarchived").eq("0")).list();
        for (tbl_factor factor : factors) {
            if (factor.status==0){
                factor.delete();
            }
        }
    }

    @Override
    public void onPresenterClearBasket() {
        for (tbl_item item : Select.from(tbl_item.class).list()) {
            item.delete();
        }
        for (tbl_image image : Select.from(tbl_image.class).list()) {
            image.delete();
        }
        for (tbl_option option : Select.from(tbl_option.class).list()) {
            option.delete();
        }
        for (tbl_option_item option_item : Select.from(tbl_option_item.class).list()) {
            option_item.delete();
        }
        for (tbl_upload upload : Select.from(tbl_upload.class).list()) {
            upload.delete();
        }

        // G.currentFactor must already be set. Its row is deleted and a new empty factor is saved
        // in its place.
        G.currentFactor.delete();
        G.currentFactor = new tbl_factor(0, 0, 0, 0, 0, false, "");
        G.currentFactor.save();
    }

    @Override
    public void onPresenterDeleteTempFiles(DeleteFiles df) {
        func.deleteFiles(df);
    }

    @Override
    public void onPresenterLoadGlobals(tbl_item item, List<tbl_image> images) {

        // Copies into G only on the first load. While G.currentItem is already set, or item is
        // null, the call changes nothing. images must be non-null whenever item is.
        if (G.currentItem == null && item!=null) {

            func.log("on load globals");

            G.currentItem = new tbl_item();
            G.currentItem.copyExact(item);

            G.currentImages = new ArrayList<>();
            for (tbl_image image : images) {
                tbl_image newImage = new tbl_image();
                newImage.copyExact(image);
                G.currentImages.add(newImage);
            }
        }

    }

    @Override
    public tbl_item onPresenterSaveGlobalItem(tbl_item currentItem) {
        // Returns a fresh copy of G.currentItem when there is one. Otherwise the argument comes
        // back as passed, which may be null.
        if (G.currentItem != null) {

            func.log("on save global item");

            currentItem = new tbl_item();
            currentItem.copyExact(G.currentItem);
        }
        return currentItem;
    }

    @Override
    public List<tbl_image> onPresenterSaveGlobalImages(List<tbl_image> currentImages) {
        // G.currentImages must be non-null. When it is empty, the argument list is returned
        // unchanged; otherwise a new list of copies replaces it.
        if (G.currentImages.size() > 0) {
            func.log("on save global images");

            currentImages = new ArrayList<>();
            for (tbl_image image : G.currentImages) {
                tbl_image newImage = new tbl_image();
                newImage.copyExact(image);
                currentImages.add(newImage);
            }
        }
        return currentImages;
    }
}
