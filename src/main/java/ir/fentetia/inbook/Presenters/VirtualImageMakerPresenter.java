/*
 * Produces the ordered list of page images for a virtual album preview. init gathers collageTemp
 * plus G.currentImages into imagesList, writes the fixed opening pages when the item kind is 1,
 * and sizes imageView to the item's aspect ratio. onViewThumbnailLoader and nextImage then walk
 * imagesList by index. A stored thumbnail is reused; otherwise Glide loads the image into
 * imageView, and after a one-second delay the bordered layout is drawn into a bitmap and saved as
 * a JPEG. pathList gathers every path in order, and at the end the closing pages are added and the
 * list is passed to the virtual album screen.
 */
package ir.fentetia.inbook.Presenters;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.VirtualImageMakerComponents;
import ir.fentetia.inbook.Models.Database.tbl_image;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.Configs;
import ir.fentetia.inbook.Utility.Frag;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class VirtualImageMakerPresenter implements VirtualImageMakerComponents.PresenterOpsFromView, VirtualImageMakerComponents.PresenterOpsFromModel {

    private Activity activity;
    private Functions func;
    VirtualImageMakerComponents.ViewOpsFromPresenter view;
    private RelativeLayout borderRelative;
    private ImageView imageView;
    private int screenWidth;
    private int screenHeight;

    /**
     * Overwritten by getFileName before each screenshot is saved.
     */
    private String thumbnailName = "xxx.jpg";
    /**
     * maxIndex is the page count; index is the page in progress. The delayed capture reads index,
     * so only one page may be in progress at a time.
     */
    private int maxIndex = 0;
    private int index = 0;

    /**
     * Order is significant: opening pages from init, then one entry per page, then the three
     * closing pages.
     */
    private ArrayList<String> pathList = new ArrayList<>();
    private List<tbl_image> imagesList = new ArrayList<>();

    public VirtualImageMakerPresenter(VirtualImageMakerComponents.ViewOpsFromPresenter view) {
        this.view = view;
    }

    public void onCreate(AppCompatActivity activity, RelativeLayout borderRelative, ImageView imageView) {
        this.activity = activity;
        this.borderRelative = borderRelative;
        this.imageView = imageView;
        func = G.get(activity).getComponents().provideFunctions();
        init();
    }

    private void init() {
        // Initialize
        view.onPresenterSetProgress(true);
        // Add collageTemp page
        if (G.collageTemp != null) {
            imagesList.add(G.collageTemp);
        }
        // Add pages into the imagesList
        imagesList.addAll(G.currentImages);
        // Every entry is a page: with collageTemp and 4 current images, maxIndex is 5 and indexes
        // 0 to 4 are visited.
        maxIndex = imagesList.size();
        // Reset before the walk; onViewThumbnailLoader starts at the first entry.
        index = 0;
        // Initialize the first 3 pages of album
        if (G.currentItem.kind == 1)
            makeThreeFirstPages();

        // Screen size must be known before the view is sized below.
        getScreenDimens();
        imageView.setBackgroundColor(Color.WHITE);

        // Products come before the division, which truncates. On a 1080x1920 screen, ratio 1:2
        // gives width 1920*1/2=960 and height 1920; ratio 4:3 gives width 1080 and height
        // 1080*3/4=810.
        if (G.currentItem.ratiowidth < G.currentItem.ratioheight) {
            imageView.getLayoutParams().width = screenHeight * G.currentItem.ratiowidth / G.currentItem.ratioheight;
            imageView.getLayoutParams().height = screenHeight;
        } else if (G.currentItem.ratiowidth > G.currentItem.ratioheight) {
            imageView.getLayoutParams().width = screenWidth;
            imageView.getLayoutParams().height = screenWidth * G.currentItem.ratioheight / G.currentItem.ratiowidth;
        } else if (G.currentItem.ratiowidth == G.currentItem.ratioheight) {
            imageView.getLayoutParams().width = screenWidth;
            imageView.getLayoutParams().height = screenWidth;
        }
    }

    private void getFileName() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String formattedDate = df.format(c.getTime());
        // Item id and image id digits are joined with a timestamp to the second; item 12 and image
        // 7 give a name starting "127", then the timestamp and ".jpg".
        thumbnailName = String.valueOf(imagesList.get(index).itemid) + String.valueOf(imagesList.get(index).imageid) + formattedDate + ".jpg";
    }

    private void getScreenDimens() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    private void makeThreeFirstPages() {
        // Coverkindid 1 saves two files: the front cover merged with the collage thumbnail at
        // 500x500, then the inside-8 page. This branch reads G.collageTemp.thumbnail. Any other
        // value saves three files: front, inside, and page3, which uses the same inside drawable.
        if (G.currentItem.coverkindid == 1) {
            Bitmap frontBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_cover_front);
            Bitmap thumbnailBitmap = BitmapFactory.decodeFile(G.collageTemp.thumbnail);
            Bitmap mergedBitmap = func.mergeTwoBitmaps(500, 500, frontBitmap, thumbnailBitmap);
            saveResourceMadeBitmaps(mergedBitmap, "coverFront.jpg");
            // Safe to recycle here because saveResourceMadeBitmaps draws each source into its own
            // new output bitmap.
            frontBitmap.recycle();
            thumbnailBitmap.recycle();
            mergedBitmap.recycle();
            Bitmap inside8Bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_cover_inside_8);
            saveResourceMadeBitmaps(inside8Bitmap, "coverInside8.jpg");
            inside8Bitmap.recycle();
        } else {
            Bitmap frontBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_cover_front);
            saveResourceMadeBitmaps(frontBitmap, "coverFront.jpg");
            frontBitmap.recycle();
            Bitmap insideBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_cover_inside);
            saveResourceMadeBitmaps(insideBitmap, "coverInside.jpg");
            insideBitmap.recycle();
            Bitmap page3Bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_cover_inside);
            saveResourceMadeBitmaps(page3Bitmap, "page3.jpg");
            page3Bitmap.recycle();
        }
    }

    /**
     * Called only after the last page, so these three paths end pathList in this order.
     */
    private void makeThreeLastPages() {
        // The end logo page
        Bitmap logoBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_logo_end_black);
        saveResourceMadeBitmaps(logoBitmap, "page3ToEnd.jpg");
        logoBitmap.recycle();
        // Before the back cover
        Bitmap backInsideBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_cover_inside);
        saveResourceMadeBitmaps(backInsideBitmap, "coverInsideBack.jpg");
        backInsideBitmap.recycle();
        // The back cover
        Bitmap backBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_cover_back);
        saveResourceMadeBitmaps(backBitmap, "coverBack.jpg");
        backBitmap.recycle();
    }

    @Override
    public void onViewThumbnailLoader(ImageView imageView) {
        // If the image has created before, just set the old path into the pathList
        if (imagesList.get(index).thumbnail != null) {
            // The reused path is added and the walk advances at once; a run of stored thumbnails
            // recurses through nextImage on the same stack.
            pathList.add(imagesList.get(index).thumbnail);
            nextImage();
        } else {
            try {
                // Loads into the passed view; nextImage always passes this.imageView, the view
                // that init sized.
                Glide.with(activity)
                        .load(imagesList.get(index).uri)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false leaves failure handling to Glide. Nothing
                                // advances index, so the run stops at this page: the progress is
                                // hidden and the user told.
                                view.onPresenterSetProgress(false);
                                view.onPresenterShowMessage(activity.getString(R.string.error_load_all_images));
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Handler() binds to the current thread's looper. The border is
                                // set and the capture taken only after the one-second wait.
                                Handler handler = new Handler();
                                handler.postDelayed(() -> {
                                    view.onPresenterSetBorder(imagesList.get(index).bordersize);
                                    createThumbnailByScreenShot();
                                }, 1000);
                                // Returning false lets Glide place the drawable into the view as
                                // normal.
                                return false;
                            }
                        })
                        .into(imageView);
            } catch (Exception e) {
                // As in onLoadFailed, index is not advanced, so the walk stops at this page.
                e.printStackTrace();
                view.onPresenterShowMessage(activity.getString(R.string.error_load_all_images));
            }
        }
    }

    private void nextImage() {
        // Incremented before the check, so the last page handled is maxIndex - 1; with 5 pages,
        // index 5 ends the walk.
        index++;
        if (index < maxIndex) {
            onViewThumbnailLoader(this.imageView);
        } else {
            makeThreeLastPages();
            view.onPresenterSetProgress(false);
            view.onPresenterNavigateUser(Frag.VIRTUAL_ALBUM, pathList);
        }
    }

    private void createThumbnailByScreenShot() {

        try {
            // Sized to the bordered layout. A zero width or height makes createBitmap throw, which
            // the outer catch turns into a message without advancing.
            Bitmap b = Bitmap.createBitmap(borderRelative.getWidth(),
                    borderRelative.getHeight(),
                    Bitmap.Config.ARGB_8888);

            Canvas c = new Canvas(b);
            // Laid out at the origin so the draw lands at the canvas origin.
            borderRelative.layout(0, 0, borderRelative.getWidth(),
                    borderRelative.getHeight());

            borderRelative.draw(c);
            // The name uses the current index, which has not yet been advanced.
            getFileName();

            ContextWrapper wrapper = new ContextWrapper(activity);
            File file = wrapper.getDir("image_maker_album", Context.MODE_PRIVATE);

            if (!file.exists())
                file.mkdir();

            File imagefile = new File(file, thumbnailName);

            FileOutputStream fileOutputStream = null;

            try {
                fileOutputStream = new FileOutputStream(imagefile);
                b.compress(Bitmap.CompressFormat.JPEG, Configs.SCREEN_SHOT_QUALITY, fileOutputStream);
                // The path is added only when compress did not throw.
                pathList.add(file + "/" + thumbnailName);
            } catch (Exception e) {
                e.printStackTrace();
                view.onPresenterShowMessage(activity.getString(R.string.error_save_image));
            } finally {
                // In finally, so the gravity is reset whether or not the save worked.
                borderRelative.setVerticalGravity(Gravity.CENTER);
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Reached even after an inner save failure. The border is cleared and the walk
            // continues, but that page has no entry in pathList.
            view.onPresenterSetBorder(0);
            nextImage();

        } catch (Exception e) {
            e.printStackTrace();
            view.onPresenterShowMessage(activity.getString(R.string.error_save_image));
        }

    }

    /**
     * Fits the bitmap inside a white 500x500 square with its aspect ratio kept and centred, saves
     * it as a JPEG in the same private directory, and appends the path.
     */
    private void saveResourceMadeBitmaps(Bitmap bitmap, String imageName) {

        Bitmap outputBitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
        outputBitmap.eraseColor(Color.WHITE);

        Canvas canvas = new Canvas(outputBitmap);
        Drawable drawable = new BitmapDrawable(activity.getResources(), bitmap);

        Rect rect = new Rect(0, 0, 500, 500);

        // First apply the white rounded corners
        RectF rectF = new RectF(rect);
        // A 5-pixel corner radius, drawn in white onto a canvas that is already white.
        float roundPx = 5;
        // Create the rounded mask
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        // Draw rounder rect for mask
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // All bind offsets are zero, so the math below reduces to a plain fit-and-centre.
        int bindRightPixels = 0;
        int bindLeftPixels = 0;
        int bindTopPixels = 0;
        int bindBottomPixels = 0;

        // Width-first fit. A 1000x500 source gives dwidth 500 and dheight 250; it fits, so the
        // centring below yields the rect (0,125,500,375).
        int dwidth = rect.width() - bindRightPixels;
        int dheight = drawable.getIntrinsicHeight() * dwidth / drawable.getIntrinsicWidth();

        // scale if the calculated height will be bigger than view height
        if (dheight > rect.height() - bindBottomPixels) {
            dheight = rect.height() + bindTopPixels;
            dwidth = drawable.getIntrinsicWidth() * dheight / drawable.getIntrinsicHeight();
        }

        // rect.width() is still 500 here, because rect is only changed after this line.
        int horizontalCenter = (rect.width() - dwidth) / 2 - bindLeftPixels;
        rect.left += horizontalCenter;
        rect.right = (rect.left + dwidth + bindLeftPixels + bindRightPixels);

        int verticalCenter = (rect.height() - dheight) / 2 - bindBottomPixels;
        rect.top += verticalCenter;
        rect.bottom = (rect.top + dheight + bindTopPixels + bindBottomPixels);

        // manage binds
        rect.left += bindLeftPixels;
        rect.right -= bindRightPixels;
        rect.top += bindTopPixels;
        rect.bottom -= bindBottomPixels;

        drawable.setBounds(rect);
        drawable.draw(canvas);

        ContextWrapper wrapper = new ContextWrapper(activity);
        File file = wrapper.getDir("image_maker_album", Context.MODE_PRIVATE);

        if (!file.exists())
            file.mkdir();

        File imagefile = new File(file, imageName);

        FileOutputStream fileOutputStream = null;

        try {
            fileOutputStream = new FileOutputStream(imagefile);
            // Quality is fixed at 70, unlike the screenshots, which use
            // Configs.SCREEN_SHOT_QUALITY.
            outputBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
            fileOutputStream.close();
            // On failure no path is added and a message is shown, but the caller carries on with
            // the next resource page.
            pathList.add(file + "/" + imageName);
        } catch (Exception e) {
            e.printStackTrace();
            view.onPresenterShowMessage(activity.getString(R.string.error_save_image));
        }
    }

}
