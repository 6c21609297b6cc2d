/*
 * Stores one address row through SugarRecord, whose public fields become columns, so renaming a
 * field or changing its type changes the stored schema. Besides the postal address and contact
 * numbers, a row carries map coordinates, the ispresent flag with presentname and presentcomment,
 * and the chosen post way with its name, price and description. The all-arguments constructor
 * fills every field and the getters only return them. The fields are public, so code can also read
 * or write them directly.
 */
package ir.fentetia.inbook.Models.Database;

import com.orm.SugarRecord;

public class tbl_address extends SugarRecord {

    public tbl_address() {
    }

    /**
     * Callers must pass arguments in this declared order, which differs from the assignment order
     * below (postwayid is the fifteenth parameter but is set fourth); swapping two int or two
     * String arguments still compiles.
     */
    public tbl_address(int tbladdressid, int provinceid, int cityid, double latitude, double longitude,
                       boolean ispresent, String address, String province, String city, String postalcode,
                       String presentcomment, String email, String mobile, String phone, int postwayid,
                       String postname, long postprice, String postdescription, String fullname,
                       String presentname, String description) {
        this.tbladdressid = tbladdressid;
        this.provinceid = provinceid;
        this.cityid = cityid;
        this.postwayid = postwayid;
        this.latitude = latitude;
        this.longitude = longitude;
        this.ispresent = ispresent;
        this.address = address;
        this.province = province;
        this.city = city;
        this.postalcode = postalcode;
        this.presentcomment = presentcomment;
        this.email = email;
        this.mobile = mobile;
        this.phone = phone;
        this.postname = postname;
        this.postprice = postprice;
        this.postdescription = postdescription;
        this.fullname = fullname;
        this.presentname = presentname;
        this.description = description;
    }


    /**
     * tbladdressid is a plain column, separate from the row id SugarRecord keeps behind getId();
     * no constructor sets that row id, so it stays unassigned until save().
     */
    public int tbladdressid;
    public int provinceid;
    public int cityid;
    public double latitude;
    public double longitude;
    public boolean ispresent;
    public String address;
    public String province;
    public String city;
    public String postalcode;
    public String presentcomment;
    public String email;
    public String mobile;
    public String phone;
    public String postname;
    public int postwayid;
    /**
     * postprice is a long, like the price fields of tbl_factor and tbl_item.
     */
    public long postprice;
    public String postdescription;
    public String fullname;
    public String presentname;
    public String description;


    public int getTbladdressid() {
        return tbladdressid;
    }

    public int getProvinceid() {
        return provinceid;
    }

    public int getCityid() {
        return cityid;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean isIspresent() {
        return ispresent;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getPostalcode() {
        return postalcode;
    }

    public String getPresentcomment() {
        return presentcomment;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhone() {
        return phone;
    }

    public int getPostwayid() {
        return postwayid;
    }

    public String getPostName(){
        return postname;
    }
    public long getPostPrice() {
        return postprice;
    }
    public String getPostDescription() {
        return postdescription;
    }

    public String getFullname() {
        return fullname;
    }

    public String getPresentname() {
        return presentname;
    }

    public String getDescription() {
        return description;
    }
}
