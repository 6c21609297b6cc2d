/*
 * Response wrapper pairing a numeric code and message with the about-us payload in data.
 */
package ir.fentetia.inbook.Models.Pojo;

public class ObAboutsUs {
    public int code ;
    public String message ;
    public ObAboutUsData data;
}
