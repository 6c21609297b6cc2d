/*
 * One preview row with title, price and number as text plus an integer color, all set through the
 * constructor.
 */
package ir.fentetia.inbook.Models.Pojo;

public class ObFactorPreview {
    public String Title;
    public String Price;
    public String Number;
    public int Color;

    public ObFactorPreview(String title, String price, String number, int color) {
        Title = title;
        Price = price;
        Number = number;
        Color = color;
    }
}
