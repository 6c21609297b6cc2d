/*
 * Stores one selectable value of an option as a SugarRecord row, with price, name, description,
 * image URL and a selected flag; idoption and iditemcached are plain long columns, not ORM
 * relations.
 */
package ir.fentetia.inbook.Models.Database;

import com.orm.SugarRecord;

public class tbl_option_item extends SugarRecord {

    public tbl_option_item() {
    }

    public tbl_option_item(long iditemcached, long idoptionitem, long idoption, long price, String name, String description, String imageurl, boolean isselected) {
        this.iditemcached = iditemcached;
        this.idoptionitem = idoptionitem;
        this.idoption = idoption;
        this.price = price;
        this.name = name;
        this.description = description;
        this.imageurl = imageurl;
        this.isselected = isselected;
    }

    public long iditemcached;
    public long idoptionitem;
    public long idoption;
    public long price;
    public String name;
    public String description;
    public String imageurl;
    public boolean isselected;
}
