/*
 * Serializable product category entry with id, kind, title, text, image, active, parent and sort
 * values.
 */
package ir.fentetia.inbook.Models.Pojo;

import java.io.Serializable;

public class ObProduct implements Serializable {

    public int IdProduct;
    public int Kind;
    public String Title;
    public String Text;
    public String ImageUrl;
    public int Active;
    public int Parent;
    public int Sort;

    /**
     * Only five fields are set here; Text stays null, and Active and Sort stay 0.
     */
    public ObProduct(int idProduct, int kind, String title, String imageUrl, int parent) {
        IdProduct = idProduct;
        Kind = kind;
        Title = title;
        ImageUrl = imageUrl;
        Parent = parent;
    }
}
