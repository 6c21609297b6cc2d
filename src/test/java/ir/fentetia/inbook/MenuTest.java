/*
 * Robolectric tests of navigation from Home: a category opening its products, a product that needs
 * sign-in first, the drawer as a signed-out user sees it with a page opening in the browser, and
 * the exit question on back. Each test starts from Host.home and acts through Host's tap and wait
 * helpers, which run the main looper after every tap.
 */
package ir.fentetia.inbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ir.fentetia.inbook.Views.Fragments.ProductFragment;
import ir.fentetia.inbook.Views.Fragments.SignInFragment;
import ir.fentetia.inbook.Views.Fragments.StoreFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void aCategoryOpensItsProductsAndAProductAsksForSignInFirst() throws Exception {
        MainActivity activity = Host.home();
        // the fourth top-level product is the Gifts category (Kind 0)
        Host.clickRow(activity.findViewById(R.id.rvMaterials), 3);
        Host.waitUntil(() -> Host.current(activity) instanceof StoreFragment);
        RecyclerView store = Host.current(activity).getView().findViewById(R.id.rvMaterials);
        // The category holds two products.
        assertEquals(2, store.getAdapter().getItemCount());

        // A signed-out user who taps a product is sent to sign in instead of the product page.
        Host.clickRow(store, 0);
        Host.waitUntil(() -> Host.current(activity) instanceof SignInFragment);
    }

    @Test
    public void aSignedInUserGoesFromTheCategoryStraightToTheProduct() throws Exception {
        MainActivity activity = Host.home();
        Host.signIn(activity, "09121110010");
        Host.clickRow(activity.findViewById(R.id.rvMaterials), 3);
        Host.waitUntil(() -> Host.current(activity) instanceof StoreFragment);
        // Once signed in, tapping the same category's second product opens the product page
        // directly.
        Host.clickRow(Host.current(activity).getView().findViewById(R.id.rvMaterials), 1);
        Host.waitUntil(() -> Host.current(activity) instanceof ProductFragment);
    }

    @Test
    public void theMenuShowsSignInAndTheStoredPagesAndOpensThemInTheBrowser() throws Exception {
        MainActivity activity = Host.home();
        Host.openMenu(activity);
        // When signed out, the drawer shows Log In and hides the personal info and orders entries,
        // while Lottery stays visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layLogIn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layPersonalInfo_menu).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layOrders_menu).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layLottery_menu).getVisibility());

        // This entry hands the page to another app through a VIEW intent, which is read back from
        // the next started activity.
        activity.findViewById(R.id.layReservedOrder_menu).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("pages/reserve.html"));
    }

    @Test
    public void backOnTheLastScreenAsksAndExitCloses() throws Exception {
        MainActivity activity = Host.home();
        // Back on Home, the last screen, shows a question dialog instead of closing.
        activity.onBackPressed();
        Host.idle();
        // Stay only closes the question
        Host.dialogButton(activity, R.id.btnPositive_dialog).performClick();
        Host.idle();
        assertTrue(!activity.isFinishing());

        activity.onBackPressed();
        Host.idle();
        // The negative button is Exit and finishes the activity.
        Host.dialogButton(activity, R.id.btnNegative_dialog).performClick();
        Host.idle();
        assertTrue(activity.isFinishing());
    }
}
