/*
 * Response wrapper for item options, with the option list in data.
 */
package ir.fentetia.inbook.Models.Pojo;

public class ObGetItemOptions {
    public int code;
    public String message;
    public ObGetItemOptionsData data;
}
