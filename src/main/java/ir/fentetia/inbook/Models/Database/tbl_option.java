/*
 * Stores one option of a cached item as a SugarRecord row and is Serializable so it can be passed
 * as a whole. Each row holds the option's own title, description and image, plus the selected
 * value's name, image, id, price and description.
 */
package ir.fentetia.inbook.Models.Database;

import com.orm.SugarRecord;

import java.io.Serializable;

public class tbl_option extends SugarRecord implements Serializable {

    public tbl_option() {
    }

    /**
     * idoption and selectedid are plain long columns with no ORM relation behind them.
     */
    public tbl_option(long iditemcached, long idoption, String title, String description, String imageurl, String selectedname, String selectedimageurl, long selectedid, long selectedprice, String selecteddescription) {
        this.iditemcached = iditemcached;
        this.idoption = idoption;
        this.title = title;
        this.description = description;
        this.imageurl = imageurl;
        this.selectedname = selectedname;
        this.selectedimageurl = selectedimageurl;
        this.selectedid = selectedid;
        this.selectedprice = selectedprice;
        this.selecteddescription = selecteddescription;
    }

    public long iditemcached;
    public long idoption;
    public String title;
    public String description;
    public String imageurl;
    public String selectedname;
    public String selectedimageurl;
    public String selecteddescription;
    public long selectedid;
    public long selectedprice;

    /**
     * Copies the row id only when the source has one and otherwise keeps this object's id. Every
     * other field is overwritten, so a later save writes the source's option and selection data.
     */
    public void copyExact(tbl_option another) {
        if (another.getId() != null)
            this.setId(another.getId());
        this.iditemcached = another.iditemcached;
        this.idoption = another.idoption;
        this.title = another.title;
        this.description = another.description;
        this.imageurl = another.imageurl;
        this.selectedname = another.selectedname;
        this.selectedimageurl = another.selectedimageurl;
        this.selecteddescription = another.selecteddescription;
        this.selectedid = another.selectedid;
        this.selectedprice = another.selectedprice;
    }
}
