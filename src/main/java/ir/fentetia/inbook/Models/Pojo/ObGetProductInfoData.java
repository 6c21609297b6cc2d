/*
 * Product payload pairing a list of ObItem entries with slider images.
 */
package ir.fentetia.inbook.Models.Pojo;

import java.util.List;

public class ObGetProductInfoData {

    public List<ObItem> Item;
    public List<ObSlider> Slider;
}
