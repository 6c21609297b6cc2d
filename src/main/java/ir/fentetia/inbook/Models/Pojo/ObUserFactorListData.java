/*
 * Holds the ListFactoes list of OldFactor entries, null until assigned.
 */
package ir.fentetia.inbook.Models.Pojo;

import java.util.List;

public class ObUserFactorListData {
    public List<OldFactor> ListFactoes;
}
