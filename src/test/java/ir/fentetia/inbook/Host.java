package ir.fentetia.inbook;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gun0912.tedpermission.TedPermissionActivity;
import com.gun0912.tedpermission.provider.TedPermissionProvider;

import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Views.Fragments.HomeFragment;
import ir.fentetia.inbook.Views.Fragments.SignVerifyFragment;
import ir.fentetia.inbook.stub.StubServer;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The device's part for tests and the launcher: the stand-in server, permissions, waiting. */
public final class Host {

    private static StubServer server;
    private static ActivityController<MainActivity> controller;

    private Host() {
    }

    /** Starts the stand-in once and points the app's API setting at it. */
    public static StubServer server() throws Exception {
        if (server == null)
            server = new StubServer(0).start();
        System.setProperty("inbook.api.url", server.baseUrl);
        return server;
    }

    /** Grants storage, creates TedPermission's provider, and starts MainActivity in a fresh process. */
    public static MainActivity launch() throws Exception {
        server();
        // a new process starts with the Application's statics unset (tests share one class loader)
        G.currentFactor = null;
        G.paymentFactor = null;
        G.currentItem = null;
        G.currentImages.clear();
        G.currentOptions.clear();
        G.collageTemp = null;
        G.fishImage = null;
        G.PICKER_STATUS = 0;
        G.MethodFamiliar.clear();
        G.IsEditable = false;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(TedPermissionProvider.class, "ir.fentetia.inbook.tedpermissionprovider");
        MediaStoreHost.install();
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity activity = controller.get();
        permit(activity);
        return activity;
    }

    /** TedPermission asks through its own activity, which finds the permissions granted. */
    static void permit(android.app.Activity activity) {
        Intent ask = shadowOf(activity).peekNextStartedActivity();
        if (ask != null && TedPermissionActivity.class.getName().equals(ask.getComponent().getClassName()))
            Robolectric.buildActivity(TedPermissionActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
    }

    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs the main looper (and lets time pass) until the condition holds, for up to 15 s. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 750; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean())
                return;
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    /** Comes back to the app from another activity (the picker, the camera, the browser). */
    public static void resume() {
        controller.pause().resume();
        idle();
    }

    /** Runs the activity the app started last, as the device would. */
    public static <T extends android.app.Activity> ActivityController<T> started(android.app.Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName()))
            throw new AssertionError("not started: " + type.getSimpleName() + " (got " + intent + ")");
        ActivityController<T> started = Robolectric.buildActivity(type, intent).setup().visible();
        permit(started.get());
        idle();
        return started;
    }

    /** Starts the app and waits for Home with its products. */
    public static MainActivity home() throws Exception {
        MainActivity activity = launch();
        waitUntil(() -> current(activity) instanceof HomeFragment
                && ((RecyclerView) activity.findViewById(R.id.rvMaterials)).getAdapter().getItemCount() > 0);
        return activity;
    }

    /** Taps the toolbar's menu icon and waits for the drawer. */
    public static void openMenu(MainActivity activity) {
        activity.findViewById(R.id.ivToolbar).performClick();
        idle();
    }

    /** Taps a drawer item and waits for the screen it opens. */
    public static void menu(MainActivity activity, int item) {
        openMenu(activity);
        activity.findViewById(item).performClick();
        idle();
    }

    /** Lays a list out and taps one of its rows. */
    public static void clickRow(RecyclerView list, int position) {
        row(list, position).performClick();
        idle();
    }

    /** Lays a list out tall enough for all its rows and gives one row. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Signs in from the drawer with the code the stand-in "sent", and waits for Home. */
    public static void signIn(MainActivity activity, String mobile) throws Exception {
        menu(activity, R.id.layLogIn);
        ((EditText) view(activity, R.id.edtMobile)).setText(mobile);
        view(activity, R.id.btnConfirm).performClick();
        waitUntil(() -> current(activity) instanceof SignVerifyFragment);
        String normalised = "98" + mobile.substring(1);
        ((EditText) view(activity, R.id.edtVerifyCode)).setText(server.sentCode(normalised));
        view(activity, R.id.btnConfirm).performClick();
        waitUntil(() -> current(activity) instanceof HomeFragment
                && ((RecyclerView) view(activity, R.id.rvMaterials)).getAdapter().getItemCount() > 0);
    }

    /** A view of the screen on top (views of the screens under it stay in the window). */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(MainActivity activity, int id) {
        return (T) current(activity).getView().findViewById(id);
    }

    /** A view of the dialog on top. */
    public static View dialogButton(MainActivity activity, int id) {
        View found = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof DialogFragment && fragment.getView() != null)
                found = fragment.getView().findViewById(id);
        if (found == null)
            throw new AssertionError("no dialog on screen");
        return found;
    }

    public static String stored(MainActivity activity, int index) {
        return G.get(activity).getComponents().provideFunctions().loadFromLocalStorage().get(index);
    }

    public static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
