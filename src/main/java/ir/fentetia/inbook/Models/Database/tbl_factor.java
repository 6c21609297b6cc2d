/*
 * Keeps one factor row through SugarRecord and is Serializable, so the whole object can travel
 * where Java serialization is used. Each constructor fills only its own subset of fields; the rest
 * stay at 0, false or null until set directly.
 */
package ir.fentetia.inbook.Models.Database;

import com.orm.SugarRecord;

import java.io.Serializable;

public class tbl_factor extends SugarRecord implements Serializable {

    public int factorid;
    public int status;
    public long pricepayment;
    public String paymentstate;
    public long addressid;
    public long pricepost;
    public long pricediscount;
    public long pricepure;
    public String mobile;
    public boolean isarchived;

    public int itemnumber;
    public String discountcode;

    public String submitdate;

    public tbl_factor() {
    }
    public tbl_factor(int factorid, long pricepayment, String submitdate, String paymentstate, String mobile) {
        this.factorid = factorid;
        this.pricepayment = pricepayment;
        this.submitdate = submitdate;
        this.paymentstate = paymentstate;
        this.mobile = mobile;
    }

    /**
     * Fills status, the item count, the payment, pure and post prices, the archive flag and
     * mobile; factorid and submitdate stay unset.
     */
    public tbl_factor(int status, int itemnumber, long pricepayment, long pricepure, long pricepost, boolean isarchived, String mobile) {
        this.status = status;
        this.itemnumber = itemnumber;
        this.pricepayment = pricepayment;
        this.pricepure = pricepure;
        this.pricepost = pricepost;
        this.isarchived = isarchived;
        this.mobile = mobile;
    }
}
