/*
 * Discount result for a factor: type, code, item list and count, with the PriceDiscount, PriceAll
 * and PricePay amounts held as long.
 */
package ir.fentetia.inbook.Models.Pojo;

public class ObDiscountCodeData {



    public String DiscountType;
    public String DiscountCode;
    public String ItemList;
    public long IdFactor;
    public int ItemCount;
    public long PriceDiscount;
    public long PriceAll;
    public long PricePay;
}
