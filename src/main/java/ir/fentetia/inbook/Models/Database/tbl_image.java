/*
 * Holds one picture chosen for an item: its source uri and path, size, resolution, page, print
 * count and editing state (crop rectangle, rotation, border, background, orientation). It is saved
 * as a SugarRecord row and is Serializable. itemcashedid holds the owning tbl_item's row id, and
 * UploadModel uses it to find an item's images. The short constructor fills a subset of fields and
 * the full one sets every stored field. The two copy methods overwrite this object from another
 * image and differ only in how they handle the row id.
 */
package ir.fentetia.inbook.Models.Database;

import com.orm.SugarRecord;

import java.io.Serializable;

public class tbl_image extends SugarRecord implements Serializable {

    public tbl_image() {
    }

    /**
     * Leaves imageid, itemcashedid, pagenumber, thumbnail, rotation, the crop rectangle and the
     * flags at their defaults, and leaves bordercolor and backgroundcolor at "fff".
     */
    public tbl_image(int itemid, int count, String uri, String path, int bigsidresolution, long filesize,
                     String resolutiondimentions, int orientation, int bordersize, int widthresolution,
                     int heightresolution) {
        this.itemid = itemid;
        this.count = count;
        this.uri = uri;
        this.path = path;
        this.bigsidresolution = bigsidresolution;
        this.filesize = filesize;
        this.resolutiondimentions = resolutiondimentions;
        this.orientation = orientation;
        this.bordersize = bordersize;
        this.widthresolution = widthresolution;
        this.heightresolution = heightresolution;
    }

    /**
     * Sets every stored field except isselected; passing null for bordercolor or backgroundcolor
     * replaces the "fff" initial value with null.
     */
    public tbl_image(int imageid, int itemid, long itemcashedid, int pagenumber, int count, int bigsidresolution,
                      String uri, String path, String thumbnail, long filesize, String resolutiondimentions,
                      boolean isuploaded, boolean isfill, int widthresolution, int heightresolution, int rotatedegree,
                      int rectbottom, int rectright, int rectleft, int recttop, int bordersize, String bordercolor,
                      String backgroundcolor, int orientation, boolean iscropped, boolean iseditted) {
        this.imageid = imageid;
        this.itemid = itemid;
        this.itemcashedid = itemcashedid;
        this.pagenumber = pagenumber;
        this.count = count;
        this.bigsidresolution = bigsidresolution;
        this.uri = uri;
        this.path = path;
        this.thumbnail = thumbnail;
        this.filesize = filesize;
        this.resolutiondimentions = resolutiondimentions;
        this.isuploaded = isuploaded;
        this.isfill = isfill;
        this.widthresolution = widthresolution;
        this.heightresolution = heightresolution;
        this.rotatedegree = rotatedegree;
        this.rectbottom = rectbottom;
        this.rectright = rectright;
        this.rectleft = rectleft;
        this.recttop = recttop;
        this.bordersize = bordersize;
        this.bordercolor = bordercolor;
        this.backgroundcolor = backgroundcolor;
        this.orientation = orientation;
        this.iscropped = iscropped;
        this.iseditted = iseditted;
    }

    public int imageid;
    public int itemid;
    /**
     * itemcashedid is compared with tbl_item.getId(), not with itemid.
     */
    public long itemcashedid;
    public int pagenumber;
    public int count;
    public int bigsidresolution;
    public String uri;
    public String path;
    public String thumbnail;
    public long filesize;
    public String resolutiondimentions;
    public boolean isuploaded;
    public boolean isfill;
    public int widthresolution;
    public int heightresolution;
    public int rotatedegree;
    /**
     * UploadModel sends IsCrop 0 only when recttop, rectleft, rectbottom and rectright are all 0;
     * any nonzero side gives 1.
     */
    public int rectbottom;
    public int rectright;
    public int rectleft;
    public int recttop;
    /**
     * A bordersize of 0 makes UploadModel add "_full" to the uploaded file name.
     */
    public int bordersize;
    public String bordercolor = "fff";
    public String backgroundcolor = "fff";
    public int orientation;
    /**
     * isselected is not a constructor argument, and both copy methods reset it to false, so a copy
     * never comes out selected.
     */
    public boolean isselected;
    public boolean iscropped = false;
    public boolean iseditted = false;

    /**
     * Takes the source's row id, or clears this object's id to null when the source was never
     * saved. A later save of the copy therefore targets the source's row, or inserts a new one,
     * instead of the row this object held before.
     */
    public void copyExact(tbl_image another) {
        if (another.getId() != null)
            this.setId(another.getId());
        else
            this.setId(null);
        this.imageid = another.imageid;
        this.itemid = another.itemid;
        this.itemcashedid = another.itemcashedid;
        this.pagenumber = another.pagenumber;
        this.count = another.count;
        this.bigsidresolution = another.bigsidresolution;
        this.uri = another.uri;
        this.path = another.path;
        this.thumbnail = another.thumbnail;
        this.filesize = another.filesize;
        this.resolutiondimentions = another.resolutiondimentions;
        this.isuploaded = another.isuploaded;
        this.isfill = another.isfill;
        this.widthresolution = another.widthresolution;
        this.heightresolution = another.heightresolution;
        this.rotatedegree = another.rotatedegree;
        this.rectbottom = another.rectbottom;
        this.rectright = another.rectright;
        this.rectleft = another.rectleft;
        this.recttop = another.recttop;
        this.bordersize = another.bordersize;
        this.bordercolor = another.bordercolor;
        this.backgroundcolor = another.backgroundcolor;
        this.orientation = another.orientation;
        this.isselected = false;
        this.iscropped = another.iscropped;
        this.iseditted = another.iseditted;
    }

    /**
     * Copies the same fields as copyExact but keeps this object's own row id, so a later save goes
     * to this object's row, or inserts one, rather than to the source's row.
     */
    public void copyExactWithoutId(tbl_image another) {
        this.imageid = another.imageid;
        this.itemid = another.itemid;
        this.itemcashedid = another.itemcashedid;
        this.pagenumber = another.pagenumber;
        this.count = another.count;
        this.bigsidresolution = another.bigsidresolution;
        this.uri = another.uri;
        this.path = another.path;
        this.thumbnail = another.thumbnail;
        this.filesize = another.filesize;
        this.resolutiondimentions = another.resolutiondimentions;
        this.isuploaded = another.isuploaded;
        this.isfill = another.isfill;
        this.widthresolution = another.widthresolution;
        this.heightresolution = another.heightresolution;
        this.rotatedegree = another.rotatedegree;
        this.rectbottom = another.rectbottom;
        this.rectright = another.rectright;
        this.rectleft = another.rectleft;
        this.recttop = another.recttop;
        this.bordersize = another.bordersize;
        this.bordercolor = another.bordercolor;
        this.backgroundcolor = another.backgroundcolor;
        this.orientation = another.orientation;
        this.isselected = false;
        this.iscropped = another.iscropped;
        this.iseditted = another.iseditted;
    }
}
