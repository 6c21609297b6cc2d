/*
 * Reply to a factor deletion carrying only a message and numeric code, with no payload.
 */
package ir.fentetia.inbook.Models.Pojo;

public class ObDeleteFactor {
    public String message;
    public int code;
}
