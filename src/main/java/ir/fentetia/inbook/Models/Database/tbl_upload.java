/*
 * Sugar ORM record for one image upload entry: each instance maps to a row whose columns are the
 * public fields, and save and query calls are inherited from SugarRecord.
 */
package ir.fentetia.inbook.Models.Database;

import com.orm.SugarRecord;

public class tbl_upload extends SugarRecord {
    public long imagecachedid;
    public String filepath ;
    public String generatedname;
    public boolean isuploaded;
    public boolean islast;
    public String dirname;
    public String imageinfo;
    public String filesize;
    /**
     * Sugar ORM needs this no-argument constructor to build instances when it reads rows back.
     */
    public tbl_upload() {
    }

    public tbl_upload(long imagecachedid, String filepath, String generatedname, boolean isuploaded, boolean islast, String dirname, String imageinfo, String filesize) {
        this.imagecachedid = imagecachedid;
        this.filepath = filepath;
        this.generatedname = generatedname;
        this.isuploaded = isuploaded;
        this.islast = islast;
        this.dirname = dirname;
        this.imageinfo = imageinfo;
        this.filesize = filesize;
    }
}
