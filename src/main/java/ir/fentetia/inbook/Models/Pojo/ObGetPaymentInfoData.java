/*
 * Payment state for an order: description, pay values, payment URLs, and the discount breakdown,
 * which reuses ObDiscountCodeData as DiscountInfo.
 */
package ir.fentetia.inbook.Models.Pojo;

public class ObGetPaymentInfoData {
    public String PayDescription;
    public int IsPay ;
    public int HasPayOnline ;
    public int HasPayCart ;
    public int HasPayAtHome ;
    public String PaymentUrl ;
    public String UrlPayReceipt ;
    public ObDiscountCodeData DiscountInfo;

}
