/*
 * Robolectric tests of ordering from Home: opening a product, picking photos in
 * ImagePickerActivity, the chosen-photo list, the preview with its options and price, the basket
 * and the profile's avatar. Its static helpers are shared with PhotoTest and build on one another:
 * order opens a product and the picker, allPhotos opens the picker's first album, tapPhotos and
 * done pick and return, and chosen strings them together up to the list of chosen photos. Tests
 * start from signedInWithPhotos, so three 1200 x 1600 portrait photos are on the device; helpers
 * that open the picker must be followed by taps and done or a back press before the app is driven
 * again. Prices are read from on-screen text.
 */
package ir.fentetia.inbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Views.Fragments.BasketFragment;
import ir.fentetia.inbook.Views.Fragments.HomeFragment;
import ir.fentetia.inbook.Views.Fragments.PickerAlbumFragment;
import ir.fentetia.inbook.Views.Fragments.ProfileFragment;
import ir.fentetia.inbook.Views.Fragments.ItemImagesListFragment;
import ir.fentetia.inbook.Views.Fragments.OptionChooserFragment;
import ir.fentetia.inbook.Views.Fragments.PreviewItemFragment;
import ir.fentetia.inbook.Views.Fragments.ProductFragment;
import ir.fentetia.inbook.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Rows of Home's product list used as productRow: the album product is row 0 and prints are
     * row 2.
     */
    static final int ALBUM = 0, PRINTS = 2;

    /** Home, signed in, with three photos on the device. */
    static MainActivity signedInWithPhotos() throws Exception {
        MainActivity activity = Host.home();
        for (int i = 0; i < 3; i++)
            MediaStoreHost.addPhoto(activity, "Holiday", "photo" + i + ".jpg", 1200, 1600, Color.rgb(40 * i, 120, 200));
        Host.signIn(activity, "09121110100");
        return activity;
    }

    /** Opens a top-level product of Home and waits for its items. */
    static RecyclerView product(MainActivity activity, int row) throws Exception {
        Host.clickRow(Host.view(activity, R.id.rvMaterials), row);
        Host.waitUntil(() -> Host.current(activity) instanceof ProductFragment
                && ((RecyclerView) Host.view(activity, R.id.rvItems)).getAdapter().getItemCount() > 0);
        return Host.view(activity, R.id.rvItems);
    }

    /** Orders an item of a product and opens the picker on all photos. */
    static ActivityController<ImagePickerActivity> order(MainActivity activity, int productRow, int itemRow) throws Exception {
        RecyclerView items = product(activity, productRow);
        Host.row(items, itemRow).findViewById(R.id.btnOrder).performClick();
        Host.idle();
        return allPhotos(Host.started(activity, ImagePickerActivity.class));
    }

    /** Opens the picker's album of all photos. */
    static ActivityController<ImagePickerActivity> allPhotos(ActivityController<ImagePickerActivity> picker) throws Exception {
        RecyclerView albums = picker.get().findViewById(R.id.recycler_album_list);
        Host.waitUntil(() -> albums.getAdapter() != null && albums.getAdapter().getItemCount() > 0);
        // Row 0 is the album of all photos, which the helpers always use.
        Host.clickRow(albums, 0);
        Host.waitUntil(() -> {
            // The photo list is looked up again on each check because it may not exist until the
            // album opens.
            RecyclerView photos = picker.get().findViewById(R.id.recycler_picker_list);
            return photos != null && photos.getAdapter() != null && photos.getAdapter().getItemCount() > 0;
        });
        return picker;
    }

    static void tapPhotos(ActivityController<ImagePickerActivity> picker, int... rows) {
        RecyclerView photos = picker.get().findViewById(R.id.recycler_picker_list);
        // Rows are tapped in the order given, which sets the order of the chosen photos: tapping 0
        // then 2 puts row 0 first.
        for (int row : rows)
            Host.row(photos, row).findViewById(R.id.img_thumb_image).performClick();
        Host.idle();
    }

    /** Taps Done in the picker and comes back to the app. */
    static void done(MainActivity activity, ActivityController<ImagePickerActivity> picker) {
        // ivToolbar is the picker's Done; Host.resume then brings MainActivity back to the front.
        picker.get().findViewById(R.id.ivToolbar).performClick();
        Host.idle();
        Host.resume();
    }

    /** Orders an item with some photos and waits for the list of the chosen photos. */
    static void chosen(MainActivity activity, int productRow, int itemRow, int... rows) throws Exception {
        ActivityController<ImagePickerActivity> picker = order(activity, productRow, itemRow);
        tapPhotos(picker, rows);
        done(activity, picker);
        Host.waitUntil(() -> Host.current(activity) instanceof ItemImagesListFragment);
    }

    /** 13x18 prints (priced by the photo) of some photos, arranged and previewed. */
    static void previewPrints(MainActivity activity, int... rows) throws Exception {
        // Item row 1 of prints is the 13x18 print.
        chosen(activity, PRINTS, 1, rows);
        Host.view(activity, R.id.btnConfirm).performClick();
        Host.waitUntil(() -> Host.current(activity) instanceof PreviewItemFragment
                && ((RecyclerView) Host.view(activity, R.id.rvOptions)).getAdapter().getItemCount() > 0);
    }

    /** Binds a list's row to another position, as the list does when it reuses the row. */
    @SuppressWarnings("unchecked")
    static void rebind(RecyclerView list, RecyclerView.ViewHolder row, int position) {
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(row, position);
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) Host.view(activity, id)).getText().toString();
    }

    @Test
    public void theProfilesAvatarIsOnePickedPhotoAndIsSaved() throws Exception {
        MainActivity activity = signedInWithPhotos();
        Host.menu(activity, R.id.layPersonalInfo_menu);
        // A filled phone field shows the profile has loaded, so the fields set next are not
        // overwritten by that load.
        Host.waitUntil(() -> Host.current(activity) instanceof ProfileFragment && !text(activity, R.id.edt_tel).isEmpty());
        ((TextView) Host.view(activity, R.id.edt_name)).setText("Sara");
        ((TextView) Host.view(activity, R.id.edtEmail)).setText("sara@example.com");
        Host.view(activity, R.id.img_profile).performClick();
        Host.idle();
        ActivityController<ImagePickerActivity> picker = allPhotos(Host.started(activity, ImagePickerActivity.class));
        // one tap returns that photo
        tapPhotos(picker, 1);
        // For the avatar a single tap ends the picker at once with that photo, without Done.
        assertTrue(picker.get().isFinishing());
        assertTrue(G.fishImage.path.endsWith("photo1.jpg"));

        Host.resume();
        AccountTest.pickBirthday(activity);
        Host.view(activity, R.id.relative_saveChanges).performClick();
        StubServer server = Host.server();
        // The save is only known to have finished once the stub server's user record holds an
        // AvatarUrl containing avatars/.
        Host.waitUntil(() -> server.user("989121110100").get("AvatarUrl").getAsString().contains("avatars/"));
    }

    /** The profile's avatar picker, which offers the camera. */
    static ActivityController<ImagePickerActivity> avatarPicker(MainActivity activity) throws Exception {
        Host.menu(activity, R.id.layPersonalInfo_menu);
        Host.waitUntil(() -> Host.current(activity) instanceof ProfileFragment && !text(activity, R.id.edt_tel).isEmpty());
        Host.view(activity, R.id.img_profile).performClick();
        Host.idle();
        ActivityController<ImagePickerActivity> picker = Host.started(activity, ImagePickerActivity.class);
        RecyclerView albums = picker.get().findViewById(R.id.recycler_album_list);
        // Waits on the album list rather than photos, since the camera row lives beside the
        // albums.
        Host.waitUntil(() -> albums.getAdapter() != null && albums.getAdapter().getItemCount() > 0);
        return picker;
    }

    @Test
    public void theCameraRowShowsOnlyWhereThePickerAsksForIt() throws Exception {
        MainActivity activity = signedInWithPhotos();
        // ordering asks for no camera
        ActivityController<ImagePickerActivity> picker = order(activity, PRINTS, 0);
        // order had opened the all-photos album; the first back returns to the album list where
        // the camera row is.
        picker.get().onBackPressed();
        Host.idle();
        assertEquals(View.GONE, picker.get().findViewById(R.id.lin_album_camera).getVisibility());
        // The second back leaves the picker for the app.
        picker.get().onBackPressed();
        Host.resume();
        assertEquals(View.VISIBLE, avatarPicker(activity).get().findViewById(R.id.lin_album_camera).getVisibility());
    }

    @Test
    public void aPhotoTakenFromThePickerJoinsTheList() throws Exception {
        MainActivity activity = signedInWithPhotos();
        ActivityController<ImagePickerActivity> picker = avatarPicker(activity);
        RecyclerView albums = picker.get().findViewById(R.id.recycler_album_list);
        picker.get().findViewById(R.id.lin_album_camera).performClick();
        Host.idle();

        // the camera saves a photo where it was asked to, as a device's camera would
        ShadowActivity.IntentForResult camera = shadowOf(picker.get()).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The album fragment knows the path it asked the camera to write to, so the test writes a
        // real JPEG there.
        PickerAlbumFragment album = (PickerAlbumFragment) picker.get().getSupportFragmentManager().findFragmentById(R.id.frame);
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(album.getTakenPicturePath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // An empty intent suffices because the photo is already on disk at the asked path.
        shadowOf(picker.get()).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        // The first album's count must go from the three device photos to 4.
        Host.waitUntil(() -> albums.getAdapter().getItemCount() == 3
                && ((TextView) Host.row(albums, 0).findViewById(R.id.txt_album_count)).getText().toString().equals("4"));
    }

    @Test
    public void copiesOfAPhotoCountTowardsTheItemsLimits() throws Exception {
        MainActivity activity = signedInWithPhotos();
        // polaroids take 1 to 30 photos
        chosen(activity, PRINTS, 2, 0);
        View plus = Host.row(Host.view(activity, R.id.rvItemImages), 0).findViewById(R.id.txtInc_cbb);
        // The row starts at one copy, so 30 taps would make 31; the last one is refused.
        for (int i = 0; i < 30; i++)
            plus.performClick();
        Host.idle();
        // the 31st copy is refused
        assertEquals(30, G.currentImages.get(0).count);
        assertEquals(activity.getString(R.string.error_no_more_chose_left), ShadowToast.getTextOfLatestToast());

        Host.view(activity, R.id.btnConfirm).performClick();
        Host.waitUntil(() -> Host.current(activity) instanceof PreviewItemFragment);
        // 30 polaroids at 7,000
        Host.waitUntil(() -> text(activity, R.id.txtPriceCalculator).equals("210,000 Toman"));
    }

    @Test
    public void backingOutOfThePickerLeavesTheChosenPhotosAsTheyWere() throws Exception {
        MainActivity activity = signedInWithPhotos();
        chosen(activity, PRINTS, 1, 0);
        // + opens the picker, which is left without a pick
        Host.view(activity, R.id.fabAddImage).performClick();
        Host.idle();
        Host.started(activity, ImagePickerActivity.class).get().onBackPressed();
        Host.resume();
        // Backing out of the picker without a pick must not add or drop photos.
        assertEquals(1, G.currentImages.size());

        Host.view(activity, R.id.btnConfirm).performClick();
        Host.waitUntil(() -> Host.current(activity) instanceof PreviewItemFragment
                && text(activity, R.id.txtPriceCalculator).equals("8,000 Toman"));
    }

    @Test
    public void theBasketCountsAndDeletesItsItems() throws Exception {
        MainActivity activity = signedInWithPhotos();
        previewPrints(activity, 0);
        Host.view(activity, R.id.ivSubmit).performClick();
        Host.waitUntil(() -> Host.current(activity) instanceof BasketFragment);
        // Add goes back Home with the item kept
        Host.view(activity, R.id.btnAddNewItem).performClick();
        Host.waitUntil(() -> Host.current(activity) instanceof HomeFragment);
        Host.view(activity, R.id.btnBasket).performClick();
        Host.waitUntil(() -> Host.current(activity) instanceof BasketFragment);
        RecyclerView basket = Host.view(activity, R.id.rvBasket);
        assertTrue(text(activity, R.id.txtWholeCost).contains("8,000"));

        // Raising the item's count to 2 doubles the total: 2 x 8,000 = 16,000.
        Host.row(basket, 0).findViewById(R.id.txtInc_cbb).performClick();
        Host.idle();
        assertTrue(text(activity, R.id.txtWholeCost).contains("16,000"));
        assertEquals(16000, G.currentFactor.pricepure);

        Host.row(basket, 0).findViewById(R.id.ivDeleteItem).performClick();
        Host.idle();
        // The negative dialog button is the one that goes through with the delete here, as the
        // return Home and the zero item count show.
        Host.dialogButton(activity, R.id.btnNegative_dialog).performClick();
        // an empty basket goes back Home
        Host.waitUntil(() -> Host.current(activity) instanceof HomeFragment);
        assertEquals(0, G.currentFactor.itemnumber);
    }

    @Test
    public void aProductShowsItsItemsAndAnItemsInformation() throws Exception {
        MainActivity activity = Host.home();
        RecyclerView items = product(activity, PRINTS);
        // The prints product has three items: 10x15, 13x18 and polaroid.
        assertEquals(3, items.getAdapter().getItemCount());
        // the row of 13x18 prints, with its notice, reused for 10x15 prints, which have none
        assertEquals(View.VISIBLE, Host.row(items, 1).findViewById(R.id.txtNotification).getVisibility());
        RecyclerView.ViewHolder row = items.findViewHolderForAdapterPosition(1);
        // Rebinding the holder of row 1 to position 0 checks the adapter hides the notice again on
        // a reused row, rather than leaving it visible.
        rebind(items, row, 0);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.txtNotification).getVisibility());
        Host.row(items, 0).findViewById(R.id.ivMoreInfo).performClick();
        Host.idle();
        // dialogButton is used here to find the dialog's text view, not a button.
        assertEquals("Print 10x15", ((TextView) Host.dialogButton(activity, R.id.txtContent_dialog)).getText().toString());
    }

    @Test
    public void orderingPicksSeveralPhotosAndListsThem() throws Exception {
        MainActivity activity = signedInWithPhotos();
        // a GIF, which the picker leaves out, and the newest photo, whose size the media store
        // does not know
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Holiday");
        ContentValues gif = new ContentValues();
        // Only a store entry is made for the GIF, no file; the picker leaves it out anyway.
        gif.put(MediaStore.Images.Media.DATA, new File(dir, "moving.gif").getPath());
        gif.put(MediaStore.Images.Media.WIDTH, 10);
        gif.put(MediaStore.Images.Media.HEIGHT, 10);
        activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gif);
        File unsized = new File(dir, "unsized.jpg");
        try (FileOutputStream out = new FileOutputStream(unsized)) {
            Bitmap.createBitmap(1200, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues photo = new ContentValues();
        photo.put(MediaStore.Images.Media.DATA, unsized.getPath());
        // Null width and height make the picker get the size from the file itself.
        photo.putNull(MediaStore.Images.Media.WIDTH);
        photo.putNull(MediaStore.Images.Media.HEIGHT);
        activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);

        ActivityController<ImagePickerActivity> picker = order(activity, PRINTS, 0);
        // Four rows: the three photos and the unsized JPEG; the GIF is not among them.
        assertEquals(4, ((RecyclerView) picker.get().findViewById(R.id.recycler_picker_list)).getAdapter().getItemCount());
        tapPhotos(picker, 0, 2);
        assertEquals(2, G.currentImages.size());
        // Row 0 is the unsized photo, the newest; its 1200 x 1600 size must have been read from
        // the file.
        assertEquals(1200, G.currentImages.get(0).widthresolution);
        assertEquals(1600, G.currentImages.get(0).heightresolution);
        done(activity, picker);
        // Done with two photos finishes the picker.
        assertTrue(picker.get().isFinishing());
        Host.waitUntil(() -> Host.current(activity) instanceof ItemImagesListFragment);
        assertEquals(2, ((RecyclerView) Host.view(activity, R.id.rvItemImages)).getAdapter().getItemCount());
    }

    @Test
    public void thePickerRefusesFewerPhotosThanTheItemNeeds() throws Exception {
        MainActivity activity = signedInWithPhotos();
        // the album takes 4 to 20 photos
        ActivityController<ImagePickerActivity> picker = order(activity, ALBUM, 0);
        // Three photos are one fewer than the album's minimum of 4.
        tapPhotos(picker, 0, 1, 2);
        picker.get().findViewById(R.id.ivToolbar).performClick();
        Host.idle();
        // Done is refused: the picker stays open and shows why.
        assertFalse(picker.get().isFinishing());
        assertEquals(activity.getString(R.string.error_more_images_needed_to_select), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePreviewAddsTheItemWithItsOptionsToTheBasket() throws Exception {
        MainActivity activity = signedInWithPhotos();
        previewPrints(activity, 0, 1);
        // two prints at 8,000 with matte paper (free)
        assertEquals("16,000 Toman", text(activity, R.id.txtPriceCalculator));

        Host.view(activity, R.id.ivSubmit).performClick();
        Host.waitUntil(() -> Host.current(activity) instanceof BasketFragment);
        assertEquals(1, ((RecyclerView) Host.view(activity, R.id.rvBasket)).getAdapter().getItemCount());
        assertTrue(text(activity, R.id.txtWholeCost).contains("16,000"));
        // Submitting sets the factor's status to 1.
        assertEquals(1, G.currentFactor.status);
    }

    @Test
    public void choosingAnOptionValueChangesThePrice() throws Exception {
        MainActivity activity = signedInWithPhotos();
        previewPrints(activity, 0, 1);
        Host.clickRow(Host.view(activity, R.id.rvOptions), 0);
        Host.waitUntil(() -> Host.current(activity) instanceof OptionChooserFragment);
        // glossy paper adds 1,000 a print
        Host.clickRow(Host.view(activity, R.id.rvOptionItems), 1);
        Host.view(activity, R.id.btnConfirm).performClick();
        Host.waitUntil(() -> Host.current(activity) instanceof PreviewItemFragment);
        assertEquals("18,000 Toman", text(activity, R.id.txtPriceCalculator));
    }
}
