/*
 * Drives the social-network photo import under Robolectric. pick reaches
 * SocialNetworksImagesFragment through Host.menu and taps the Instagram button. It then builds the
 * stub picker from the intent MainActivity asked to start, ticks the given rows once the list has
 * three entries, taps Done and passes the picker's result back to MainActivity. downloaded counts
 * the files named social_ in the app's root directory. The tests check that count after picking
 * two photos and after picking none.
 */
package ir.fentetia.inbook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import ir.fentetia.inbook.Utility.Directories;
import ir.fentetia.inbook.Views.Fragments.SocialNetworksImagesFragment;

import java.io.File;

import ly.kite.instagramphotopicker.InstagramPhotoPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialTest {

    /** Opens the Instagram picker from the drawer and ticks some photos. */
    static void pick(MainActivity activity, int... rows) throws Exception {
        Host.menu(activity, R.id.laySocialNetworks_menu);
        Host.waitUntil(() -> Host.current(activity) instanceof SocialNetworksImagesFragment);
        Host.view(activity, R.id.btnInstagram).performClick();
        // Robolectric does not start the requested activity itself, so the test reads the request
        // and builds the picker from its intent.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(129, asked.requestCode);
        ActivityController<InstagramPhotoPickerActivity> picker = Robolectric.buildActivity(InstagramPhotoPickerActivity.class, asked.intent).setup();
        // The stub picker adds Done first and the list second, so child 0 of its root layout is
        // the button and child 1 is the list.
        ListView list = (ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) picker.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // The stub fills the list from a background fetch, so the adapter stays null until that
        // fetch lands.
        Host.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        for (int row : rows)
            list.setItemChecked(row, true);
        ((android.view.ViewGroup) ((android.view.ViewGroup) picker.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        ShadowActivity shadow = shadowOf(picker.get());
        // When no row is ticked, the stub picker returns RESULT_CANCELED, and that result is what
        // the second test sends back.
        shadowOf(activity).receiveResult(asked.intent, shadow.getResultCode(), shadow.getResultIntent());
        Host.idle();
    }

    static int downloaded() {
        // listFiles gives null for a missing directory, and that counts as zero downloads.
        File[] files = new File(Directories.getRootDir()).listFiles((d, n) -> n.startsWith("social_"));
        return files == null ? 0 : files.length;
    }

    @Test
    public void chosenInstagramPhotosAreSavedInTheAppsFolder() throws Exception {
        MainActivity activity = Host.home();
        pick(activity, 0, 2);
        // Host.dialogButton fails with AssertionError until the button is there, so each failure
        // becomes false and the wait keeps polling.
        Host.waitUntil(() -> {
            try {
                Host.dialogButton(activity, R.id.btnNormal_dialog);
                return true;
            } catch (AssertionError notYet) {
                return false;
            }
        });
        assertEquals(2, downloaded());
    }

    @Test
    public void aCancelledPickerDownloadsNothing() throws Exception {
        MainActivity activity = Host.home();
        pick(activity);
        Host.idle();
        assertEquals(0, downloaded());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.progress).getVisibility());
    }
}
