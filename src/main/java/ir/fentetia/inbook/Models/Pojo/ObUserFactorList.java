/*
 * Reply wrapper for the user's factor list, held in data.
 */
package ir.fentetia.inbook.Models.Pojo;

public class ObUserFactorList {
    public String message ;
    public int code;
    public ObUserFactorListData data;
}
