/*
 * Home-screen response wrapper whose data carries product and slider lists.
 */
package ir.fentetia.inbook.Models.Pojo;

public class ObGetHome {

    public int code;
    public ObGetHomeData data;
    public String message;
}
