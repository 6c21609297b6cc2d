/*
 * A full reply: code and message, with a list of strings as data.
 */
package ir.fentetia.inbook.Models.Pojo;

import java.util.List;

public class ObReferrerInfoData {

    public int code;
    public String message;
    public List<String> data;

}
