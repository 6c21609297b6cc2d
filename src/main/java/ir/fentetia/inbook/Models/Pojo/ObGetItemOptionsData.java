/*
 * Holds the OptionList of ObOption groups, each with its own selectable items.
 */
package ir.fentetia.inbook.Models.Pojo;

import java.util.List;

public class ObGetItemOptionsData {
    public  List<ObOption> OptionList;
}
