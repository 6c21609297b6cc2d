package ir.fentetia.inbook.Models.Pojo;

import java.io.Serializable;

/**
 * A folder of photos on the device; bucket 0 stands for all photos.
 */
public class Album implements Serializable {
    public long bucketId;
    public String bucketName;
    public String thumbnailPath;
    public int counter;

    public Album(long bucketId, String bucketName, String thumbnailPath, int counter) {
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.thumbnailPath = thumbnailPath;
        this.counter = counter;
    }
}
