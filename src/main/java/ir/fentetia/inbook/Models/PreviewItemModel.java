package ir.fentetia.inbook.Models;

import androidx.appcompat.app.AppCompatActivity;

import com.orm.query.Condition;
import com.orm.query.Select;

import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.PreviewItemComponents;
import ir.fentetia.inbook.Models.Database.tbl_image;
import ir.fentetia.inbook.Models.Database.tbl_item;
import ir.fentetia.inbook.Models.Database.tbl_option;
import ir.fentetia.inbook.Models.Database.tbl_option_item;
import ir.fentetia.inbook.Models.Pojo.ObItem;
import ir.fentetia.inbook.Models.Pojo.ObOption;
import ir.fentetia.inbook.Models.Pojo.ObOptionItem;
import ir.fentetia.inbook.Presenters.PreviewItemPresenter;
import ir.fentetia.inbook.Utility.Configs;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter-facing model for the preview screen. It works on the shared state in G.currentItem,
 * G.currentImages and G.collageTemp, and persists it through com.orm queries and save/delete
 * calls.
 */
public class PreviewItemModel implements PreviewItemComponents.ModelOpsFromPresenter {

    //initialize
    private AppCompatActivity activity;
    private PreviewItemPresenter presenter;

    public PreviewItemModel(AppCompatActivity activity){
        this.activity = activity;
    }

    public void setPresenter(PreviewItemPresenter presenter){
        this.presenter = presenter;
    }

    //class methods
    private tbl_item getItemById(long itemId){
        // first() returns the one row whose id matches. Callers use the result directly, so itemId
        // must name an existing item.
        return Select.from(tbl_item.class).where(Condition.prop("id").eq(itemId)).first();
    }

    /**
     * Deletes this item's stored images that are no longer in G.currentImages, keeping the collage
     * cover if one is set. This must run before the new images are saved: the copies made for
     * id-less images get ids that are not in G.currentImages, so they would be removed here.
     */
    private void deleteItemImages(tbl_item item){
        //get all old images that registered with this item
        List<tbl_image> itemImages = Select.from(tbl_image.class).where(Condition.prop("itemcashedid").eq(item.getId())).list();
        //get current images id
        List<Long> currentImageIds = new ArrayList<>();
        // Unsaved images have a null id, so null can enter this list, but it matches no stored
        // row.
        for (tbl_image img: G.currentImages) currentImageIds.add(img.getId());
        //for making collage
        if (G.collageTemp != null)
            currentImageIds.add(G.collageTemp.getId());
        //delete unused images
        for (tbl_image im : itemImages){
            // contains() compares Long values by equals, so matching is by id value.
            if (!currentImageIds.contains(im.getId())) im.delete();
        }
    }

    //implements presenter ops
    @Override
    public List<tbl_option> onPresenterGetItemOptionsInfo(tbl_item item) {
        return Select.from(tbl_option.class).where(Condition.prop("iditemcached").eq(item.getId())).list();
    }

    /**
     * Returns {base or virtual price, one-item price with options, total} and writes the last two
     * onto G.currentItem. Example: kind 3, subkind 2, baseprice 1000, image counts summing to 5,
     * options 200, item count 2. Base = 5000, options = 1000, one item = 6000, total = 12000.
     */
    @Override
    public long[] onPresenterCalculateItemPrice() {
        //we need to parse an array that contains 3 member
        //first item is base price,second is price of print one item and image that belongs to that item and third is total price
        long[] prices= new long[3];

        long oneItemPrice = 0;
        long baseOrVirtualPrice = 0;
        long totalPrice;
        // Sums each image's count field, so an image with count 3 adds 3. A kind outside 0–3, or a
        // kind 3 subkind outside 1–3, leaves the base at 0.
        int count = onPresenterCountWithRedundancy(G.currentImages);
        switch (G.currentItem.kind) {
            case 0:
                baseOrVirtualPrice = G.currentItem.baseprice;
                break;
            case 1:
                baseOrVirtualPrice = G.currentItem.baseprice;
                break;
            case 2:
                baseOrVirtualPrice = G.currentItem.baseprice;
                break;
            case 3:
                if (G.currentItem.subkind == 1) {
                    baseOrVirtualPrice = G.currentItem.baseprice;
                } else if (G.currentItem.subkind == 2) {
                    // Subkinds 2 and 3 both scale the base by count. Only subkind 2 also scales
                    // the options, in onPresenterCalculateOptionsPrice.
                    baseOrVirtualPrice = G.currentItem.baseprice * count;
                } else if (G.currentItem.subkind == 3) {
                    baseOrVirtualPrice = G.currentItem.baseprice * count;
                }
                break;
        }

        //we add virtual price of item with options
        oneItemPrice = baseOrVirtualPrice + onPresenterCalculateOptionsPrice(count);
        //calculate whole items price
        totalPrice = oneItemPrice * G.currentItem.count;
        //save this prices to current item
        G.currentItem.calculatedoneitemprice = oneItemPrice;
        // These are set on the in-memory item only; nothing is saved here.
        G.currentItem.wholeprice = totalPrice;
        //add all to output array
        prices[0] = baseOrVirtualPrice;
        prices[1] = oneItemPrice;
        prices[2] = totalPrice;

        return prices;
    }

