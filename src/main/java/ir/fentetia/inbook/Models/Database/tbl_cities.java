package ir.fentetia.inbook.Models.Database;

import com.orm.SugarRecord;

/**
 * A state or a city, seeded from assets/city.json. States have parentid 1; a city's parentid is
 * its state's cityid.
 */
public class tbl_cities extends SugarRecord {

    public int cityid;
    public String name;
    public int parentid;

    public tbl_cities() {
    }

    public tbl_cities(int cityid, String name, int parentid) {
        this.cityid = cityid;
        this.name = name;
        this.parentid = parentid;
    }

    public int getCityid() {
        return cityid;
    }

    public String getName() {
        return name;
    }
}
