/*
 * Serializable option group with an id, title, description and image, plus its list of
 * ObOptionItem choices.
 */
package ir.fentetia.inbook.Models.Pojo;

import java.io.Serializable;
import java.util.List;

public class ObOption implements Serializable {
    public long IdOption;
    public String Title;
    public String Description ;
    public String ImageUrl;
    public List<ObOptionItem> OptionListItem ;
}
