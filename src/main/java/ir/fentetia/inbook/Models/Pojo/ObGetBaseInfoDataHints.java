/*
 * One hint entry, all strings: id, title, content, image, and a link with its title.
 */
package ir.fentetia.inbook.Models.Pojo;

public class ObGetBaseInfoDataHints {

    public String Id ;
    public String Title ;
    public String Link ;
    public String LinkTitle ;
    public String Content ;
    public String Image ;
}
