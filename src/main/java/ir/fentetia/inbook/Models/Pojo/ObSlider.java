/*
 * One slider entry: an image URL and the link URL it points to.
 */
package ir.fentetia.inbook.Models.Pojo;

public class ObSlider {

    public String ImageUrl;
    public String LinkUrl;
}
