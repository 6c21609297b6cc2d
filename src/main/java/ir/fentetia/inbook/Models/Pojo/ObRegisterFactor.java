/*
 * Reply to registering a factor, returning an IdFactor in data.
 */
package ir.fentetia.inbook.Models.Pojo;

public class ObRegisterFactor {
    public int code;
    public String message;
    public ObRegisterFactorData data;
}
