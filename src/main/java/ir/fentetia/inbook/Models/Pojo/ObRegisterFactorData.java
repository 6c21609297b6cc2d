/*
 * Holds only the integer IdFactor; OldFactor also keeps it as an int, StatusFactor as a String.
 */
package ir.fentetia.inbook.Models.Pojo;

public class ObRegisterFactorData {
    public int IdFactor;
}
