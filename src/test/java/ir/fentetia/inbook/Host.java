package ir.fentetia.inbook;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.gun0912.tedpermission.TedPermissionActivity;
import com.gun0912.tedpermission.provider.TedPermissionProvider;

import ir.fentetia.inbook.stub.StubServer;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The device's part for tests and the launcher: the stand-in server, permissions, waiting. */
public final class Host {

    private static StubServer server;

    private Host() {
    }

    /** Starts the stand-in once and points the app's API setting at it. */
    public static StubServer server() throws Exception {
        if (server == null)
            server = new StubServer(0).start();
        System.setProperty("inbook.api.url", server.baseUrl);
        return server;
    }

    /** Grants storage, creates TedPermission's provider, and starts MainActivity. */
    public static MainActivity launch() throws Exception {
        server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(TedPermissionProvider.class, "ir.fentetia.inbook.tedpermissionprovider");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // TedPermission asks through its own activity, which finds the permissions granted
        Intent ask = shadowOf(activity).getNextStartedActivity();
        if (ask != null)
            Robolectric.buildActivity(TedPermissionActivity.class, ask).setup();
        return activity;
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

    public static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
