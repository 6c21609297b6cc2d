/*
 * Robolectric tests of sign-in with a one-time code, the profile form, offline saving and
 * sign-out, run through the Host helper against a stub server. The static profile and pickBirthday
 * helpers bring a test to a loaded profile and fill its date. Checks read the app's stored values
 * by number, the views, the toasts and the server's user record.
 */
package ir.fentetia.inbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ir.fentetia.inbook.Views.Fragments.ProfileFragment;
import ir.fentetia.inbook.Views.Fragments.SignVerifyFragment;
import ir.fentetia.inbook.Views.Fragments.WarningFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void signInWithTheOneTimeCodeStoresTheTokenAndReturnsHome() throws Exception {
        MainActivity activity = Host.home();
        Host.signIn(activity, "09121110001");

        // The mobile is stored with the leading 0 swapped for 98: "09121110001" becomes
        // "989121110001".
        assertFalse(Host.stored(activity, 1).isEmpty());
        assertEquals("989121110001", Host.stored(activity, 4));
        Host.openMenu(activity);
        // After sign-in the menu hides the login row and shows the logout row.
        assertEquals(View.GONE, activity.findViewById(R.id.layLogIn).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layLogOut).getVisibility());
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessageAndAnEmptyOneBeforeAnyRequest() throws Exception {
        MainActivity activity = Host.home();
        Host.menu(activity, R.id.layLogIn);
        ((EditText) Host.view(activity, R.id.edtMobile)).setText("");
        // An empty number puts an error on the field and sends no request.
        Host.view(activity, R.id.btnConfirm).performClick();
        assertNotNull(((EditText) Host.view(activity, R.id.edtMobile)).getError());

        ((EditText) Host.view(activity, R.id.edtMobile)).setText("9121110002");
        // A number typed without its leading 0 is still accepted and leads to the verify screen.
        Host.view(activity, R.id.btnConfirm).performClick();
        Host.waitUntil(() -> Host.current(activity) instanceof SignVerifyFragment);
        EditText code = Host.view(activity, R.id.edtVerifyCode);
        // An empty code gets a field error before any request is sent.
        Host.view(activity, R.id.btnConfirm).performClick();
        assertNotNull(code.getError());

        code.setText("1");
        Host.view(activity, R.id.btnConfirm).performClick();
        // The server's own wording appears as the toast, the verify screen stays, and nothing is
        // stored.
        Host.waitUntil(() -> "The code is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Host.current(activity) instanceof SignVerifyFragment);
        assertTrue(Host.stored(activity, 1).isEmpty());
    }

    /** Signs in and opens the profile with the user loaded. */
    static MainActivity profile(String mobile) throws Exception {
        MainActivity activity = Host.home();
        Host.signIn(activity, mobile);
        Host.menu(activity, R.id.layPersonalInfo_menu);
        // Waiting for the phone field rules out an empty form: "09121110003" must show as
        // "989121110003", which only a loaded user supplies.
        Host.waitUntil(() -> Host.current(activity) instanceof ProfileFragment
                && ("98" + mobile.substring(1)).equals(((TextView) Host.view(activity, R.id.edt_tel)).getText().toString()));
        return activity;
    }

    /** Picks a birthday in the date picker as it opens (the day it shows). */
    static void pickBirthday(MainActivity activity) {
        Host.view(activity, R.id.birthdayDateBtn).performClick();
        Host.idle();
        // The positive button accepts the date the picker opens on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    @Test
    public void profileShowsTheUserAndSavesTheChanges() throws Exception {
        MainActivity activity = profile("09121110003");
        ((EditText) Host.view(activity, R.id.edt_name)).setText("Sara");
        ((EditText) Host.view(activity, R.id.edtEmail)).setText("sara@example.com");
        // a birthday not yet picked is refused
        Host.view(activity, R.id.relative_saveChanges).performClick();
        // The missing date is caught before any request, since the toast is checked right after
        // the click.
        assertEquals(activity.getString(R.string.error_date), ShadowToast.getTextOfLatestToast());

        pickBirthday(activity);
        Host.view(activity, R.id.relative_saveChanges).performClick();
        Host.waitUntil(() -> "Sara".equals(Host.stored(activity, 2)));
        assertEquals("sara@example.com", Host.stored(activity, 8));
        assertEquals("Friends", Host.stored(activity, 9));
    }

    @Test
    public void aProfileSavedOfflineIsSentAfterTheWarning() throws Exception {
        MainActivity activity = profile("09121110004");
        ((EditText) Host.view(activity, R.id.edt_name)).setText("Sara");
        ((EditText) Host.view(activity, R.id.edtEmail)).setText("sara@example.com");
        pickBirthday(activity);
        // Going offline before the save turns it into a warning instead of a request.
        Host.setOnline(false);
        Host.view(activity, R.id.relative_saveChanges).performClick();
        Host.waitUntil(() -> Host.current(activity) instanceof WarningFragment);
        // back to the profile while still offline: the save stays pending
        activity.onBackPressed();
        // Back lands on the warning again, which shows the save is still waiting.
        Host.waitUntil(() -> Host.current(activity) instanceof WarningFragment);
        Host.setOnline(true);
        // Retry pops the warning; the profile underneath sends the pending save, and the server's
        // record for the converted number shows the new name.
        Host.view(activity, R.id.btnRetry_warning).performClick();
        ir.fentetia.inbook.stub.StubServer server = Host.server();
        Host.waitUntil(() -> "Sara".equals(server.user("989121110004").get("FullName").getAsString()));
    }

    @Test
    public void aProfileOpenedOfflineIsSavedOnceOnline() throws Exception {
        MainActivity activity = Host.home();
        Host.signIn(activity, "09121110005");
        Host.setOnline(false);
        Host.menu(activity, R.id.layPersonalInfo_menu);
        // With no network, opening the profile shows the warning instead of the form.
        Host.waitUntil(() -> Host.current(activity) instanceof WarningFragment);
        Host.setOnline(true);
        Host.view(activity, R.id.btnRetry_warning).performClick();
        Host.waitUntil(() -> Host.current(activity) instanceof ProfileFragment);
        // nothing was loaded, so every field is typed
        ((EditText) Host.view(activity, R.id.edt_tel)).setText("989121110005");
        ((EditText) Host.view(activity, R.id.edt_name)).setText("Sara");
        ((EditText) Host.view(activity, R.id.edtEmail)).setText("sara@example.com");
        // The date picker still has to be used, because the empty form has no birthday.
        pickBirthday(activity);
        Host.view(activity, R.id.relative_saveChanges).performClick();
        Host.waitUntil(() -> "Sara".equals(Host.stored(activity, 2)));
    }

    @Test
    public void logOutFromTheMenuForgetsTheUser() throws Exception {
        MainActivity activity = Host.home();
        Host.signIn(activity, "09121110004");
        Host.menu(activity, R.id.layLogOut);
        // the confirmation's action is its negative button
        Host.dialogButton(activity, R.id.btnNegative_dialog).performClick();
        Host.idle();

        // After logout the stored value at 1 is empty and the menu shows login again.
        assertTrue(Host.stored(activity, 1).isEmpty());
        Host.openMenu(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layLogIn).getVisibility());
    }
}
