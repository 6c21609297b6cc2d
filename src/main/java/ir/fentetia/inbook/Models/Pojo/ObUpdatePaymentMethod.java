/*
 * Reply to a payment-method update, with only a message and code.
 */
package ir.fentetia.inbook.Models.Pojo;

public class ObUpdatePaymentMethod {
    public String message ;
    public int code;
}
