/*
 * Reply marking upload completion, carrying just a code and message.
 */
package ir.fentetia.inbook.Models.Pojo;

public class ObUploadComplete {
    public int code;
    public String message;
}