    /**
     * Sums selectedprice over the option rows stored for the current item, which must already have
     * an id. No rows gives 0. For kind 3 subkind 2 the sum is multiplied by count: options 150 +
     * 50 with count 4 gives 800.
     */
    @Override
    public long onPresenterCalculateOptionsPrice(int count) {
        long optionsSumPrice = 0;
        //add up all options prices
        List<tbl_option> userOptions =
                Select.from(tbl_option.class).where(Condition.prop("iditemcached").eq(G.currentItem.getId())).list();
        for (tbl_option op : userOptions){
            optionsSumPrice += op.selectedprice;
        }
        //for kind 3 with subkind 2
        if (G.currentItem.kind == 3 && G.currentItem.subkind == 2) {
            // each options price should multiply to number of images
            optionsSumPrice = optionsSumPrice * count;
        }
        return optionsSumPrice;
    }

    /**
     * Counts images whose bigsidresolution is strictly below minresolution; an image exactly at
     * the minimum is not counted.
     */
    @Override
    public int onPresenterGetItemBadQualityImageNumber() {
        int badQualityNumber = 0;
        for (tbl_image tblImage : G.currentImages) {
            if (tblImage.bigsidresolution < G.currentItem.minresolution)
                badQualityNumber++;
        }
        return badQualityNumber;
    }

    //save new item that had never been saved before
    @Override
    public void onPresenterSaveNewItem() {
        //modify & save factor and insert item in it ----------------------------------------------
        if (G.currentItem.giftofitem == -1) {
            // Only a top-level item (giftofitem == -1) touches the factor: status 0 becomes 1 and
            // itemnumber grows by one. A gift instead clears its parent's isgiftthesameasitem and
            // leaves the factor count alone.
            if (G.currentFactor.status == 0)
                G.currentFactor.status = 1;
            G.currentFactor.itemnumber++;
            G.currentFactor.save();
        } else {
            //find its parent item
            tbl_item parent = getItemById(G.currentItem.giftofitem);
            parent.isgiftthesameasitem = false;
            parent.save();
        }
        //====================================================================================================
        //insert item in item table
        G.currentItem.factorid = G.currentFactor.getId();
        // factorid is set before this save so it is written with the row. The returned id is
        // copied to every image and to the cover, which is what the itemcashedid queries look up.
        long newItemCashedId = G.currentItem.save();

        //set this item id to its images and save them ---------------------------------------------
        for (tbl_image image : G.currentImages) {
            image.itemcashedid = newItemCashedId;
            image.isselected = false;
            image.save();
        }
        //===============================================================

        //Save collage album image cover
        if (G.collageTemp != null) {
            G.collageTemp.itemcashedid = newItemCashedId;
            G.collageTemp.isselected = false;
            G.collageTemp.save();
        }

    }

    /**
     * Leaves the factor and the images alone; images are rewritten by
     * onPresenterUpdateItemImageList.
     */
    @Override
    public void onPresenterUpdateItem() {
        G.currentItem.save();
        if(G.collageTemp != null){
            // A cover made for an item saved earlier gets the item's id here, as a new item's does
            // in onPresenterSaveNewItem.
            G.collageTemp.itemcashedid = G.currentItem.getId();
            G.collageTemp.isselected = false;
            G.collageTemp.save();
        }

        //find its parent item if exist
        if(G.currentItem.giftofitem != -1){
            tbl_item parent = getItemById(G.currentItem.giftofitem);
            parent.isgiftthesameasitem = false;
            parent.save();
        }
    }

