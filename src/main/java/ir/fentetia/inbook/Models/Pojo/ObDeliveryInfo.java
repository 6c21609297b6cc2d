/*
 * Response wrapper whose data holds the list of available send methods.
 */
package ir.fentetia.inbook.Models.Pojo;

public class ObDeliveryInfo {
    public String message;
    public int code;
    public ObDeliveryInfoData data;

}
