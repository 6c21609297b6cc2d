/*
 * Reply to one file upload, carrying just a code and message.
 */
package ir.fentetia.inbook.Models.Pojo;

public class ObUploadFile {
    public int code ;
    public String message;
}