    @Override
    public void onPresenterUpdateItemImageList() {
        //first we need to find and delete all current item images that not selected to help this item
        deleteItemImages(G.currentItem);

        //now we have to insert or update images that exist in currentitem
        //===== insert new images and update old ones
        for (tbl_image image : G.currentImages) {
            image.itemcashedid = G.currentItem.getId();
            // An id-less image is not saved itself. A copy is saved instead, so the object in
            // G.currentImages keeps a null id, and the next deleteItemImages pass removes the
            // earlier copy.
            if (image.getId() == null) {
                tbl_image newimage =  new tbl_image();
                newimage.copyExactWithoutId(image);
                newimage.save();
            } else {
                image.save();
            }
        }
    }

    /**
     * For each option, every choice is stored as a tbl_option_item row and one tbl_option row
     * records the selected choice, all keyed by the current item's id. With no choice at
     * IsSelected == 1 the option row gets the placeholder (id -1, price 0, empty texts). With
     * several, the last one wins.
     */
    @Override
    public void onPresenterConvertObjectToTable(List<ObOption> options) {
        //for convert option object to option tables that are connected to current item
        //this function should run on each options and save result on array
        List<tbl_option> newItemOptions = new ArrayList<>();

        for (ObOption option : options){
            //we need to save selected option item for save in options table as this title and image
            ObOptionItem selectedOptionItem = new ObOptionItem(-1L, 0L, "", "", "");
            //we iterate over items and save all of them in 'tbl_option_item' table and detect selected one
            for (ObOptionItem optionItem : option.OptionListItem){
                boolean selected = optionItem.IsSelected == 1;
                //save selected option item as temp for next uses
                if (optionItem.IsSelected == 1)
                    selectedOptionItem = optionItem;

                //for save current current option item
                tbl_option_item tblOptionItem = new tbl_option_item(
                        G.currentItem.getId(),
                        optionItem.IdOptionItem,
                        optionItem.IdOption,
                        optionItem.Price,
                        optionItem.Name,
                        optionItem.Description,
                        optionItem.ImageUrl,
                        selected
                );
                tblOptionItem.save();
            }

            //create option and add its selected option item data to it and add new row to array
            tbl_option storeOption = new tbl_option(
                    G.currentItem.getId(),
                    option.IdOption,
                    option.Title,
                    option.Description,
                    option.ImageUrl,
                    selectedOptionItem.Name,
                    selectedOptionItem.ImageUrl,
                    selectedOptionItem.IdOptionItem,
                    selectedOptionItem.Price,
                    selectedOptionItem.Description
            );
            newItemOptions.add(storeOption);
            storeOption.save();
        }

        //send new save option item to mvp and from there to view
        presenter.onModelSetParsedOptionsInTable(newItemOptions);
    }

    @Override
    public tbl_item onPresenterCheckItemGiftStatus() {
        // Returns the first item whose giftofitem is the current item's id, or null when there is
        // none.
        List<tbl_item> gift = Select.from(tbl_item.class).where(Condition.prop("giftofitem").eq(G.currentItem.getId())).list();
        return (gift.size() > 0) ? gift.get(0) : null;
    }

    @Override
    public tbl_image onPresenterCheckAlbumCoverStatus() {
        // The album cover is the image row with imageid -1 for the item. Returns the first such
        // row or null.
        List<tbl_image> albumCover = Select.from(tbl_image.class).where(
                Condition.prop("itemcashedid").eq(G.currentItem.getId()),
                Condition.prop("imageid").eq(-1)
        ).list();

        return (albumCover.size() > 0) ? albumCover.get(0) : null;
    }

    @Override
    public void onPresenterSaveMadeAlbumCover() {
        // Marks G.collageTemp as the cover: imageid -1 is what the loaders filter on, and the size
        // is fixed at 2480×2480. G.collageTemp must be non-null. Nothing is saved here, and
        // itemcashedid is set when the item itself is saved.
        G.collageTemp.imageid = -1;
        G.collageTemp.itemid = G.currentItem.itemid;
        G.collageTemp.pagenumber = 0;
        G.collageTemp.count = 1;
        G.collageTemp.bigsidresolution = 2480;
        G.collageTemp.widthresolution = 2480;
        G.collageTemp.heightresolution = 2480;
        G.collageTemp.isfill = false;
        G.collageTemp.isselected = false;
        G.collageTemp.isuploaded = false;
        G.collageTemp.rotatedegree = Configs.ROTATE_0;
        G.collageTemp.rectbottom = 0;
        G.collageTemp.rectleft = 0;
        G.collageTemp.rectright = 0;
        G.collageTemp.recttop = 0;
        G.collageTemp.resolutiondimentions = "2480×2480";
    }

