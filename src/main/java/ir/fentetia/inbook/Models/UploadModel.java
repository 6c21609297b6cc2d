/*
 * Turns the current factor's items and their images into a queue of tbl_upload rows, then hands
 * that queue to the presenter one row at a time. onPresenterGenerateUploadObjects must run first:
 * it wipes the queue, writes one row per image with a generated directory, file name and JSON
 * metadata, and sets the factor's status to 3. The presenter then takes rows whose isuploaded is
 * 0, marks them uploaded and last, and reads progress counts, until
 * onPresenterAllUploadsAreFinished sets status 4. All state lives in the database and in
 * G.currentFactor.
 */
package ir.fentetia.inbook.Models;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.orm.query.Condition;
import com.orm.query.Select;

import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.UploadComponents;
import ir.fentetia.inbook.Models.Database.tbl_image;
import ir.fentetia.inbook.Models.Database.tbl_item;
import ir.fentetia.inbook.Models.Database.tbl_upload;
import ir.fentetia.inbook.Presenters.UploadPresenter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadModel implements UploadComponents.ModelOpsFromPresenter {

    private AppCompatActivity activity;
    /**
     * Must be set through setPresenter before onPresenterGetUploadingSituation runs, because that
     * method calls back into it.
     */
    private UploadPresenter presenter;

    public UploadModel(AppCompatActivity appCompatActivity) {
        activity = appCompatActivity;
    }

    public void setPresenter(UploadPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns the text after the last dot with a leading dot, e.g. "a/photo.jpg" gives ".jpg". A
     * path without a dot gives just ".", and path must not be null.
     */
    private String getPostFix(String path) {
        String postfix = "";
        if (path.contains(".")) {
            String[] temp = path.split("\\.");
            postfix = temp[temp.length - 1];
        }
        return "." + postfix;
    }

    /**
     * Pads one-digit page numbers and names the cover page. For example, enitemname "album", page
     * 3, count 2, bordersize 0 and path "x.jpg" give "album-03-C2_full.jpg". Page -1 is two
     * characters long, so it skips the padding and becomes "cover".
     */
    private String generateFileName(tbl_item item, tbl_image image) {
        String pageNumber = "" + image.pagenumber;
        String isFull = "";
        String count;
        String fileName = "";
        if (pageNumber.length() == 1)
            pageNumber = "0" + pageNumber;
        if (pageNumber.equals("-1"))
            pageNumber = "cover";
        count = image.count + "";
        if (image.bordersize == 0)
            isFull = "_full";
        fileName += item.enitemname + "-" + pageNumber + "-C" + count + isFull + getPostFix(image.path);
        Log.i("MYAPP", "fileName : " + fileName);
        return fileName;
    }

    /**
     * With an empty addition the directory starts with the current factor's factorid and mobile;
     * otherwise it nests under addition, which is how a gift lands inside its parent's folder. For
     * example, factorid 12, mobile "m", item row 5, enitemname "album", count 1 and 20 images give
     * "12_m/album-5-C1_P20".
     */
    private String generateDirName(tbl_item item, String addition) {
        String dirName = "";
        String imageCountSuffix = "_P" + countItemImageFileNumber(item);
        String factorId = "" + G.currentFactor.factorid;
        String mobileNumber = G.currentFactor.mobile;
        if (addition.equals(""))
            dirName += factorId + "_" + mobileNumber + "/" + item.enitemname + "-" + item.getId() + "-C" + item.count + imageCountSuffix;
        else
            dirName += addition + "/" + item.enitemname + "-" + item.getId() + "-C" + item.count + imageCountSuffix;
        Log.i("MYAPP", "dirName: " + dirName);
        return dirName;
    }

    private int countItemImageFileNumber(tbl_item item) {
        List<tbl_image> images = Select.from(tbl_image.class)
                .where(Condition.prop("itemcashedid").eq(item.getId()))
                .list();
        return images.size();
    }

    /**
     * Returns the current factor's item whose giftofitem equals this item's row id. Returns null
     * when the item has no separate gift, that is when giftid is 0 or isgiftthesameasitem is true.
     */
    private tbl_item getGiftOfItemInfo(tbl_item item) {
        if (item.giftid != 0 && !item.isgiftthesameasitem) {
            return Select.from(tbl_item.class)
                    .where(Condition.prop("factorid").eq(G.currentFactor.getId()), Condition.prop("giftofitem").eq(item.getId()))
                    .first();
        }
        return null;
    }


    private void insertUploadedFilesFromListOfImages(String dir, List<tbl_image> images, tbl_item item) {
        for (tbl_image image : images) {
            String fileName = generateFileName(item, image);
            String extraInfo = "" + makeImageInfoJson(image, item, fileName, dir);
            String size = "   -   " + image.filesize + " kb";
            Log.i("MYAPP", "finalDir: " + dir);
            // Each image yields one queued row, saved right away, so an exception partway through
            // leaves the earlier rows in the table.
            tbl_upload upload = new tbl_upload(image.getId(), image.path, fileName, false, false, dir, extraInfo, size);
            upload.save();
        }
    }

    private JSONObject makeImageInfoJson(tbl_image image, tbl_item item, String fileName, String dir) {
        JSONObject imageInfo = new JSONObject();
        try {
            imageInfo.put("IdFactor", G.currentFactor.factorid);
            imageInfo.put("IdCacheItem", item.getId());
            imageInfo.put("FileName", fileName);
            imageInfo.put("PageNumber", image.pagenumber);
            imageInfo.put("Dir", dir);
            imageInfo.put("Count", image.count);
            imageInfo.put("FileSize", image.filesize);
            imageInfo.put("Resolution", image.resolutiondimentions);
            imageInfo.put("IsFill", image.isfill);
            imageInfo.put("BackGroundColor", image.backgroundcolor);
            imageInfo.put("Orientation", image.orientation);
            imageInfo.put("RectTop", image.recttop);
            imageInfo.put("RectBottom", image.rectbottom);
            imageInfo.put("RectLeft", image.rectleft);
            imageInfo.put("RectRight", image.rectright);
            imageInfo.put("BorderSize", image.bordersize);
            imageInfo.put("BorderColor", image.bordercolor);
            imageInfo.put("RotateDegree", image.rotatedegree);
            imageInfo.put("IsEdited", image.iseditted);
            imageInfo.put("IsCropped", image.iscropped);
            // For example, top 0, left 0, bottom 0 and right 40 still give IsCrop 1.
            if (image.recttop == 0 && image.rectleft == 0 && image.rectbottom == 0 && image.rectright == 0)
                imageInfo.put("IsCrop", 0);
            else
                imageInfo.put("IsCrop", 1);
        } catch (JSONException e) {
            // A JSONException only prints its stack trace, so the returned object may lack the
            // keys after the failing one.
            e.printStackTrace();
        }
        return imageInfo;
    }


    @Override
    public void onPresenterGenerateUploadObjects() {
        // Every tbl_upload row is deleted, not only this factor's rows, so any previous queue is
        // lost.
        List<tbl_upload> uploads = Select.from(tbl_upload.class).list();
        for (tbl_upload upload : uploads) {
            upload.delete();
        }
        List<tbl_item> items = Select.from(tbl_item.class)
                .where(Condition.prop("factorid").eq(G.currentFactor.getId()))
                .list();
        for (tbl_item item : items) {
            String addition = "";
            // Only items with giftofitem -1 get their own folder. For other items addition stays
            // empty, so a gift found below falls back to a top-level factor folder.
            if (item.giftofitem == -1) {// item is parent
                List<tbl_image> images = Select.from(tbl_image.class)
                        .where(Condition.prop("itemcashedid").eq(item.getId()))
                        .list();
                addition = generateDirName(item, "");
                insertUploadedFilesFromListOfImages(addition, images, item);
            }

            // Runs for every item, so a parent's separate gift is queued under the folder just
            // built for that parent.
            tbl_item childItem = getGiftOfItemInfo(item);
            if (childItem != null) {
                List<tbl_image> giftImages = Select.from(tbl_image.class)
                        .where(Condition.prop("itemcashedid").eq(childItem.getId()))
                        .list();
                String dir = generateDirName(childItem, addition);
                insertUploadedFilesFromListOfImages(dir, giftImages, childItem);
            }
        }
        G.currentFactor.status = 3;
        G.currentFactor.save();
    }

    @Override
    public tbl_upload onPresenterGetNewObjectForUpload() {
        // Stored booleans are matched as "0" and "1"; which pending row comes first depends on the
        // query's row order.
        return Select.from(tbl_upload.class)
                .where(Condition.prop("isuploaded").eq("0"))
                .first();
    }

    @Override
    public tbl_upload onPresenterGetLastUploadedObject() {
        return Select.from(tbl_upload.class)
                .where(Condition.prop("islast").eq("1"))
                .first();
    }

    @Override
    public void onPresenterSetObjectAsUploaded(tbl_upload upload) {
        // Setting islast here does not clear it on other rows, so onPresenterClearLastUploaded has
        // to run first to leave a single last row for onPresenterGetLastUploadedObject.
        upload.isuploaded = true;
        upload.islast = true;
        upload.save();
    }

    @Override
    public void onPresenterClearLastUploaded() {
        List<tbl_upload> uploads = Select.from(tbl_upload.class)
                .where(Condition.prop("islast").eq("1"))
                .list();
        for (tbl_upload u : uploads) {
            u.islast = false;
            u.save();
        }
    }

    @Override
    public void onPresenterGetUploadingSituation() {
        int completedCount = (int) tbl_upload.count(tbl_upload.class, "isuploaded = 1", null);
        int missingCount = (int) tbl_upload.count(tbl_upload.class, "isuploaded = 0", null);
        presenter.onModelSetUploadingSituation(completedCount, missingCount);
    }

    @Override
    public int onPresenterGetAllUploadingCount() {
        return (int) tbl_upload.count(tbl_upload.class, null, null);
    }

    @Override
    public void onPresenterAllUploadsAreFinished() {
        G.currentFactor.status = 4;
        G.currentFactor.save();
    }
}
