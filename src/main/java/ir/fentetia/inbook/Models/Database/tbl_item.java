/*
 * Stores one product line of a factor as a SugarRecord row: product identity, required aspect
 * ratio, image count limits, minimum resolution, prices, cover kind and gift settings. UploadModel
 * selects items by factorid, groups images by the item's row id, and uses enitemname and count to
 * build upload paths. A gift can be a separate row whose giftofitem points at its parent's row id,
 * while parents hold -1 there.
 */
package ir.fentetia.inbook.Models.Database;

import com.orm.SugarRecord;

public class tbl_item extends SugarRecord {

    public tbl_item() {
    }

    /**
     * The defaultborderwidth argument is stored in defaultbordersize. typeid, filemaxsize,
     * calculatedoneitemprice, imageurl, offprice and jsonfeatures are not parameters and stay 0 or
     * null.
     */
    public tbl_item(int itemid, long factorid, int kind, int ratiowidth, int ratioheight, int count, int minresolution, boolean isminresolutionforce, int minimages, int maximages, String title, long baseprice, long wholeprice, int subkind, int coverkindid, int giftid, long giftofitem, boolean isgiftthesameasitem, int virtualizationkind, long productid, String productname, String enitemname, int defaultborderwidth, String description) {
        this.itemid = itemid;
        this.factorid = factorid;
        this.kind = kind;
        this.ratiowidth = ratiowidth;
        this.ratioheight = ratioheight;
        this.count = count;
        this.minresolution = minresolution;
        this.isminresolutionforce = isminresolutionforce;
        this.minimages = minimages;
        this.maximages = maximages;
        this.title = title;
        this.baseprice = baseprice;
        this.wholeprice = wholeprice;
        this.subkind = subkind;
        this.coverkindid = coverkindid;
        this.giftid = giftid;
        this.giftofitem = giftofitem;
        this.isgiftthesameasitem = isgiftthesameasitem;
        this.virtualizationkind = virtualizationkind;
        this.productid = productid;
        this.productname = productname;
        this.enitemname = enitemname;
        this.defaultbordersize = defaultborderwidth;
        this.description = description;
    }


    public int itemid;
    /**
     * factorid holds the factor's SugarRecord row id, since UploadModel compares it with
     * G.currentFactor.getId(); it is not the factor's own factorid column.
     */
    public long factorid;
    public int kind;
    public int typeid;
    public int ratiowidth;
    public int ratioheight;
    public int count;
    public int minresolution;
    public boolean isminresolutionforce;
    public int minimages;
    public int maximages;
    public int filemaxsize;
    public int subkind;
    public int coverkindid;
    public long baseprice;
    public long calculatedoneitemprice;
    public long wholeprice;
    public String imageurl;
    public String title;
    public String offprice;
    public String jsonfeatures;
    public int giftid;
    /**
     * giftofitem is -1 on a parent item, and a separate gift row stores its parent's row id here.
     * UploadModel looks a gift up only when giftid is nonzero and isgiftthesameasitem is false.
     */
    public long giftofitem;
    public boolean isgiftthesameasitem;
    public int virtualizationkind;
    public long productid;
    public String productname;
    public String enitemname;
    public int defaultbordersize;
    public String description;

    /**
     * Copies the row id only when the source has one. Unlike tbl_image.copyExact, an unsaved
     * source leaves this object's current id in place, so a later save may update this object's
     * old row.
     */
    public void copyExact(tbl_item another) {
        if (another.getId() != null)
            this.setId(another.getId());
        this.itemid = another.itemid;
        this.factorid = another.factorid;
        this.kind = another.kind;
        this.typeid = another.typeid;
        this.ratiowidth = another.ratiowidth;
        this.ratioheight = another.ratioheight;
        this.count = another.count;
        this.minresolution = another.minresolution;
        this.isminresolutionforce = another.isminresolutionforce;
        this.minimages = another.minimages;
        this.maximages = another.maximages;
        this.filemaxsize = another.filemaxsize;
        this.subkind = another.subkind;
        this.coverkindid = another.coverkindid;
        this.baseprice = another.baseprice;
        this.calculatedoneitemprice = another.calculatedoneitemprice;
        this.wholeprice = another.wholeprice;
        this.imageurl = another.imageurl;
        this.title = another.title;
        this.offprice = another.offprice;
        this.jsonfeatures = another.jsonfeatures;
        this.giftid = another.giftid;
        this.giftofitem = another.giftofitem;
        this.isgiftthesameasitem = another.isgiftthesameasitem;
        this.virtualizationkind = another.virtualizationkind;
        this.productid = another.productid;
        this.productname = another.productname;
        this.enitemname = another.enitemname;
        this.defaultbordersize = another.defaultbordersize;
        this.description = another.description;
    }
}
