/*
 * Response wrapper for product info, with items and sliders in data.
 */
package ir.fentetia.inbook.Models.Pojo;

public class ObGetProductInfo {
    public int code;
    public String message;
    public ObGetProductInfoData data;
}
