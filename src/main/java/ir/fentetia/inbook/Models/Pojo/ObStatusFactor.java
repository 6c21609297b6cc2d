/*
 * Status reply wrapper whose data is a StatusFactor record, with code and message.
 */
package ir.fentetia.inbook.Models.Pojo;

public class ObStatusFactor {
    public StatusFactor data ;
    public int code;
    public String message;

}
