/*
 * Drives the image edit screen by working on a copy of one entry of G.currentImages and writing
 * the copy back when the user confirms. onCreate makes that copy and sets the activity and
 * helpers, so it must run before the other calls. Crops go to CropImage and return through
 * onActivityResult. Rotations and flips build a new bitmap on a worker thread and hand it to the
 * view on the UI thread. onVerifyEdit saves a screenshot of the container as the thumbnail, stores
 * the crop, rotation, fill and border state in the copy, and copies it back. Replacement images
 * arrive through G.PICKER_STATUS and G.fishImage, which onViewOnResume reads.
 */
package ir.fentetia.inbook.Presenters;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Classes.PathUtil;
import ir.fentetia.inbook.Classes.RotateTransformation;
import ir.fentetia.inbook.Engines.ImagePicker.FishBun;
import ir.fentetia.inbook.Engines.ImagePicker.FishTag;
import ir.fentetia.inbook.Engines.cropper.CropImage;
import ir.fentetia.inbook.Interfaces.Components.mvp.EditComponents;
import ir.fentetia.inbook.Models.Database.tbl_image;
import ir.fentetia.inbook.Models.EditModel;
import ir.fentetia.inbook.Models.Pojo.ObInBookDialog;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.Configs;
import ir.fentetia.inbook.Utility.DialogTag;
import ir.fentetia.inbook.Utility.Directories;
import ir.fentetia.inbook.Utility.InBookDialogKind;
import ir.fentetia.inbook.Views.Adapters.GlideAdapter;
import ir.fentetia.inbook.Views.Fragments.EditFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class EditPresenter implements EditComponents.PresenterOpsFromView, EditComponents.PresenterOpsFromModel {

    EditComponents.ViewOpsFromPresenter view;
    EditModel model;
    private AppCompatActivity activity;
    private Functions func;
    /**
     * Set by getScreenWidth each time onFill runs; screenHeight already has heightMargin taken
     * off.
     */
    private int screenWidth, screenHeight;
    /**
     * The rectangle of the last successful crop, or null until one succeeds. It is cleared again
     * when the image is replaced. It decides which builder onAspectRatioCrop uses, and
     * onVerifyEdit saves it.
     */
    private Rect initialRect = null;
    /**
     * Pixels taken off the display height before the image view is sized in onFill.
     */
    private int heightMargin = 136;
    /**
     * Holds the rotation in degrees as one of the Configs.ROTATE_* values, since onRotate also
     * passes these constants to Matrix.postRotate.
     */
    private int imageRotateCount = Configs.ROTATE_0;
    private boolean isFill = true;
    private boolean hasBorder = false;
    private tbl_image tmpTblImage; // working copy of the image; copied back to G.currentImages when the edit is verified
    /**
     * cropResultUri is non-null only after a successful crop that no replace has cleared.
     * thumbnailUri is set only when createThumbnailUsingScreenShot writes its file.
     */
    private Uri cropResultUri, thumbnailUri, cameraUri;
    private String fileName, fileSize, imageResolution, itemMinResolution, thumbnailPath;
    /**
     * Replaced by getFileName just before each thumbnail is written.
     */
    private String thumbnailName = "xxx.jpg";

    private int imagePosition;
    private EditFragment editFragment;
    /**
     * Only onVerifyEdit sets these, and it never clears them, so a second verify on the same
     * presenter keeps earlier true values.
     */
    private boolean isCropped = false, isEdited = false;

    /**
     * Only resets the editable state. The activity, func and the working copy stay unset until
     * onCreate.
     */
    public EditPresenter(EditComponents.ViewOpsFromPresenter view, EditFragment editFragment, int imagePosition) {
        this.fileName = "";
        this.cropResultUri = null;
        this.thumbnailPath = "";
        this.fileSize = "";
        this.imageResolution = "";
        this.itemMinResolution = "";
        this.thumbnailName = "xxx.jpg";
        this.isFill = true;
        this.hasBorder = false;
        this.imageRotateCount = Configs.ROTATE_0;
        this.view = view;
        model = new EditModel(activity);
        model.setPresenter(this);
        this.editFragment = editFragment;
        this.imagePosition = imagePosition;
    }

    public void onCreate(AppCompatActivity activity) {
        this.activity = activity;
        func = G.get(activity).getComponents().provideFunctions();
        tmpTblImage = new tbl_image();
        // The screen edits a copy so G.currentImages keeps its old values if the user leaves
        // without verifying.
        tmpTblImage.copyExact(G.currentImages.get(imagePosition));
    }

    /**
     * Reads the full display size. For example, a 1080×2160 display gives screenWidth 1080 and
     * screenHeight 2160 − 136 = 2024.
     */
    private void getScreenWidth() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels - heightMargin;
    }

    /**
     * Asks the view to show a dialog tagged CROP. The positive button offers a crop that keeps the
     * item's ratio and the negative button offers a free crop. Both are of kind DO_THING, so the
     * tag tells the choice apart.
     */
    private void makeCropKindDialog() {
        ObInBookDialog inbookdialog = new ObInBookDialog();
        inbookdialog.isTitleVisible = false;
        inbookdialog.content = activity.getString(R.string.hint_choose_crop_kind);
        inbookdialog.isCancelable = true;
        inbookdialog.tag = DialogTag.CROP;
        inbookdialog.isPositiveVisible = true;
        inbookdialog.positive = activity.getString(R.string.hint_crop_with_ratios);
        inbookdialog.kindPositive = InBookDialogKind.DO_THING;
        inbookdialog.isNegativeVisible = true;
        inbookdialog.negative = activity.getString(R.string.hint_crop_free);
        inbookdialog.kindNegative = InBookDialogKind.DO_THING;
        view.onPresenterOpenDialog(inbookdialog);
    }

    @Override
    public void onPrepare(ImageView imgContent) {
        // onFill sizes the view and loads the unrotated copy first. A stored rotation then reloads
        // the image through initialRotate, which replaces that load.
        onFill(imgContent);
        //if image is rotated restore the saved rotate degree
        imageRotateCount = tmpTblImage.rotatedegree;
        if (imageRotateCount != Configs.ROTATE_0) {
            initialRotate(imgContent);
        }
        // A nonzero saved border size turns the border back on and moves the switch to match.
        if (tmpTblImage.bordersize != 0) {
            onBorder(true);
            view.setSwitchOn();
        }
    }

    @Override
    public void onCropClicked() {
        // A ratiowidth of 0 means the item has no fixed ratio, so the crop starts at once without
        // a dialog.
        if (G.currentItem.ratiowidth != 0) {
            makeCropKindDialog();
        } else {
            onFreeCrop();
        }
    }

    /**
     * Crops the file at tmpTblImage.path with rotation, flipping and multi-touch off, and outputs
     * a lossless PNG. The result comes back with CROP_IMAGE_ACTIVITY_REQUEST_CODE and is handled
     * in onActivityResult.
     */
    @Override
    public void onFreeCrop() {
        CropImage.activity(Uri.fromFile(new File(tmpTblImage.path)))
            .setAllowFlipping(false)
            .setAllowRotation(false)
            .setMultiTouchEnabled(false)
            .setAllowRotation(false)
            .setOutputCompressQuality(100)
            .setInitialCropWindowPaddingRatio(0)
            .setOutputCompressFormat(Bitmap.CompressFormat.PNG)
            .setCropMenuCropButtonIcon(R.drawable.ic_done_white)
            .start(activity, editFragment);
    }

    @Override
    public void onAspectRatioCrop() {

        // The item ratio is swapped for landscape images so the crop window lies the same way as
        // the picture. With a 2:3 item and a 4000×3000 image, widthRatio becomes 3 and heightRatio
        // 2.
        int widthRatio, heightRatio;
        if (tmpTblImage.widthresolution > tmpTblImage.heightresolution) {
            widthRatio = G.currentItem.ratioheight;
            heightRatio = G.currentItem.ratiowidth;
        } else {
            widthRatio = G.currentItem.ratiowidth;
            heightRatio = G.currentItem.ratioheight;
        }
        // The first crop opens with no padding around the window. Later crops reopen on the
        // previous rectangle so the user can adjust it.
        if (initialRect == null) {
            CropImage.activity(Uri.fromFile(new File(tmpTblImage.path)))
                .setAllowFlipping(false)
                .setAllowRotation(false)
                .setMultiTouchEnabled(false)
                .setAspectRatio(widthRatio, heightRatio)
                .setFixAspectRatio(true)
                .setInitialCropWindowPaddingRatio(0)
                .setOutputCompressQuality(100)
                .setOutputCompressFormat(Bitmap.CompressFormat.PNG)
                .setCropMenuCropButtonIcon(R.drawable.ic_done_white)
                .start(activity, editFragment);
        } else {
            CropImage.activity(Uri.fromFile(new File(tmpTblImage.path)))
                .setAllowFlipping(false)
                .setAllowRotation(false)
                .setMultiTouchEnabled(false)
                .setAspectRatio(widthRatio, heightRatio)
                .setFixAspectRatio(true)
                .setOutputCompressQuality(100)
                .setOutputCompressFormat(Bitmap.CompressFormat.PNG)
                .setInitialCropWindowRectangle(initialRect)
                .setCropMenuCropButtonIcon(R.drawable.ic_done_white)
                .start(activity, editFragment);
        }


    }

    /**
     * Only crop results are handled. A cancelled crop matches neither branch and leaves the state
     * as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handle result of CropImageActivity
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                result.getCropPoints();
                // The rectangle is kept so the next aspect crop starts from it, and onVerifyEdit
                // stores it. The crop is cut from the file at tmpTblImage.path, which carries none
                // of the in-view rotations, so the counter goes back to 0, and a quarter turn's
                // swap of the sides is undone.
                if (imageRotateCount == Configs.ROTATE_90 || imageRotateCount == Configs.ROTATE_270)
                    swapWidthAndHeight();
                initialRect = result.getCropRect();
                cropResultUri = result.getUri();
                view.onCropResult(cropResultUri);
                // After a crop the image is no longer shown in fill mode, and onVerifyEdit stores
                // that as isfill false.
                isFill = false;
                imageRotateCount = Configs.ROTATE_0;
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
                view.showMessage(activity.getString(R.string.error_crop));
            }
        }
    }

    /**
     * Reads the DATA column of the first row the resolver returns. The result is null when there
     * are no rows.
     */
    public String getPathFromURI(Uri contentUri) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            res = cursor.getString(column_index);
        }
        cursor.close();
        return res;
    }

    /**
     * Compresses the bitmap to JPEG at quality 90 in memory, then writes it under the root
     * directory with a millisecond timestamp as its name. The media scanner is told about the
     * file. Returns the absolute path, or "" if an IOException occurs.
     */
    public String saveImage(Bitmap finalBitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File myDir = new File(Directories.getRootDir());
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        try {
            File file = new File(myDir, Calendar.getInstance().getTimeInMillis() + ".jpg");

            file.createNewFile();
            FileOutputStream fo = new FileOutputStream(file);
            fo.write(bytes.toByteArray());
            MediaScannerConnection.scanFile(activity, new String[]{file.getPath()}, new String[]{"image/jpeg"}, null);
            fo.close();

            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onRotate(ImageView imageView) {
        // The bitmap is read from what the view shows now, so each call adds another quarter turn
        // to the displayed image rather than starting from the file.
        new Thread(() -> {
            Bitmap b = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            Matrix m = new Matrix();
            m.postRotate(Configs.ROTATE_90);
            Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
            // Steps the counter 0→90→180→270→0, matching the quarter turn applied to the bitmap.
            if (imageRotateCount == Configs.ROTATE_0) {
                imageRotateCount = Configs.ROTATE_90;
            } else if (imageRotateCount == Configs.ROTATE_90) {
                imageRotateCount = Configs.ROTATE_180;

            } else if (imageRotateCount == Configs.ROTATE_180) {
                imageRotateCount = Configs.ROTATE_270;

            } else if (imageRotateCount == Configs.ROTATE_270) {
                imageRotateCount = Configs.ROTATE_0;

            }
            // A quarter turn swaps the sides, so the stored resolution is kept in line with the
            // shown image. onAspectRatioCrop later compares these values.
            swapWidthAndHeight();
            activity.runOnUiThread(() -> view.onRotateResult(b2));
        }).start();
    }

    /**
     * Swaps widthresolution and heightresolution on the working copy only.
     */
    private void swapWidthAndHeight() {
        int tmp = tmpTblImage.widthresolution;
        tmpTblImage.widthresolution = tmpTblImage.heightresolution;
        tmpTblImage.heightresolution = tmp;
    }

    /**
     * Loads the image from the uri of the entry in G.currentImages, not from the working copy, and
     * turns it by the saved degree count.
     */
    private void initialRotate(ImageView imageView) {
        Glide.with(activity)
            .load(G.currentImages.get(imagePosition).uri)
            .apply(new RequestOptions().transform(new RotateTransformation(activity, imageRotateCount)))
            .into(imageView);
    }

    @Override
    public void onFlipVertically(ImageView imageView) {
        // Mirrors the shown bitmap top to bottom on a worker thread. No field records the flip, so
        // it is kept only in the thumbnail screenshot that onVerifyEdit takes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap b = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                Bitmap b2;
                Matrix m = new Matrix();
                m.preScale(1, -1);
                b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.onFlipResult(b2);
                    }
                });

            }
        }).start();
    }

    @Override
    public void onFlipHorizontally(ImageView imageView) {
        // Mirrors the shown bitmap left to right. Like the vertical flip, it changes no stored
        // field.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap b = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                Bitmap b2;
                Matrix m = new Matrix();
                m.preScale(-1, 1);
                b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.onFlipResult(b2);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onFill(ImageView imageView) {
        getScreenWidth();
        imageView.setBackgroundColor(Color.WHITE);
        // Sizes the view to the item's ratio, multiplying before dividing so integer division
        // loses less. A 2:3 ratio with screenHeight 2024 gives 1349×2024, and 3:2 with screenWidth
        // 1080 gives 1080×720. Equal values, including both 0, give a square of screenWidth.
        if (G.currentItem.ratiowidth < G.currentItem.ratioheight) {

            imageView.getLayoutParams().width = G.currentItem.ratiowidth * screenHeight / G.currentItem.ratioheight;
            imageView.getLayoutParams().height = screenHeight;

        } else if (G.currentItem.ratiowidth > G.currentItem.ratioheight) {

            imageView.getLayoutParams().width = screenWidth;
            imageView.getLayoutParams().height = G.currentItem.ratioheight * screenWidth / G.currentItem.ratiowidth;

        } else if (G.currentItem.ratiowidth == G.currentItem.ratioheight) {

            imageView.getLayoutParams().width = screenWidth;
            imageView.getLayoutParams().height = screenWidth;

        }

        Glide.with(activity)
            .load(tmpTblImage.uri)
            .into(imageView);

        // Passes false to onFillVisibility, and the flag records that fill mode is on.
        view.onFillVisibility(false);
        isFill = true;
    }

    @Override
    public void onUnFill(ImageView imageView) {

    }

    /**
     * The view draws a border BORDER_SIZE wide or none. hasBorder is what onVerifyEdit later
     * saves.
     */
    @Override
    public void onBorder(boolean isChecked) {
        if (isChecked) {
            view.onBorderResult(Configs.BORDER_SIZE);
            hasBorder = true;
        } else {
            view.onBorderResult(0);
            hasBorder = false;
        }
    }

    @Override
    public void onVerifyEdit(ImageView imgContent, RelativeLayout container) {

        try {
            // With no crop, the copy keeps its earlier uri.
            if (cropResultUri != null) {
                tmpTblImage.uri = PathUtil.getPath(activity, cropResultUri);//tmpTblImage will be merge with G.currentImages and update UI
            }
            createThumbnailUsingScreenShot(container);
            tmpTblImage.thumbnail = PathUtil.getPath(activity, thumbnailUri);
            tmpTblImage.isfill = isFill;
            // isEdited becomes true if there is a rotation, a crop rectangle or a border.
            if (imageRotateCount != Configs.ROTATE_0) {
                isEdited = true;
            }
            tmpTblImage.rotatedegree = imageRotateCount;
            if (initialRect != null) {
                tmpTblImage.rectbottom = initialRect.bottom;
                tmpTblImage.rectright = initialRect.right;
                tmpTblImage.rectleft = initialRect.left;
                tmpTblImage.recttop = initialRect.top;
                isCropped = true;
                isEdited = true;
            }
            if (hasBorder) {
                tmpTblImage.bordersize = Configs.BORDER_SIZE;
                isEdited = true;
            } else {
                tmpTblImage.bordersize = 0;
            }
            tmpTblImage.bordercolor = Configs.BORDER_COLOR;
            tmpTblImage.iscropped = isCropped;
            tmpTblImage.iseditted = isEdited;
            // If PathUtil throws URISyntaxException earlier, control skips this write-back and the
            // navigation, and G.currentImages stays unchanged.
            G.currentImages.get(imagePosition).copyExact(tmpTblImage);

            view.onPresenterNavigateUser(null);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    public void createThumbnailUsingScreenShot(RelativeLayout container) {
        // Draws the container at its current size into an ARGB bitmap, so the thumbnail matches
        // what the user sees, including flips and the border.
        Bitmap bitmap = Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        container.layout(0, 0, container.getWidth(), container.getHeight());
        container.draw(canvas);
        getFileName();
        ContextWrapper cw = new ContextWrapper(activity);
        // getDir returns an app-private directory, created if needed.
        File dir = cw.getDir("image_thumbnail", Context.MODE_PRIVATE);
        if (!dir.exists()) {
            dir.mkdir();
        }
        File tmpFile = new File(dir, thumbnailName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(tmpFile);
            // Writes the JPEG at SCREEN_SHOT_QUALITY. If writing fails, thumbnailPath and
            // thumbnailUri keep their earlier values.
            bitmap.compress(Bitmap.CompressFormat.JPEG, Configs.SCREEN_SHOT_QUALITY, fos);
            thumbnailPath = dir + "/" + thumbnailName;
            thumbnailUri = Uri.fromFile(new File(thumbnailPath));
            func.visibleImagesInGallery(activity, thumbnailUri);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs whether or not the write succeeded.
                container.setVerticalGravity(Gravity.CENTER);
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void createThumnail(Bitmap tmpBitmap, int startX, int startY) {

    }

    /**
     * Builds the thumbnail name from itemid, imageid and a timestamp to the second, joined with no
     * separator. Two saves in the same second for the same image reuse one name.
     */
    private void getFileName() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String strDate = "" + sdf.format(cal.getTime());
        thumbnailName = tmpTblImage.itemid + "" + tmpTblImage.imageid + "" + strDate + ".jpg";
    }

    @Override
    public void onReplace() {
        // Opens the picker for a single image. The choice does not come back here; onViewOnResume
        // reads it from G.PICKER_STATUS and G.fishImage.
        FishBun.with(activity)
            .setImageAdapter(new GlideAdapter())
            .setSelectedImages(new ArrayList<>())
            .setFishTag(FishTag.PICK_ONE)
            .startAlbum();
    }

    @Override
    public void onViewOnResume() {
        func.log("onResume EditFragment");
        // A status of 2 means a picked image is waiting in G.fishImage. The file fields are copied
        // into the working copy and the saved crop rectangle is zeroed.
        if (G.PICKER_STATUS == 2) {
            G.PICKER_STATUS = 0;
            Uri updatedUri = Uri.fromFile(new File(G.fishImage.path));
            tmpTblImage.path = G.fishImage.path;
            tmpTblImage.uri = G.fishImage.uri;
            tmpTblImage.bigsidresolution = G.fishImage.bigsidresolution;
            tmpTblImage.filesize = G.fishImage.filesize;
            tmpTblImage.resolutiondimentions = G.fishImage.resolutiondimentions;
            tmpTblImage.orientation = G.fishImage.orientation;
            tmpTblImage.rectleft = 0;
            tmpTblImage.rectright = 0;
            tmpTblImage.rectbottom = 0;
            tmpTblImage.recttop = 0;
            tmpTblImage.heightresolution = G.fishImage.heightresolution;
            tmpTblImage.widthresolution = G.fishImage.widthresolution;

            // The new file has no crop or rotation of its own. The rotation, initialRect and
            // cropResultUri are cleared so the next verify does not store the old image's edits.
            imageRotateCount = Configs.ROTATE_0;

            view.onReplaceResult(updatedUri);
            this.initialRect = null;
            this.cropResultUri = null;
        }
        // Cleared on every resume, so any other status value is discarded.
        G.PICKER_STATUS = 0;
    }

    @Override
    public void onViewGetImageInfo() {
        // Puts the working copy's path, size and resolution, plus the item's minimum resolution,
        // into strings for the view.
        fileName = tmpTblImage.path;
        fileSize = String.valueOf(tmpTblImage.filesize);
        imageResolution = tmpTblImage.resolutiondimentions;
        itemMinResolution = String.valueOf(G.currentItem.minresolution);
        view.updateFileInformation(fileName, fileSize, imageResolution, itemMinResolution);
    }

    private void showPictureDialog() {
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(activity);
        pictureDialog.setTitle(activity.getString(R.string.hint_choose_an_option));
        String[] pictureDialogItems = {
            activity.getString(R.string.hint_gallery_fa),
            activity.getString(R.string.hint_camera_fa)
        };
        pictureDialog.setItems(pictureDialogItems,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Item 0 opens the gallery and item 1 the camera, matching the order of
                    // pictureDialogItems.
                    switch (which) {
                        case 0:
                            choosePhotoFromGallery();
                            break;
                        case 1:
                            takePhotoFromCamera();
                            break;
                    }
                }
            });
        pictureDialog.show();
    }

    private void choosePhotoFromGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        // Starts the gallery pick with request code 12 through the fragment.
        editFragment.startActivityForResult(galleryIntent, 12);
    }

    private void takePhotoFromCamera() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = new File(Directories.getRootDir(), "camera_file_" + System.currentTimeMillis() + ".jpg");
            // Below Android N a file URI is passed. From N on, the URI comes from the FileProvider
            // with the package name plus ".provider" as its authority.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                cameraUri = Uri.fromFile(file);
            } else {
                cameraUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            intent.putExtra("return-data", true);
            // Starts the capture with request code 11. Any exception in this method is dropped, so
            // no camera opens.
            editFragment.startActivityForResult(intent, 11);
        } catch (Exception e) {
        }
    }

    /**
     * Fills the copy's size fields from getImageData. Dimensions of 3000 by 4000 give "3000×4000"
     * and a big side of 4000. With null dimensions the fields become "0×0" and zeros.
     */
    private void checkQuality(Uri uri) {
        int intWidth = 0, intHeight = 0, intBigSide = 0;
        try {
            String resolution = "";
            String[] dimensions = getImageData(uri, PathUtil.getPath(activity, uri));
            if (dimensions != null) {
                intWidth = Integer.parseInt(dimensions[0]);
                intHeight = Integer.parseInt(dimensions[1]);
                resolution = intWidth + "\u00d7" + intHeight;
                // When both sides are equal, the else branch takes the height, which is the same
                // value.
                if (intWidth > intHeight) {
                    intBigSide = intWidth;
                } else {
                    intBigSide = intHeight;
                }
            } else {
                resolution = "0\u00d70";
            }
            tmpTblImage.bigsidresolution = intBigSide;
            tmpTblImage.resolutiondimentions = resolution;
            tmpTblImage.widthresolution = intWidth;
            tmpTblImage.heightresolution = intHeight;
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries the MediaStore width and height first. The SIZE column lookup only checks that the
     * column exists. The bitmap is decoded from realPath only when the query returns a null
     * cursor.
     */
    private String[] getImageData(Uri uri, String realPath) {
        String[] projection = {MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            try {
                cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
                int colWidth = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH);
                int colHeight = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT);
                cursor.moveToFirst();
                String width = cursor.getString(colWidth);
                String height = cursor.getString(colHeight);
                return new String[]{width, height};
            } finally {
                cursor.close();
            }
        }

        Bitmap bitmap = BitmapFactory.decodeFile(realPath);
        String width = "" + bitmap.getWidth();
        String height = "" + bitmap.getHeight();
        bitmap.recycle();

        // This branch returns three elements, with an empty third one, while the cursor branch
        // returns two. Callers read only the first two.
        return new String[]{width, height, ""};

    }


}
