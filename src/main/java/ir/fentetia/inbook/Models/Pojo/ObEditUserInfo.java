/*
 * Response wrapper for a user-info edit, returning code, message and a data object.
 */
package ir.fentetia.inbook.Models.Pojo;

public class ObEditUserInfo {
    public int code;
    public String message;
    public ObEditUserInfoData data;
}
