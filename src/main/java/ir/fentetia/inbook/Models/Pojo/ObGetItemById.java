/*
 * Response wrapper returning one ObItem directly as data for a lookup by id.
 */
package ir.fentetia.inbook.Models.Pojo;

public class ObGetItemById {
    public int code;
    public String message;
    public ObItem data;
}