    @Override
    public tbl_item onPresenterMakeGiftItem(ObItem data, long itemCashId){
        boolean ismin = data.IsMinResolutionForce == 1;

        // Unlike ProductModel, kind comes from data.Kind and the parent link is itemCashId instead
        // of -1. The gift is saved at once so it has an id.
        tbl_item gift = new tbl_item(
                data.IdItem,
                -1L,
                data.Kind,
                data.WidthCrop,
                data.HeightCrop,
                1,
                data.MinResolution,
                ismin,
                data.MinImages,
                data.MaxImages,
                data.Title,
                data.BasePrice,
                0L,
                data.SubKind,
                data.CoverKindID,
                data.GiftId,
                itemCashId,
                false,
                data.VirtualizationKind,
                data.IdProduct,
                data.ProductName,
                data.ENItemName,
                data.DefaultBorderSize,
                data.Description
        );
        gift.save();

        return gift;
    }

    @Override
    public void onPresenterClearCurrentGlobals() {
        // Resets memory only; database rows remain.
        G.currentItem = null;
        G.currentImages.clear();
        G.currentOptions.clear();
        G.collageTemp = null;
    }

    @Override
    public void onPresenterLoadGlobalsForGift(tbl_item gift) {
        // Loads the gift's page images sorted by pagenumber, excluding the cover row (imageid -1).
        // G.collageTemp is left as it was.
        G.currentItem = gift;

        //load all images of this gift
        List<tbl_image> images = Select.from(tbl_image.class).where(
                Condition.prop("itemcashedid").eq(gift.getId()),
                Condition.prop("imageid").notEq(-1)
                //set order by page number
        ).orderBy("pagenumber").list();
        //add selected item to its target global for nex uses
        G.currentImages.clear();
        G.currentImages.addAll(images);
    }

    @Override
    public void onPresenterLoadItem(tbl_item oldItem) {
        G.currentItem = oldItem;

        //load all images of this item
        List<tbl_image> images = Select.from(tbl_image.class).where(
                Condition.prop("itemcashedid").eq(oldItem.getId()),
                Condition.prop("imageid").notEq(-1)
                //set order by page number
        ).orderBy("pagenumber").list();
        //add selected images to its target global for nex uses
        G.currentImages.clear();
        G.currentImages.addAll(images);

        //finally grab cover album image if exist
        List<tbl_image> albumcover = Select.from(tbl_image.class).where(
                Condition.prop("itemcashedid").eq(oldItem.getId()),
                Condition.prop("imageid").eq(-1)
        ).list();
        // When the item has no cover row, G.collageTemp keeps its previous value.
        if (albumcover.size() > 0) {
            G.collageTemp = albumcover.get(0);
        }
    }

    @Override
    public void onPresenterLoadParentItem(tbl_item giftItem) {
        //find parent of gift item for load it and its data
        List<tbl_item> itemList = Select.from(tbl_item.class).where(
                Condition.prop("id").eq(giftItem.giftofitem)
        ).list();
        tbl_item parent = (itemList != null) ? itemList.get(0) : null;
        G.currentItem = parent;

        //load all images of this item
        List<tbl_image> images = Select.from(tbl_image.class).where(
                Condition.prop("itemcashedid").eq(parent.getId()),
                Condition.prop("imageid").notEq(-1)
                //set order by page number
        ).orderBy("pagenumber").list();
        //add selected images to its target global for nex uses
        G.currentImages.clear();
        G.currentImages.addAll(images);

        //finally grab cover album image if exist
        List<tbl_image> albumcover = Select.from(tbl_image.class).where(
                Condition.prop("itemcashedid").eq(parent.getId()),
                Condition.prop("imageid").eq(-1)
        ).list();
        // A parent with no cover row drops the gift's cover, so it is not saved as the parent's.
        G.collageTemp = (albumcover.size() > 0) ? albumcover.get(0) : null;
    }

    @Override
    public int onPresenterCountWithRedundancy(List<tbl_image> itemImages) {
        // Sums the count fields; an empty list gives 0.
        int sum = 0;
        for (tbl_image image : itemImages) {
            sum += image.count;
        }
        return sum;
    }

}
