/*
 * Serializable entry describing another app, with an id and name, link and image strings; the
 * getters only return the public fields, which can also be written directly.
 */
package ir.fentetia.inbook.Models.Pojo;

import java.io.Serializable;

public class ObAboutUsOtherApp implements Serializable {
    public int Id;
    public String AppName;
    public String Link;
    public String Image;

    public int getId() {
        return Id;
    }

    public String getAppName() {
        return AppName;
    }

    public String getLink() {
        return Link;
    }

    public String getImage() {
        return Image;
    }
}
