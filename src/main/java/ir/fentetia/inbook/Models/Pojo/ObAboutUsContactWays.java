package ir.fentetia.inbook.Models.Pojo;

import java.io.Serializable;

/**
 * A way to reach the shop. Id 2 is a phone number; the others are links.
 */
public class ObAboutUsContactWays implements Serializable {
    public int Id;
    public String Title;
    public String Link;
    public String Image;

    public int getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getLink() {
        return Link;
    }

    public String getImage() {
        return Image;
    }
}
