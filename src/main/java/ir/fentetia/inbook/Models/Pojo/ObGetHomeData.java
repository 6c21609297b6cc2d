/*
 * Home payload: a product list and a slider list, each null until assigned.
 */
package ir.fentetia.inbook.Models.Pojo;

import java.util.List;

public class ObGetHomeData {

    public List<ObProduct> Product;
    public List<ObSlider> Sliders;
}
