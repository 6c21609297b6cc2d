/*
 * Response wrapper for a discount-code request, with the discount details in data.
 */
package ir.fentetia.inbook.Models.Pojo;

public class ObDiscountCode {

    public int code;
    public String message;
    public ObDiscountCodeData data;
}
