/*
 * One past factor: mobile, dates, payment, status, item list, post type, tracking code, amounts as
 * long and IsPay as int.
 */
package ir.fentetia.inbook.Models.Pojo;

public class OldFactor {

    public String Mobile;
    public int IdFactor;
    public String Date;
    public String Payment;
    public String Status;
    public String ItemList;
    public String PostType;
    public String TrackingCode;
    public String DateSend;
    public long PriceAll ;
    public long PriceDiscount ;
    public long PricePay ;
    public int IsPay;
    public long PostPrice;
    /**
     * Not part of the factor data; it starts false on each new instance.
     */
    public boolean IsExpanded = false;


}
