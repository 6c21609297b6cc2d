/*
 * Reply wrapper for verify-code, with the user id, token and profile strings in data.
 */
package ir.fentetia.inbook.Models.Pojo;

public class ObPostVerifyCode {
    public int code ;
    public String message ;
    public ObPostVerifyCodeData data;
}
