/*
 * Same three strings as ObPostLoginData, kept as a separate class.
 */
package ir.fentetia.inbook.Models.Pojo;

public class ObPostResendCodeData {

    public String Resoult ;
    public String Mobile ;
    public String VerifyCode ;
}
