/*
 * Robolectric tests of the photo steps of an order: cropping through the cropper activity, the
 * editor's ratio crop, rotate and replace, the two-cell collage and an album's eight-cell cover.
 * The static helpers are chained: albumPreview feeds albumCoverFilled, which feeds albumWithCover,
 * which feeds albumWithCoverInBasket, so each test starts from the furthest state it needs. Every
 * cropper run goes through crop, which builds the cropper from the intent MainActivity recorded
 * and hands its result back, so crop must come right after the app has started the cropper. Native
 * graphics mode runs real bitmap code, so written files and pixel sizes can be checked.
 */
package ir.fentetia.inbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Engines.cropper.CropImageActivity;
import com.orm.query.Condition;
import com.orm.query.Select;

import ir.fentetia.inbook.Models.Database.tbl_image;
import ir.fentetia.inbook.Views.Fragments.BasketFragment;
import ir.fentetia.inbook.Views.Fragments.Collage2SectionFragment;
import ir.fentetia.inbook.Views.Fragments.Collage8SectionFragment;
import ir.fentetia.inbook.Views.Fragments.PreviewItemFragment;
import ir.fentetia.inbook.Views.Fragments.CollagesListFragment;
import ir.fentetia.inbook.Views.Fragments.EditFragment;
import ir.fentetia.inbook.Views.Fragments.ItemImagesListFragment;

