/*
 * Factor status record kept entirely as strings, even IdFactor and IsPay, unlike the int fields in
 * OldFactor.
 */
package ir.fentetia.inbook.Models.Pojo;

public class StatusFactor {

    public String Mobile;
    public String IdFactor;
    public String Name;
    public String IsPay;
    public String Status;
    public String PostType;
    public String TrackingCode;
    public String DateSend;
}
