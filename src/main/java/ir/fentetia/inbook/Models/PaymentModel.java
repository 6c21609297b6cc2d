/*
 * Moves the current factor through payment. Archiving sets status 5 and isarchived true and saves,
 * so the factor leaves the open-factor queries (isarchived "0") and joins the archived list.
 * Clearing deletes every item, image, option, option item and upload row, regardless of which
 * factor is passed. Discount results are copied onto the factor in memory only. setPresenter must
 * run before onPresenterDeleteTempFiles, because it sets func.
 */
package ir.fentetia.inbook.Models;

import androidx.appcompat.app.AppCompatActivity;

import com.orm.query.Select;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.PaymentComponents;
import ir.fentetia.inbook.Models.Database.tbl_factor;
import ir.fentetia.inbook.Models.Database.tbl_image;
import ir.fentetia.inbook.Models.Database.tbl_item;
import ir.fentetia.inbook.Models.Database.tbl_option;
import ir.fentetia.inbook.Models.Database.tbl_option_item;
import ir.fentetia.inbook.Models.Database.tbl_upload;
import ir.fentetia.inbook.Models.Pojo.ObDiscountCodeData;
import ir.fentetia.inbook.Presenters.PaymentPresenter;
import ir.fentetia.inbook.Utility.DeleteFiles;

public class PaymentModel implements PaymentComponents.ModelOpsFromPresenter {

    private PaymentPresenter presenter;
    private AppCompatActivity activity;

    Functions func;

    public PaymentModel(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void setPresenter(PaymentPresenter presenter) {
        this.presenter = presenter;
        func = G.get(activity).getComponents().provideFunctions();
    }

    @Override
    public void onPresenterArchiveFactor(tbl_factor factor) {
        factor.status = 5;
        factor.isarchived = true;
        factor.save();
    }

    @Override
    public void onPresenterClearFactorData(tbl_factor factor) {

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

    }

    @Override
    public void onPresenterDeleteTempFiles(DeleteFiles df) {
        func.deleteFiles(df);
    }

    @Override
    public void onPresenterSaveDiscountFeatures(ObDiscountCodeData data, tbl_factor factor) {
        // Nothing is saved here, so the caller must save the factor for these prices and the
        // discount code to reach the database. PricePay maps to pricepayment, PriceAll to
        // pricepure and PriceDiscount to pricediscount.
        factor.pricepayment = data.PricePay;
        factor.pricepure = data.PriceAll;
        factor.pricediscount = data.PriceDiscount;
        factor.discountcode = data.DiscountCode;
    }
}
