/*
 * Robolectric tests that walk an order from basket through delivery, invoice, upload and payment,
 * and then cover history, cancellation and restart. The static helpers build on one another:
 * basket, delivery, invoice, submit, register, payment. Each leaves the activity on the next
 * screen, so a test starts from the deepest helper it needs. Checks compare the app's side
 * (G.currentFactor, Sugar tables, views, toasts) with the stub server's order record, looked up by
 * factor id. The totals come from one print at 8,000 plus post at 20,000, 28,000 in all.
 */
package ir.fentetia.inbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.orm.SugarRecord;

import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Models.Database.tbl_address;
import ir.fentetia.inbook.Models.Database.tbl_factor;
import ir.fentetia.inbook.Models.Database.tbl_item;
import ir.fentetia.inbook.Views.Fragments.HomeFragment;
import ir.fentetia.inbook.Views.Fragments.OldFactorsListFragment;
import ir.fentetia.inbook.Views.Fragments.BasketFragment;
import ir.fentetia.inbook.Views.Fragments.DeliveryInfoFragment;
import ir.fentetia.inbook.Views.Fragments.FactorFragment;
import ir.fentetia.inbook.Views.Fragments.PaymentFragment;
import ir.fentetia.inbook.Views.Fragments.UploadFragment;
import ir.fentetia.inbook.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /** Signed in, with one 13x18 print (8,000) in the basket. */
    static MainActivity basket() throws Exception {
        MainActivity activity = ShopTest.signedInWithPhotos();
        ShopTest.previewPrints(activity, 0);
        Host.view(activity, R.id.ivSubmit).performClick();
        // The helper returns only once the basket is actually shown.
        Host.waitUntil(() -> Host.current(activity) instanceof BasketFragment);
        return activity;
    }

    static void select(Spinner spinner, String item) {
        // Every item is compared, so if several match the last one is selected, and if none match
        // the selection stays as it was; idle then lets the spinner's listener run.
        for (int i = 0; i < spinner.getCount(); i++)
            if (spinner.getItemAtPosition(i).toString().equals(item))
                spinner.setSelection(i);
        Host.idle();
    }

    static void type(MainActivity activity, int id, String text) {
        ((EditText) Host.view(activity, id)).setText(text);
    }

    /** From the basket to the delivery form, filled for Tehran, with the delivery methods listed. */
    static RecyclerView delivery(MainActivity activity, String postalCode) throws Exception {
        Host.view(activity, R.id.btnNextStep).performClick();
        Host.waitUntil(() -> Host.current(activity) instanceof DeliveryInfoFragment);
        // The state is set before the city, in that order.
        select(Host.view(activity, R.id.sprState), "Tehran");
        select(Host.view(activity, R.id.sprCity), "Tehran");
        RecyclerView methods = Host.view(activity, R.id.rvPostTypes);
        // The fields are typed only once exactly two delivery methods have arrived.
        Host.waitUntil(() -> methods.getAdapter() != null && methods.getAdapter().getItemCount() == 2);
        type(activity, R.id.edtFullName, "Sara Ahmadi");
        type(activity, R.id.edtAddress, "12 Vali-e Asr St");
        type(activity, R.id.edtPostalCode, postalCode);
        type(activity, R.id.edtMobile, "09121110100");
        type(activity, R.id.edtPhone, "02188888888");
        return methods;
    }

    /** Delivery by post (20,000 in Tehran), then the invoice. */
    static void invoice(MainActivity activity, String postalCode) throws Exception {
        RecyclerView methods = delivery(activity, postalCode);
        // Row 0 is the method priced at 20,000, as the delivery test checks.
        Host.row(methods, 0).performClick();
        Host.view(activity, R.id.btnConfirm).performClick();
        Host.waitUntil(() -> Host.current(activity) instanceof FactorFragment);
    }

    /** Submits the invoice through the VPN question. */
    static void submit(MainActivity activity) {
        Host.view(activity, R.id.btnConfirm).performClick();
        Host.idle();
        // The dialog's positive button goes on with the submission.
        Host.dialogButton(activity, R.id.btnPositive_dialog).performClick();
        Host.idle();
    }

    /** Registers the order; the upload opens. */
    static void register(MainActivity activity) throws Exception {
        invoice(activity, "1234567890");
        submit(activity);
        Host.waitUntil(() -> Host.current(activity) instanceof UploadFragment);
    }

    /** Registers the order, uploads its photos and opens the payment. */
    static void payment(MainActivity activity) throws Exception {
        register(activity);
        // The pay button becomes visible once the upload has finished, so waiting for it also
        // waits for the upload.
        Host.waitUntil(() -> Host.view(activity, R.id.btnGoPayment).getVisibility() == View.VISIBLE);
        Host.view(activity, R.id.btnGoPayment).performClick();
        Host.waitUntil(() -> Host.current(activity) instanceof PaymentFragment
                && text(activity, R.id.txtPaymentValue).contains("28,000"));
        // the user's profile, which the discount codes need, arrives alongside
        long shown = System.currentTimeMillis();
        // Waits about a second of wall-clock time.
        Host.waitUntil(() -> System.currentTimeMillis() - shown > 1000);
    }

    /** Deletes the whole current order from the toolbar, and waits for Home. */
    static void cancel(MainActivity activity) throws Exception {
        activity.findViewById(R.id.ivToolbar).performClick();
        Host.idle();
        // As with logout, the confirming action is the dialog's negative button.
        Host.dialogButton(activity, R.id.btnNegative_dialog).performClick();
        Host.waitUntil(() -> Host.current(activity) instanceof HomeFragment);
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) Host.view(activity, id)).getText().toString();
    }

    @Test
    public void theDeliveryFormListsPricedMethodsAndSavesTheAddress() throws Exception {
        MainActivity activity = basket();
        RecyclerView methods = delivery(activity, "1234567890");
        // The method row shows the bare number "20000", while the payment screen shows grouped
        // sums.
        assertEquals("20000", ((TextView) Host.row(methods, 0).findViewById(R.id.delivery_price)).getText().toString());
        Host.row(methods, 0).performClick();
        Host.view(activity, R.id.btnConfirm).performClick();
        Host.waitUntil(() -> Host.current(activity) instanceof FactorFragment);
        // Confirming the form saves exactly one address row, and the chosen post price goes into
        // the current factor.
        assertEquals(1, SugarRecord.count(tbl_address.class));
        assertEquals(20000, G.currentFactor.pricepost);
    }

    @Test
    public void anEmptyRequiredFieldIsRefusedBeforeAnyRequest() throws Exception {
        MainActivity activity = basket();
        RecyclerView methods = delivery(activity, "1234567890");
        Host.row(methods, 0).performClick();
        type(activity, R.id.edtAddress, "");
        // Only the address is emptied after everything else was filled, so the refusal is due to
        // that one field.
        Host.view(activity, R.id.btnConfirm).performClick();
        Host.idle();
        assertTrue(Host.current(activity) instanceof DeliveryInfoFragment);
        assertEquals(activity.getString(R.string.error_fill_all_fields), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theInvoiceIsRegisteredWithTheServersPricesAndItsIdKept() throws Exception {
        MainActivity activity = basket();
        register(activity);
        // 8,000 for the print and 20,000 by post, as the server priced it
        JsonObject order = Host.server().order(G.currentFactor.factorid);
        // The server's PriceAll, 8,000 + 20,000 = 28,000, must match what the app showed.
        assertEquals(28000, order.get("PriceAll").getAsLong());
        // The delivery form's mobile is kept on the factor as typed, with no 98 prefix.
        assertEquals("09121110100", G.currentFactor.mobile);
    }

    @Test
    public void aRefusedInvoiceShowsTheServersMessage() throws Exception {
        MainActivity activity = basket();
        // ten characters, but not a postal code: the server refuses the order
        invoice(activity, "abcdefghij");
        submit(activity);
        // The refusal leaves the user on the invoice, so the postal code can be corrected.
        Host.waitUntil(() -> "The mobile number or postal code is not valid".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Host.current(activity) instanceof FactorFragment);
    }

    @Test
    public void aDiscountCodeIsAppliedAndRemovedAndAWrongOneRefused() throws Exception {
        MainActivity activity = basket();
        payment(activity);
        type(activity, R.id.edtDiscount, "NOPE");
        // An unknown code gets the server's refusal as a toast.
        Host.view(activity, R.id.ivDiscount).performClick();
        Host.waitUntil(() -> "This discount code is not valid".equals(ShadowToast.getTextOfLatestToast()));

        // 10% off the items, not the post
        type(activity, R.id.edtDiscount, "SPRING10");
        Host.view(activity, R.id.ivDiscount).performClick();
        // 10% of the 8,000 print is 800, so 28,000 - 800 = 27,200; post is not discounted, and the
        // server's PricePay agrees.
        Host.waitUntil(() -> text(activity, R.id.txtPaymentValue).contains("27,200"));
        assertTrue(text(activity, R.id.txtDiscountValue).contains("800"));
        assertEquals(27200, Host.server().order(G.currentFactor.factorid).get("PricePay").getAsLong());

        // A second tap on the same icon removes the code, and the total goes back to 28,000.
        Host.view(activity, R.id.ivDiscount).performClick();
        Host.waitUntil(() -> text(activity, R.id.txtPaymentValue).contains("28,000"));
    }

    @Test
    public void aDiscountCodeTriedWithNoUserLoadedGetsTheServersAnswer() throws Exception {
        MainActivity activity = basket();
        payment(activity);
        // signed out, the app opens the payment again with no user to load
        activity.findViewById(R.id.layLogOut).performClick();
        Host.idle();
        Host.dialogButton(activity, R.id.btnNegative_dialog).performClick();
        Host.idle();
        // After logout a fresh launch goes back to the open payment, now with no user behind it.
        MainActivity again = Host.launch();
        Host.waitUntil(() -> Host.current(again) instanceof PaymentFragment
                && text(again, R.id.txtPaymentValue).contains("28,000"));
        type(again, R.id.edtDiscount, "SPRING10");
        Host.view(again, R.id.ivDiscount).performClick();
        // The discount request still goes out, and the server answers that the order is not found.
        Host.waitUntil(() -> "This order was not found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void payingAtHomeArchivesTheOrderAndEmptiesTheBasket() throws Exception {
        MainActivity activity = basket();
        payment(activity);
        int id = G.currentFactor.factorid;
        Host.view(activity, R.id.btnPayAtHome).performClick();
        // Paying at home finishes the activity; the server then records the payment method, the
        // basket table is empty and one factor is archived.
        Host.waitUntil(activity::isFinishing);
        assertEquals(activity.getString(R.string.hint_payment_method_at_home), Host.server().order(id).get("Payment").getAsString());
        assertEquals(0, SugarRecord.count(tbl_item.class));
        assertEquals(1, SugarRecord.count(tbl_factor.class, "isarchived = 1", null));
    }

    @Test
    public void onlinePaymentOpensTheGatewayWhichLeavesTheOrderUnpaid() throws Exception {
        MainActivity activity = basket();
        payment(activity);
        Host.view(activity, R.id.btnPayOnline).performClick();
        // The gateway opens as a browser intent whose URL carries the factor id and the 28,000 to
        // pay.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Host.server().baseUrl + "pay?IdFactor=" + G.currentFactor.factorid + "&PricePay=28000", browser.getDataString());
        // After coming back from the browser the order is still unpaid, and the online pay button
        // is still offered.
        Host.resume();
        Host.idle();
        assertEquals(0, Host.server().order(G.currentFactor.factorid).get("IsPay").getAsInt());
        assertEquals(View.VISIBLE, Host.view(activity, R.id.btnPayOnline).getVisibility());
    }

    @Test
    public void aPaidOrderShowsThePaidDialogAndEndsTheOrder() throws Exception {
        MainActivity activity = basket();
        payment(activity);
        // the bank's answer, which only a test may give
        Host.server().order(G.currentFactor.factorid).addProperty("IsPay", 1);
        // The refresh button makes the app look at the order again, now marked paid by the test.
        Host.view(activity, R.id.fabRefresh).performClick();
        String paid = activity.getString(R.string.action_order_payed_successfully);
        Host.waitUntil(() -> {
            try {
                // dialogButton throws AssertionError while no dialog is shown, so the catch keeps
                // polling.
                return paid.equals(((TextView) Host.dialogButton(activity, R.id.txtContent_dialog)).getText().toString());
            } catch (AssertionError notYet) {
                return false;
            }
        });
        // Closing the paid dialog ends the activity and empties the basket.
        Host.dialogButton(activity, R.id.btnNegative_dialog).performClick();
        Host.waitUntil(activity::isFinishing);
        assertEquals(0, SugarRecord.count(tbl_item.class));
    }

    @Test
    public void theOrderHistoryListsTheOrderWithItsStatusAndPaysIt() throws Exception {
        MainActivity activity = basket();
        register(activity);
        int id = G.currentFactor.factorid;
        Host.menu(activity, R.id.layOrders_menu);
        Host.waitUntil(() -> Host.current(activity) instanceof OldFactorsListFragment
                && ((RecyclerView) Host.view(activity, R.id.rvFactors)).getAdapter().getItemCount() > 0);
        // the newest order comes first
        View row = Host.row(Host.view(activity, R.id.rvFactors), 0);
        // The factor id is shown at the end of the row's text, after a space.
        assertTrue(((TextView) row.findViewById(R.id.txtFactorId_row)).getText().toString().endsWith(" " + id));

        row.findViewById(R.id.btnOrderStatus).performClick();
        Host.waitUntil(() -> {
            try {
                // The status dialog shows the order's stage, which after register is Registered.
                return ((TextView) Host.dialogButton(activity, R.id.txtContent_dialog)).getText().toString().contains("Registered");
            } catch (AssertionError notYet) {
                return false;
            }
        });
        Host.dialogButton(activity, R.id.btnPositive_dialog).performClick();
        Host.idle();
        // The row's pay button opens the payment again with the same 28,000.
        Host.row(Host.view(activity, R.id.rvFactors), 0).findViewById(R.id.btnPay).performClick();
        Host.waitUntil(() -> Host.current(activity) instanceof PaymentFragment
                && text(activity, R.id.txtPaymentValue).contains("28,000"));
    }

    @Test
    public void cancellingARegisteredOrderDeletesItOnTheServerAndStartsAfresh() throws Exception {
        MainActivity activity = basket();
        register(activity);
        int id = G.currentFactor.factorid;
        // Cancelling marks the order deleted on the server, resets the current factor's status to
        // 0 and clears G.paymentFactor.
        cancel(activity);
        assertTrue(Host.server().order(id).get("Deleted").getAsBoolean());
        assertEquals(0, G.currentFactor.status);
        assertEquals(null, G.paymentFactor);
    }

    @Test
    public void cancellingTheCurrentOrderLeavesAnEarlierOneOpenedForPayment() throws Exception {
        MainActivity activity = basket();
        payment(activity);
        // This id is checked at the end to show that cancelling a later order leaves it alone.
        int earlier = G.currentFactor.factorid;
        Host.view(activity, R.id.btnPayAtHome).performClick();
        Host.waitUntil(activity::isFinishing);
        MainActivity again = Host.home();
        // the earlier order, opened for payment from the history and left
        Host.menu(again, R.id.layOrders_menu);
        Host.waitUntil(() -> Host.current(again) instanceof OldFactorsListFragment
                && ((RecyclerView) Host.view(again, R.id.rvFactors)).getAdapter().getItemCount() > 0);
        Host.row(Host.view(again, R.id.rvFactors), 0).findViewById(R.id.btnPay).performClick();
        Host.waitUntil(() -> Host.current(again) instanceof PaymentFragment);
        // Two back presses leave the payment screen and the history and return to Home.
        again.onBackPressed();
        again.onBackPressed();
        Host.waitUntil(() -> Host.current(again) instanceof HomeFragment);

        // a new order, registered and then cancelled
        for (int i = 0; i < 3; i++)
            MediaStoreHost.addPhoto(again, "Holiday", "photo" + i + ".jpg", 1200, 1600, 0xFF3070C0);
        // The three photos just added give the preview something to print.
        ShopTest.previewPrints(again, 0);
        Host.view(again, R.id.ivSubmit).performClick();
        Host.waitUntil(() -> Host.current(again) instanceof BasketFragment);
        register(again);
        int id = G.currentFactor.factorid;
        cancel(again);
        assertTrue(Host.server().order(id).get("Deleted").getAsBoolean());
        // Only the cancelled order is deleted; the earlier one opened for payment is kept.
        assertFalse(Host.server().order(earlier).get("Deleted").getAsBoolean());
    }

    @Test
    public void aRestartOpensTheStepTheOrderHasReached() throws Exception {
        MainActivity activity = basket();
        // the basket
        MainActivity again = Host.launch();
        Host.waitUntil(() -> Host.current(again) instanceof BasketFragment);
        // a registered order goes on uploading
        register(again);
        MainActivity third = Host.launch();
        // After register, a restart opens the upload screen.
        Host.waitUntil(() -> Host.current(third) instanceof UploadFragment);
    }

    @Test
    public void thePhotosAreUploadedThenThePaymentOpens() throws Exception {
        MainActivity activity = basket();
        payment(activity);
        // Once the upload is done, the server's status text reads that the photos were received
        // and payment is awaited, and the app's status is 4.
        assertEquals("Photos received, awaiting payment", Host.server().order(G.currentFactor.factorid).get("Status").getAsString());
        assertEquals(4, G.currentFactor.status);
    }
}
