/*
 * Login payload with Resoult, Mobile and VerifyCode strings, the same shape as the resend-code
 * payload.
 */
package ir.fentetia.inbook.Models.Pojo;

public class ObPostLoginData {

    public String Resoult ;
    public String Mobile ;
    public String VerifyCode ;
}
