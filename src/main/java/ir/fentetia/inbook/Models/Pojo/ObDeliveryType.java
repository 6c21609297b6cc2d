/*
 * Serializable delivery option with name, price, description, active value and post id, read
 * through plain getters.
 */
package ir.fentetia.inbook.Models.Pojo;

import java.io.Serializable;

public class ObDeliveryType implements Serializable {
    public String Name;
    /**
     * Price is a boxed Long, so it can be null and getPrice then returns null.
     */
    public Long Price;
    public String Description;
    public int Active;
    public int PostId;

    public int getPostId() {
        return PostId;
    }

    public int getActive() {
        return Active;
    }

    public Long getPrice() {
        return Price;
    }

    public String getDescription() {
        return Description;
    }

    public String getName() {
        return Name;
    }


}
