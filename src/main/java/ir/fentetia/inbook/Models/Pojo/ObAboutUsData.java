/*
 * Groups three about-us lists, contact ways, text blocks and other apps, each null until assigned.
 */
package ir.fentetia.inbook.Models.Pojo;

import java.util.List;

public class ObAboutUsData {
    public List<ObAboutUsContactWays> ContactWays;
    public List<ObAboutUsContent> AboutUs;
    public List<ObAboutUsOtherApp> OtherApp ;
}
