/*
 * Tests the virtual album: the page images handed to VirtualizationActivity, page turning in
 * CurlView, the album button on basket rows, the message for missing photos, and back navigation.
 * virtual empties Robolectric's queue of started activities, taps the first basket row's album
 * button, waits for a new start and returns Host.started's controller for it. bookInBasket builds
 * a two-photo book order with the ShopTest helpers, submits its preview and waits for the basket.
 * Most tests start from that state.
 */
package ir.fentetia.inbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import ir.fentetia.inbook.Engines.VirtualAlbum.CurlView;
import ir.fentetia.inbook.Views.Fragments.BasketFragment;
import ir.fentetia.inbook.Views.Fragments.HomeFragment;
import ir.fentetia.inbook.Views.Fragments.PreviewItemFragment;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VirtualAlbumTest {

    static final int BOOK = 1;

    /** Renders the first basket row's album and gives its pages. */
    static ActivityController<VirtualizationActivity> virtual(MainActivity activity) throws Exception {
        // Drains activities started earlier, so the peek below only sees the one the album button
        // starts.
        while (org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity() != null)
            continue;
        Host.row(Host.view(activity, R.id.rvBasket), 0).findViewById(R.id.btnVirtual_row).performClick();
        // The album button's work finishes asynchronously, so the test waits for a started
        // activity instead of reading one right away.
        Host.waitUntil(() -> org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        return Host.started(activity, VirtualizationActivity.class);
    }

    @Test
    public void everyPageOfAnAlbumWithACoverIsRendered() throws Exception {
        MainActivity activity = PhotoTest.albumWithCoverInBasket();
        ArrayList<String> pages = virtual(activity).get().getIntent().getStringArrayListExtra("INTENT_LIST");
        // the front cover and its inside, the cover page and the four photos, the three end pages
        assertEquals(10, pages.size());
        // Each page path must name a non-empty file, so the pages are written to disk before the
        // album screen opens.
        for (String page : pages)
            assertTrue(page, new File(page).length() > 0);
    }

    /** A photo book of two photos (no cover) in the basket. */
    static MainActivity bookInBasket() throws Exception {
        MainActivity activity = ShopTest.signedInWithPhotos();
        ShopTest.chosen(activity, BOOK, 0, 0, 1);
        Host.view(activity, R.id.btnConfirm).performClick();
        Host.waitUntil(() -> Host.current(activity) instanceof PreviewItemFragment
                && ((RecyclerView) Host.view(activity, R.id.rvOptions)).getAdapter().getItemCount() > 0);
        Host.view(activity, R.id.ivSubmit).performClick();
        Host.waitUntil(() -> Host.current(activity) instanceof BasketFragment);
        return activity;
    }

    @Test
    public void aBasketItemIsLeafedThroughAsAVirtualAlbum() throws Exception {
        MainActivity activity = bookInBasket();
        ActivityController<VirtualizationActivity> album = virtual(activity);
        ArrayList<String> pages = album.get().getIntent().getStringArrayListExtra("INTENT_LIST");
        // both photos, then the three end pages
        assertEquals(5, pages.size());
        for (String page : pages)
            assertTrue(page, new File(page).length() > 0);

        CurlView curl = album.get().findViewById(R.id.curl);
        // Taps are placed relative to the width, so nothing is dispatched until layout has given
        // the view a size.
        Host.waitUntil(() -> curl.getWidth() > 0);
        // Sends two more taps than there are pages: five pages get seven taps, which shows that
        // turning stops at the last page.
        for (int i = 0; i < pages.size() + 2; i++) {
            long now = SystemClock.uptimeMillis();
            // Down and up share the same x, so dx is 0. The stub CurlView then reads the event as
            // a tap on the right half, which is a forward turn.
            curl.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, curl.getWidth() - 5, 10, 0));
            curl.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, curl.getWidth() - 5, 10, 0));
        }
        // With one page per turn, indices 0 to 4 are reachable for five pages, so the seven taps
        // stop at 4.
        assertEquals(pages.size() - 1, curl.getCurrentIndex());

        album.get().onBackPressed();
        assertTrue(album.get().isFinishing());
    }

    @Test
    public void theRowOfAPrintReusedForTheBookOffersItsAlbum() throws Exception {
        MainActivity activity = bookInBasket();
        Host.view(activity, R.id.btnAddNewItem).performClick();
        Host.waitUntil(() -> Host.current(activity) instanceof HomeFragment);
        ShopTest.previewPrints(activity, 0);
        Host.view(activity, R.id.ivSubmit).performClick();
        Host.waitUntil(() -> Host.current(activity) instanceof BasketFragment);
        RecyclerView basket = Host.view(activity, R.id.rvBasket);
        // prints have no album
        assertEquals(View.GONE, Host.row(basket, 1).findViewById(R.id.btnVirtual_row).getVisibility());
        RecyclerView.ViewHolder printRow = basket.findViewHolderForAdapterPosition(1);
        // Rebinds the print's view holder to position 0, the book. The album button must become
        // visible again, showing that a reused row does not keep the GONE it got for the print.
        ShopTest.rebind(basket, printRow, 0);
        assertEquals(View.VISIBLE, printRow.itemView.findViewById(R.id.btnVirtual_row).getVisibility());
    }

    @Test
    public void aPhotoThatCannotBeLoadedStopsTheAlbumWithAMessage() throws Exception {
        MainActivity activity = bookInBasket();
        File holiday = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Holiday");
        // Removes the photos the book was made from, so loading them for the album fails.
        for (File photo : holiday.listFiles())
            photo.delete();
        // and so do the copies the picture loader kept of earlier tests' photos of the same ids
        Glide.tearDown();
        Host.row(Host.view(activity, R.id.rvBasket), 0).findViewById(R.id.btnVirtual_row).performClick();
        // The error reaches the user as a toast, so the test polls the latest toast's text for the
        // error string.
        Host.waitUntil(() -> activity.getString(R.string.error_load_all_images).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void backFromTheAlbumLeavesOneMainScreen() throws Exception {
        MainActivity activity = bookInBasket();
        ActivityController<VirtualizationActivity> album = virtual(activity);
        // the main screen that started the album ends, and back starts a new one
        assertTrue(activity.isFinishing());
        album.get().onBackPressed();
        // The original main screen was finishing when the album opened, so back has to start a
        // fresh MainActivity.
        assertEquals(MainActivity.class.getName(), org.robolectric.Shadows.shadowOf(album.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
