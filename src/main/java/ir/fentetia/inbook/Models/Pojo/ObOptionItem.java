/*
 * One choice inside an option group, with ids, price, text, image and a selected value.
 */
package ir.fentetia.inbook.Models.Pojo;

public class ObOptionItem {
    public long IdOption ;
    public long IdOptionItem ;
    public long Price ;
    public String Description ;
    public String Name;
    public String ImageUrl;
    public int IsSelected ;

    /**
     * IdOption and IsSelected are not set here and stay 0.
     */
    public ObOptionItem(long idOptionItem, long price, String name, String description, String imageUrl) {
        IdOptionItem = idOptionItem;
        Price = price;
        Name = name;
        Description = description;
        ImageUrl = imageUrl;
    }
}