import java.io.File;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {

    /** Runs the cropper the app asked for, as the user would, and hands its answer back. */
    static Rect crop(MainActivity activity) {
        // A do-nothing user, so the cropper's proposed window is accepted as it stands.
        return crop(activity, window -> { });
    }

    /** The same, with the crop window's view handed to the user first. */
    static Rect crop(MainActivity activity, Consumer<View> user) {
        // Takes the cropper request the app queued; if nothing was started for a result this is
        // null and the next line fails, so callers must trigger the cropper first.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // setup().visible() attaches the window so the crop view gets a real size, which the touch
        // coordinates in the drag test depend on.
        ActivityController<CropImageActivity> cropper = org.robolectric.Robolectric.buildActivity(CropImageActivity.class, asked.intent).setup().visible();
        CropImageActivity screen = cropper.get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // The user acts before the click below, because that click ends the cropper with its
        // result.
        user.accept(layout.getChildAt(1));
        layout.getChildAt(0).performClick();
        ShadowActivity shadow = shadowOf(screen);
        // Robolectric does not deliver results between activities by itself, so the cropper's
        // result code and intent are fed back to MainActivity against the original request.
        shadowOf(activity).receiveResult(asked.intent, shadow.getResultCode(), shadow.getResultIntent());
        Host.idle();
        // The window is read from the cropper's own result, so it is the rectangle the app
        // received, in photo pixels.
        return shadow.getResultIntent().getParcelableExtra("CROP_RECT");
    }

    /** Taps a collage cell, picks one photo and crops it; gives the crop window. */
    static Rect fillCell(MainActivity activity, int cell, int photo) throws Exception {
        Host.view(activity, cell).performClick();
        Host.idle();
        // The cell's tap opens the picker; one photo is tapped and the picker is resumed out of,
        // which leads the app to start the cropper that crop then runs.
        ShopTest.tapPhotos(ShopTest.allPhotos(Host.started(activity, ImagePickerActivity.class)), photo);
        Host.resume();
        return crop(activity);
    }

    /** The preview of an album of four photos. */
    static MainActivity albumPreview() throws Exception {
        MainActivity activity = ShopTest.signedInWithPhotos();
        // A fourth photo, since the album's minimum is 4; it is the newest and so comes first in
        // the picker.
        MediaStoreHost.addPhoto(activity, "Holiday", "photo3.jpg", 1600, 1200, Color.rgb(200, 60, 60));
        // the album takes 4 to 20 photos and has a cover of kind 1
        ShopTest.chosen(activity, ShopTest.ALBUM, 0, 0, 1, 2, 3);
        Host.view(activity, R.id.btnConfirm).performClick();
        // Two option rows show the preview has finished loading the album's options, not just
        // switched fragment.
        Host.waitUntil(() -> Host.current(activity) instanceof PreviewItemFragment
                && ((RecyclerView) Host.view(activity, R.id.rvOptions)).getAdapter().getItemCount() == 2);
        return activity;
    }

    /** The preview of an album of four photos, with the eight cells of its cover filled. */
    static MainActivity albumCoverFilled() throws Exception {
        MainActivity activity = albumPreview();
        Host.view(activity, R.id.layAlbumCover).performClick();
        Host.waitUntil(() -> Host.current(activity) instanceof Collage8SectionFragment);
        int[] cells = {R.id.collage_8_first_image, R.id.collage_8_second_image, R.id.collage_8_third_image, R.id.collage_8_fourth_image,
                R.id.collage_8_fifth_image, R.id.collage_8_sixth_image, R.id.collage_8_seventh_image, R.id.collage_8_eighth_image};
        for (int i = 0; i < cells.length; i++)
            fillCell(activity, cells[i], i % 4);
        return activity;
    }

    /** The preview of an album of four photos with its eight-photo cover made. */
    static MainActivity albumWithCover() throws Exception {
        MainActivity activity = albumCoverFilled();
        Host.view(activity, R.id.done_fab).performClick();
        Host.waitUntil(() -> Host.current(activity) instanceof PreviewItemFragment);
        // File.length gives 0 for a file that does not exist, so these checks prove both the cover
        // and its thumbnail were written with content.
        assertTrue(new File(G.collageTemp.path).length() > 0);
        assertTrue(new File(G.collageTemp.thumbnail).length() > 0);
        return activity;
    }

    /** An album of four photos with its eight-photo cover made and its gift the same as the item, in the basket. */
    static MainActivity albumWithCoverInBasket() throws Exception {
        MainActivity activity = albumWithCover();
        // the gift: the same photos as the item
        Host.view(activity, R.id.layGiftPicker).performClick();
        Host.idle();
        // The positive button of the gift dialog keeps the item's own photos as the gift; the
        // negative one opens a picker instead, as the custom-gift test shows.
        Host.dialogButton(activity, R.id.btnPositive_dialog).performClick();
        Host.idle();
        Host.view(activity, R.id.ivSubmit).performClick();
        Host.waitUntil(() -> Host.current(activity) instanceof BasketFragment);
        return activity;
    }

    @Test
    public void theAlbumsCoverOfEightPhotosIsMadeAndSavedWithTheItem() throws Exception {
        albumWithCoverInBasket();
        // The cover is expected as exactly one saved image row whose imageid is -1.
        assertEquals(1, Select.from(tbl_image.class).where(Condition.prop("imageid").eq(-1)).count());
    }

    @Test
    public void aCoverWhosePhotosCannotBeReadIsNotMade() throws Exception {
        MainActivity activity = albumCoverFilled();
        // Deleting the cropper's cached outputs leaves the filled cells pointing at files that no
        // longer exist, so building the cover has nothing to read.
        for (File cropped : activity.getCacheDir().listFiles((dir, name) -> name.startsWith("cropped_")))
            cropped.delete();
        Host.view(activity, R.id.done_fab).performClick();
        Host.waitUntil(() -> activity.getString(R.string.error_save_image).equals(ShadowToast.getTextOfLatestToast()));
        // Leaves the collage after the failed save and returns to the preview with no cover made.
        activity.onBackPressed();
        Host.waitUntil(() -> Host.current(activity) instanceof PreviewItemFragment);
        Host.view(activity, R.id.layGiftPicker).performClick();
        Host.idle();
        Host.dialogButton(activity, R.id.btnPositive_dialog).performClick();
        Host.idle();
        Host.view(activity, R.id.ivSubmit).performClick();
        Host.idle();
        // Submitting the album without its cover is refused with this message.
        assertEquals(activity.getString(R.string.error_album_cover_not_made), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the editor on one photo of a 10x15 print (ratio 2:3). */
    static void edit(MainActivity activity, int photo) throws Exception {
        // Item row 0 of the prints product, the 10x15 print, with the single photo at the given
        // picker row.
        ShopTest.chosen(activity, ShopTest.PRINTS, 0, photo);
        Host.row(Host.view(activity, R.id.rvItemImages), 0).findViewById(R.id.ivEdit_row).performClick();
        Host.waitUntil(() -> Host.current(activity) instanceof EditFragment);
    }

    /** Asks the editor for a crop to the item's ratio. */
    static void askRatioCrop(MainActivity activity) {
        Host.view(activity, R.id.crop).performClick();
        Host.idle();
        // The positive dialog button is the ratio choice here; after it the app has started the
        // cropper for crop to run.
        Host.dialogButton(activity, R.id.btnPositive_dialog).performClick();
        Host.idle();
    }

    /** Opens the editor on one photo of a 10x15 print and crops it to the ratio. */
    static Rect editAndCropToRatio(MainActivity activity, int photo) throws Exception {
        edit(activity, photo);
        askRatioCrop(activity);
        return crop(activity);
    }

    @Test
    public void theCropOfALandscapePhotoTurnsTheItemsRatio() throws Exception {
        MainActivity activity = ShopTest.signedInWithPhotos();
        // 1600 x 1200 is landscape, while the three base photos are 1200 x 1600.
        MediaStoreHost.addPhoto(activity, "Holiday", "wide.jpg", 1600, 1200, Color.rgb(200, 60, 60));
        // the newest photo comes first: 1600 x 1200, so 2:3 becomes 3:2
        Rect window = editAndCropToRatio(activity, 0);
        // 3h equals 2w within 3 pixels, i.e. w:h is 3:2; e.g. 1600 x 1067 gives 3201 against 3200.
        assertEquals(3 * window.height(), 2 * window.width(), 3);
    }

    @Test
    public void theCropAfterAReplaceFollowsTheNewPhotosOrientation() throws Exception {
        MainActivity activity = ShopTest.signedInWithPhotos();
        MediaStoreHost.addPhoto(activity, "Holiday", "wide.jpg", 1600, 1200, Color.rgb(200, 60, 60));
        // a portrait photo, replaced by the landscape one (the newest)
        edit(activity, 1);
        // Replace opens the picker; row 0 is the landscape photo, the newest, so the crop that
        // follows must swap the ratio to 3:2 as well.
        Host.view(activity, R.id.replace).performClick();
        Host.idle();
        ShopTest.tapPhotos(ShopTest.allPhotos(Host.started(activity, ImagePickerActivity.class)), 0);
        Host.resume();
        askRatioCrop(activity);
        Rect window = crop(activity);
        assertEquals(3 * window.height(), 2 * window.width(), 3);
    }

    @Test
    public void aRatioCropIsMadeSmallerFromItsCornerAndKeepsTheRatio() throws Exception {
        MainActivity activity = ShopTest.signedInWithPhotos();
        edit(activity, 0);
        askRatioCrop(activity);
        Rect window = crop(activity, view -> {
            // the largest 2:3 window of the 1200 x 1600 photo ends at (1133, 1600): its corner is
            // pulled halfway up and left
            float s = Math.min(view.getWidth() / 1200f, view.getHeight() / 1600f);
            long now = SystemClock.uptimeMillis();
            // The press lands 3 pixels inside the window's corner at (1133, 1600) so it grabs that
            // corner.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1130 * s, 1597 * s, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 600 * s, 800 * s, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 600 * s, 800 * s, 0));
        });
        // The corner ended at (600, 800) in photo pixels, so the window is narrower than 600; the
        // next check shows it kept 2:3, w:h, within 3 pixels.
        assertTrue(window.width() < 600);
        assertEquals(2 * window.height(), 3 * window.width(), 3);
    }

    @Test
    public void anAlbumsCustomGiftOpensItsPickerAndLeavingItKeepsTheAlbum() throws Exception {
        MainActivity activity = albumWithCover();
        // Drains every activity start recorded so far, so the wait below can only see the start
        // made by the gift dialog.
        while (shadowOf(activity).getNextStartedActivity() != null)
            continue;
        Host.view(activity, R.id.layGiftPicker).performClick();
        Host.idle();
        // The negative button chooses a custom gift, which opens the picker.
        Host.dialogButton(activity, R.id.btnNegative_dialog).performClick();
        Host.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Host.started(activity, ImagePickerActivity.class).get().onBackPressed();
        Host.resume();
        // Backing out of the gift picker must leave the current item as the album; the title check
        // shows it was not swapped for the gift.
        Host.waitUntil(() -> Host.current(activity) instanceof PreviewItemFragment && "Album 20x20".equals(G.currentItem.title));
    }

    @Test
    public void anEditedPhotoIsCroppedToTheItemsRatioRotatedAndWrittenBack() throws Exception {
        MainActivity activity = ShopTest.signedInWithPhotos();
        // 2:3 on a 1200 x 1600 portrait photo
        Rect window = editAndCropToRatio(activity, 0);
        // 2h equals 3w within 3 pixels: 2:3 on the portrait photo, e.g. 1067 x 1600 gives 3200
        // against 3201.
        assertEquals(2 * window.height(), 3 * window.width(), 3);

        // a quarter turn of the picture on screen
        ImageView picture = Host.view(activity, R.id.edit_main_image);
        Host.waitUntil(() -> picture.getDrawable() instanceof BitmapDrawable);
        // The drawable shown before the turn is kept so the wait can tell when a new bitmap
        // replaces it.
        android.graphics.drawable.Drawable before = picture.getDrawable();
        Host.view(activity, R.id.rotate).performClick();
        Host.waitUntil(() -> picture.getDrawable() instanceof BitmapDrawable && picture.getDrawable() != before);
        Host.view(activity, R.id.verify_edit).performClick();
        Host.waitUntil(() -> Host.current(activity) instanceof ItemImagesListFragment);
        // After the editor is confirmed, the first chosen photo must carry both the crop flag and
        // a 90 degree turn.
        assertTrue(G.currentImages.get(0).iscropped);
        assertEquals(90, G.currentImages.get(0).rotatedegree);
    }

    @Test
    public void aCollageOfTwoFillsEachCellThenWritesThePicture() throws Exception {
        MainActivity activity = ShopTest.signedInWithPhotos();
        Host.menu(activity, R.id.layCollage_menu);
        Host.waitUntil(() -> Host.current(activity) instanceof CollagesListFragment);
        Host.clickRow(Host.view(activity, R.id.collage_List_rv), 0);
        Host.waitUntil(() -> Host.current(activity) instanceof Collage2SectionFragment);

        // an empty cell is refused
        Host.view(activity, R.id.done_fab).performClick();
        assertEquals(activity.getString(R.string.error_choose_all_images), ShadowToast.getTextOfLatestToast());

        for (int cell : new int[]{R.id.collage_2_first_image, R.id.collage_2_second_image}) {
            // each cell of 2a is twice as wide as high
            Rect window = fillCell(activity, cell, 0);
            // Width is twice height within 2 pixels; on a 1200 x 1600 photo the largest such
            // window is 1200 x 600.
            assertEquals(window.width(), 2 * window.height(), 2);
        }
        Host.view(activity, R.id.done_fab).performClick();
        Host.waitUntil(() -> activity.getString(R.string.hint_saved_successfully).equals(ShadowToast.getTextOfLatestToast()));
        // Only one PNG may be in the root directory, so the save wrote a single picture.
        File[] written = new File(ir.fentetia.inbook.Utility.Directories.getRootDir()).listFiles((d, n) -> n.endsWith(".png"));
        assertEquals(1, written.length);
        Bitmap collage = BitmapFactory.decodeFile(written[0].getPath());
        // The two half-height 2:1 cells stack into a square picture.
        assertEquals(collage.getWidth(), collage.getHeight());
    }
}
