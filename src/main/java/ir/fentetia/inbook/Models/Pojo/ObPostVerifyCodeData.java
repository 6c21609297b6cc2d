/*
 * Verify payload, all strings: user id, token, code, mobile, Block and profile fields; User keeps
 * Block as an int instead.
 */
package ir.fentetia.inbook.Models.Pojo;

public class ObPostVerifyCodeData {

    public String IdUser ;
    public String Token ;
    public String VerifyCode ;
    public String Mobile ;
    public String Block ;
    public String FullName ;
    public String Birthday ;
    public String AvatarUrl ;
    public String HowKnowAboutUs ;
}
