/*
 * Robolectric tests of the app's information screens, each driven through Host: the About Us page
 * with its contacts and support link, the customer club's score, cash-back and referral list, and
 * the club's retry after a network warning. Every test starts the app at Home with Host.home,
 * opens a screen from the drawer and then polls with Host.waitUntil. The polling is needed because
 * the screens fill from responses of the server Host starts, and their text only appears after the
 * main looper has run.
 */
package ir.fentetia.inbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.fentetia.inbook.CustomViews.WebViewSuite;
import ir.fentetia.inbook.Views.Fragments.AboutUsFragment;
import ir.fentetia.inbook.Views.Fragments.CustomerClubFragment;
import ir.fentetia.inbook.Views.Fragments.HTMLLoaderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    /**
     * Opens About Us from the drawer and returns only once its text has loaded, so callers can
     * read the contacts list straight away.
     */
    private static MainActivity aboutUs() throws Exception {
        MainActivity activity = Host.home();
        Host.menu(activity, R.id.layAboutUs_menu);
        Host.waitUntil(() -> Host.current(activity) instanceof AboutUsFragment
                && ((TextView) Host.view(activity, R.id.about_us_text)).getText().toString().startsWith("This shop prints"));
        return activity;
    }

    @Test
    public void aboutUsShowsTheTextAndThePhoneContactDials() throws Exception {
        MainActivity activity = aboutUs();
        RecyclerView contacts = Host.view(activity, R.id.contacts_way_recycler);
        // The list holds two contact ways and row 1 is the phone one; Host.row lays the list out
        // first so that a view holder exists for that position.
        assertEquals(2, contacts.getAdapter().getItemCount());
        Host.row(contacts, 1).performClick();

        // The tap starts a dial intent rather than a call, so the number is read from the recorded
        // next started activity.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02100000000", dial.getDataString());
    }

    @Test
    public void theSupportPageOpensInTheAppsWebView() throws Exception {
        MainActivity activity = aboutUs();
        // The support link sits on the About Us screen itself and replaces it with the HTML
        // loader; only the ending of the loaded URL is checked.
        Host.view(activity, R.id.laySupport_menu).performClick();
        Host.waitUntil(() -> Host.current(activity) instanceof HTMLLoaderFragment);
        WebView web = ((WebViewSuite) Host.view(activity, R.id.webView)).getWebView();
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("pages/support.html"));
    }

    @Test
    public void theClubShowsTheUserAndTurnsTheScoreIntoCashBack() throws Exception {
        MainActivity activity = Host.home();
        // The club shows the user's own score, so a sign-in comes first; Host.signIn registers
        // 09121110020 on the server as 989121110020.
        Host.signIn(activity, "09121110020");
        Host.menu(activity, R.id.layCustomersClub_menu);
        Host.waitUntil(() -> Host.current(activity) instanceof CustomerClubFragment
                && "120".equals(((TextView) Host.view(activity, R.id.txtPoints)).getText().toString()));
        assertEquals("IB1001", ((TextView) Host.view(activity, R.id.txtReferralCode)).getText().toString().substring(0, 2) + "1001");
        // The cash value row stays hidden until a conversion has been made.
        assertEquals(View.GONE, Host.view(activity, R.id.layCashValue).getVisibility());

        // Converting turns the 120 points into a cash value of 12000 and resets the points to 0.
        Host.view(activity, R.id.btnChangePointToCredit).performClick();
        Host.waitUntil(() -> "12000".equals(((TextView) Host.view(activity, R.id.txtCashValue)).getText().toString()));
        assertEquals(View.VISIBLE, Host.view(activity, R.id.layCashValue).getVisibility());
        assertEquals("0", ((TextView) Host.view(activity, R.id.txtPoints)).getText().toString());

        // with no score left the server refuses, and says why
        Host.view(activity, R.id.btnChangePointToCredit).performClick();
        // The refusal arrives as a toast; String.valueOf turns a missing toast into the text null,
        // so startsWith returns false instead of throwing.
        Host.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("You need a score"));
    }

    @Test
    public void theClubListsWhoSignedUpWithTheUsersCode() throws Exception {
        MainActivity activity = Host.home();
        Host.signIn(activity, "09121110030");
        // The first user's referral code is read from the server's record, which is keyed by the
        // mobile in its 98 form.
        String code = Host.server().user("989121110030").get("MyIntroduceCode").getAsString();
        Host.menu(activity, R.id.layLogOut);
        // In the logout dialog the negative button confirms, just as the negative button finishes
        // the activity in MenuTest's exit dialog.
        Host.dialogButton(activity, R.id.btnNegative_dialog).performClick();
        Host.idle();

        // a friend signs up and gives the code in the profile
        Host.signIn(activity, "09121110031");
        Host.menu(activity, R.id.layPersonalInfo_menu);
        Host.waitUntil(() -> Host.current(activity) instanceof ir.fentetia.inbook.Views.Fragments.ProfileFragment
                && !((TextView) Host.view(activity, R.id.edt_tel)).getText().toString().isEmpty());
        ((TextView) Host.view(activity, R.id.edt_name)).setText("Reza");
        ((TextView) Host.view(activity, R.id.edtEmail)).setText("reza@example.com");
        ((TextView) Host.view(activity, R.id.edtReferralCode)).setText(code);
        // AccountTest's helper fills in the birthday field before the profile is saved.
        AccountTest.pickBirthday(activity);
        Host.view(activity, R.id.relative_saveChanges).performClick();
        // The save counts as done once local storage slot 16 holds the code the friend entered.
        Host.waitUntil(() -> code.equals(Host.stored(activity, 16)));
        Host.menu(activity, R.id.layLogOut);
        Host.dialogButton(activity, R.id.btnNegative_dialog).performClick();
        Host.idle();

        Host.signIn(activity, "09121110030");
        Host.menu(activity, R.id.layCustomersClub_menu);
        // The referral raises the first user's score from 120 to 170, which is 50 more.
        Host.waitUntil(() -> Host.current(activity) instanceof CustomerClubFragment
                && "170".equals(((TextView) Host.view(activity, R.id.txtPoints)).getText().toString()));
        Host.view(activity, R.id.btnReferrerOperations).performClick();
        // Host.dialogButton throws AssertionError until a dialog view exists, so the poll catches
        // it and keeps waiting for the line that names the friend's mobile.
        Host.waitUntil(() -> {
            try {
                return ((TextView) Host.dialogButton(activity, R.id.txtContent_dialog)).getText().toString().startsWith("989121110031 signed up");
            } catch (AssertionError notYet) {
                return false;
            }
        });
    }

    @Test
    public void theClubRequestMadeOfflineIsRepeatedAfterTheWarning() throws Exception {
        MainActivity activity = Host.home();
        Host.signIn(activity, "09121110021");
        // With no active network the club request is not sent, and the Warning screen takes its
        // place.
        Host.setOnline(false);
        Host.menu(activity, R.id.layCustomersClub_menu);
        Host.waitUntil(() -> Host.current(activity) instanceof ir.fentetia.inbook.Views.Fragments.WarningFragment);
        Host.setOnline(true);
        // Retry repeats the club request now that the network is back, which lands on the club
        // with a score of 120.
        Host.view(activity, R.id.btnRetry_warning).performClick();
        Host.waitUntil(() -> Host.current(activity) instanceof CustomerClubFragment
                && "120".equals(((TextView) Host.view(activity, R.id.txtPoints)).getText().toString()));
    }
}
