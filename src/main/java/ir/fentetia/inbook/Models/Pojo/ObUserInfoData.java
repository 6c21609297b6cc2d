/*
 * Wraps one User; the type is written fully qualified next to a field of the same name.
 */
package ir.fentetia.inbook.Models.Pojo;

public class ObUserInfoData  {

    public ir.fentetia.inbook.Models.Pojo.User User;
}
