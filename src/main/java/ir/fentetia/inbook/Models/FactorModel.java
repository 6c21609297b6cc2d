/*
 * Builds what the factor screen shows and what is sent on submission, reading tbl_item, tbl_image,
 * tbl_option and the single tbl_address row through Sugar ORM. onPresenterGetFactorPreviewItems
 * turns each top-level item and its gift into display rows and adds the post cost and a payable
 * total. It stores that total in G.currentFactor.pricepayment, which onPresenterMakeFactorJson
 * then sends as PriceAll, so the preview must run first for that value to be current.
 * onPresenterMakeFactorItemsJsonArray lists items with their options and photo counts, and
 * onPresenterFactorSubmit records the given factor id. setPresenter must run before the preview,
 * because it obtains the Functions helper used to format prices.
 */
package ir.fentetia.inbook.Models;

import android.graphics.Color;

import androidx.appcompat.app.AppCompatActivity;

import com.orm.query.Condition;
import com.orm.query.Select;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.FactorComponents;
import ir.fentetia.inbook.Models.Database.tbl_address;
import ir.fentetia.inbook.Models.Database.tbl_factor;
import ir.fentetia.inbook.Models.Database.tbl_image;
import ir.fentetia.inbook.Models.Database.tbl_item;
import ir.fentetia.inbook.Models.Database.tbl_option;
import ir.fentetia.inbook.Models.Pojo.ObFactorPreview;
import ir.fentetia.inbook.Presenters.FactorPresenter;
import ir.fentetia.inbook.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FactorModel implements FactorComponents.ModelOpsFromPresenter {

    private AppCompatActivity activity;
    private FactorPresenter presenter;
    /**
     * Assigned only in setPresenter and used through spacer() to format prices in the preview, so
     * it stays null until setPresenter runs.
     */
    private Functions func;

    public FactorModel(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void setPresenter(FactorPresenter presenter) {
        this.presenter = presenter;
        func = G.get(activity).getComponents().provideFunctions();
    }

    // Count all images including their redundancy
    private int getCountWithRedundancy(List<tbl_image> images) {
        // Each image row can stand for several copies through its count field, so the total is the
        // sum of those counts, e.g. counts 1, 1 and 2 give 4; an empty list gives 0.
        int count = 0;
        for (tbl_image img : images) {
            count += img.count;
        }
        return count;
    }

    // Get item by id
    private tbl_item getItemById(long itemId) {
        return Select.from(tbl_item.class).where(Condition.prop("id").eq(itemId)).first();
    }

    private ObFactorPreview getGiftOfItemInfo(tbl_item item) {
        // Some extra strings
        String numberHint = " " + activity.getString(R.string.hint_digit);
        String freeCostHint = activity.getString(R.string.hint_free_cost);
        ObFactorPreview giftObj = null;
        // Returns null when the item has no gift, which the caller checks; a gift identical to the
        // item gets a fixed entry with no count lookup.
        if (item.giftid != 0) {
            if (item.isgiftthesameasitem) {
                giftObj = new ObFactorPreview(activity.getString(R.string.hint_gift), freeCostHint
                        , activity.getString(R.string.hint_same_number_as_original), 0);
            } else {
                String giftItemName;
                String numberOfGift;
                tbl_item gift;
                // Get gift image count
                gift = Select.from(tbl_item.class).where(Condition.prop("factorid").eq(G.currentFactor.getId()), Condition.prop("giftofitem").eq(item.getId())).first();
                // The gift row is located within the current factor by its giftofitem link to this
                // item, and its image rows are read to count the copies.
                List<tbl_image> giftImages = Select.from(tbl_image.class).where(Condition.prop("itemcashedid").eq(gift.getId())).list();
                // Gift count = number of images in gift * number of origin item
                int giftCount = item.count * getCountWithRedundancy(giftImages);
                // For example, an item count of 2 with gift images counting 1 and 3 gives a gift
                // count of 8, shown with the free-cost text because gifts carry no price.
                giftItemName = gift.title;
                numberOfGift = String.valueOf(giftCount);
                giftObj = new ObFactorPreview(giftItemName, freeCostHint, numberOfGift + " " + numberHint, 0);
            }
        }
        return giftObj;
    }

    // Create a Json array for options of an item
    private JSONArray getOptionsOfItem(tbl_item item) {
        // Options are linked through iditemcached to the item's local row id; an option that fails
        // to serialize is skipped and the rest are still returned.
        List<tbl_option> options = Select.from(tbl_option.class).where(Condition.prop("iditemcached").eq(item.getId())).list();
        JSONArray options_arr = new JSONArray();
        for (tbl_option option : options) {
            try {
                JSONObject option_obj = new JSONObject();
                option_obj.put("IdOption", option.idoption);
                option_obj.put("OptionName", option.title);
                option_obj.put("SelectedOption", option.selectedname);
                option_obj.put("SelectedPrice", option.selectedprice);
                options_arr.put(option_obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return options_arr;
    }

    // What do we show to user as factor details
    @Override
    public List<ObFactorPreview> onPresenterGetFactorPreviewItems(tbl_factor factor) {
        // list of data which we show them on the factor
        List<ObFactorPreview> factorPreviews = new ArrayList<>();
        // Some extra strings
        // currency
        String currencyHint = " " + activity.getString(R.string.action_currency);
        // number
        String numberHint = " " + activity.getString(R.string.hint_digit);
        // series and product union
        String seriesHint = " " + activity.getString(R.string.hint_series);
        String productUnionHint = " " + activity.getString(R.string.hint_product_union);
        // Positive color
        int greenColor = Color.parseColor(activity.getString(R.color.positive));
        // Free cost hint
        String freeCostHint = activity.getString(R.string.hint_free_cost);

        // Items data
        List<tbl_item> items = Select.from(tbl_item.class).where(Condition.prop("factorid").eq(factor.getId())).list();
        // Every row of the factor is visited, but only top-level rows (giftofitem -1) get their
        // own entry; getGiftOfItemInfo is called for each row right after, so a gift appears below
        // its parent.
        for (tbl_item item : items) {
            String choiceDesc = "", count = "";
            // if its a gift we don't show it separately
            if (item.giftofitem == -1) {
                // count starts as an empty string, so += item.count yields its decimal text; kinds
                // 1 and 2 are labelled as series, and kind 0 and unknown kinds as units.
                switch (item.kind) {
                    case 0:
                        choiceDesc = numberHint;
                        count += item.count;
                        break;
                    case 1:
                        count += item.count;
                        choiceDesc = seriesHint;
                        break;
                    case 2:
                        count += item.count;
                        choiceDesc = seriesHint;
                        break;
                    case 3:
                        // For kind 3, subkinds 2 and 3 count printed copies as item count times
                        // the image redundancy total, e.g. 3 × 4 gives "12"; an unknown subkind
                        // shows "0" with no unit text.
                        switch (item.subkind) {
                            case 1:
                                count += item.count;
                                choiceDesc = seriesHint;
                                break;
                            case 2:
                                List<tbl_image> images = Select.from(tbl_image.class).where(Condition.prop("itemcashedid").eq(item.getId())).list();
                                count = "" + ((item.count) * (getCountWithRedundancy(images)));
                                choiceDesc = numberHint;
                                break;
                            case 3:
                                List<tbl_image> albumImgs = Select.from(tbl_image.class).where(Condition.prop("itemcashedid").eq(item.getId())).list();
                                count = "" + ((item.count) * (getCountWithRedundancy(albumImgs)));
                                choiceDesc = numberHint;
                                break;
                            default:
                                count = "0";
                                break;
                        }
                        break;
                    default:
                        count += item.count;
                        choiceDesc = numberHint;
                        break;
                }

                // A wholeprice of 0 is shown as the free-cost text instead of a formatted zero
                // amount.
                String itemsTotalCost = item.wholeprice != 0 ? func.spacer(item.wholeprice + "") + currencyHint : freeCostHint;
                ObFactorPreview obFactorPreview = new ObFactorPreview(item.title, itemsTotalCost, count + " " + choiceDesc, 0);
                factorPreviews.add(obFactorPreview);
            }

            // Add gift if exist
            ObFactorPreview giftInfo = getGiftOfItemInfo(item);
            if (null != giftInfo) factorPreviews.add(giftInfo);
        }

        // post price
        String postPrice = func.spacer(factor.pricepost + "") + currencyHint;
        // The post cost row is always added, even for a factor with no rows, with " - " in the
        // count column.
        ObFactorPreview posPriceObj = new ObFactorPreview(activity.getString(R.string.hint_post_cost), postPrice, " - ", 0);
        factorPreviews.add(posPriceObj);

        // Total payable price
        if (items.size() > 0) {
            // The payable row appears only when the factor has rows; its value is pricepure plus
            // pricepost, e.g. 35000 + 8000 = 43000, and it is saved on G.currentFactor rather than
            // on the factor argument.
            long wholePrice = factor.pricepure + factor.pricepost;

            G.currentFactor.pricepayment = wholePrice;
            G.currentFactor.save();
            // Get number
            int count = 0;
            // This number sums count over every row, gift rows included, unlike the per-item
            // entries above.
            for (tbl_item item : items) {
                count += item.count;
            }
            String wholePayableHint = activity.getString(R.string.hint_whole_payable_price);
            String wholePayableValue = func.spacer(wholePrice + "") + currencyHint;
            String totalNumberHint = count + productUnionHint;
            ObFactorPreview wholePayableObj = new ObFactorPreview(wholePayableHint, wholePayableValue, totalNumberHint, greenColor);
            factorPreviews.add(wholePayableObj);
        }
        return factorPreviews;
    }

    // We show delivery info on factor we have to get them. tbl_address is delivery info table(we have just one row)
    @Override
    public tbl_address onPresenterGetDeliveryInfo(tbl_factor factor) {
        // The address table holds one row, so the same delivery row is returned whatever factor is
        // passed.
        return Select.from(tbl_address.class).first();
    }

    @Override
    public JSONObject onPresenterMakeFactorJson(String base64Token) {
        JSONObject factorObject = new JSONObject();
        // Reads the single delivery row; a JSONException stops filling at the failing key and the
        // partly filled object is still returned.
        tbl_address deliveryInfo = Select.from(tbl_address.class).first();
        try {
            factorObject.put("Name", deliveryInfo.fullname);
            factorObject.put("Mobile", deliveryInfo.mobile);
            factorObject.put("Phone", deliveryInfo.phone);
            factorObject.put("Email", deliveryInfo.email);
            factorObject.put("Province", deliveryInfo.province);
            factorObject.put("City", deliveryInfo.city);
            factorObject.put("Address", deliveryInfo.address);
            factorObject.put("PostalCode", deliveryInfo.postalcode);
            factorObject.put("PostType", deliveryInfo.postname);
            factorObject.put("PostPrice", deliveryInfo.postprice);
            factorObject.put("Latitude", deliveryInfo.latitude);
            factorObject.put("Longitude", deliveryInfo.longitude);
            factorObject.put("IsPresent", deliveryInfo.ispresent);
            factorObject.put("ReceiverName", "");
            factorObject.put("ReceiverMessage", deliveryInfo.presentcomment);
            // PriceAll takes the value stored by onPresenterGetFactorPreviewItems, not a fresh
            // calculation.
            factorObject.put("PriceAll", G.currentFactor.pricepayment);
            factorObject.put("Token", base64Token);
            factorObject.put("Platform", "" + "android" + "-" + activity.getString(R.string.app_version));
            factorObject.put("Description", deliveryInfo.description);
            // ReceiverName was first set to an empty string; this put replaces it with
            // presentname, since put overwrites an existing key.
            factorObject.put("ReceiverName", deliveryInfo.presentname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return factorObject;
    }

    @Override
    public JSONArray onPresenterMakeFactorItemsJsonArray() {
        List<tbl_item> items = Select.from(tbl_item.class).where(Condition.prop("factorid").eq(G.currentFactor.getId())).list();
        // fill demand array
        JSONArray itemsArr = new JSONArray();
        for (tbl_item rowInDemand : items) {
            // Check gift is not the same as item. if item not has gift we make it as true
            boolean showItem = true;
            // A gift row (giftofitem not -1) is left out when its parent item marks the gift as
            // the same as the item; top-level rows and distinct gifts are all sent.
            if (rowInDemand.giftofitem != -1 && getItemById(rowInDemand.giftofitem).isgiftthesameasitem)
                showItem = false;

            if (showItem) {
                try {
                    JSONObject demandRow = new JSONObject();
                    // Get redundancy count
                    List<tbl_image> images = Select.from(tbl_image.class).where(Condition.prop("itemcashedid").eq(rowInDemand.getId())).list();
                    int imgCount = getCountWithRedundancy(images);
                    // set demand row
                    demandRow.put("ProductName", rowInDemand.productname);
                    demandRow.put("IdProduct", rowInDemand.productid);
                    demandRow.put("IdItem", rowInDemand.itemid);
                    demandRow.put("ItemName", rowInDemand.title); // title of item
                    demandRow.put("IdCacheItem", rowInDemand.getId());//id in demand table
                    demandRow.put("BasePrice", rowInDemand.calculatedoneitemprice);//basic price
                    demandRow.put("Count", rowInDemand.count);
                    demandRow.put("TotalPrice", rowInDemand.wholeprice);
                    demandRow.put("GiftOfItem", rowInDemand.giftofitem);
                    demandRow.put("IsGiftTheSameAsItem", rowInDemand.isgiftthesameasitem);
                    demandRow.put("ENItemName", rowInDemand.enitemname);
                    demandRow.put("Options", getOptionsOfItem(rowInDemand));
                    // PhotoCount is the redundancy total of the row's images, 0 when it has none.
                    demandRow.put("PhotoCount", imgCount);
                    demandRow.put("Description", rowInDemand.description);
                    // Add row to array
                    itemsArr.put(demandRow);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return itemsArr;
    }

    @Override
    public void onPresenterFactorSubmit(int factorid) {
        // Stores the given factor id, sets status to 2 and copies the mobile number from the
        // delivery row before saving.
        G.currentFactor.factorid = factorid;
        G.currentFactor.status = 2;
        //Update phone number
        G.currentFactor.mobile = onPresenterGetDeliveryInfo(G.currentFactor).mobile;
        G.currentFactor.save();
    }
}
