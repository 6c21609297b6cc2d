package ir.fentetia.inbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Views.Fragments.HomeFragment;
import ir.fentetia.inbook.Views.Fragments.WarningFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    private static int shownProducts(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rvMaterials);
        // Returns -1 while the list is missing or has no adapter, so a wait on a count above zero
        // keeps polling instead of failing on null.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void startReachesHomeWithTheServersTopLevelProducts() throws Exception {
        MainActivity activity = Host.launch();
        Host.waitUntil(() -> Host.current(activity) instanceof HomeFragment && shownProducts(activity) > 0);

        // four top-level products of the six in the catalogue, in its order
        assertEquals(4, shownProducts(activity));
        RecyclerView list = activity.findViewById(R.id.rvMaterials);
        assertEquals("Photo album", ((TextView) Host.row(list, 0).findViewById(R.id.txtTitle_row)).getText().toString());
        // what later screens read from the base info
        assertEquals(4, G.MethodFamiliar.size());
        assertTrue(G.IsEditable);
        assertTrue(G.get(activity).getComponents().provideFunctions().loadFromLocalStorage().get(12).endsWith("pages/faq.html"));
    }

    @Test
    public void homeOfflineShowsOneWarningAndRetryLoadsTheProducts() throws Exception {
        MainActivity activity = Host.launch();
        // the splash's request goes through; Home then starts without a network
        Host.waitUntil(() -> !G.get(activity).getComponents().provideFunctions().loadFromLocalStorage().get(10).isEmpty());
        Host.setOnline(false);
        Host.waitUntil(() -> Host.current(activity) instanceof WarningFragment);
        // A single back-stack entry shows the warning was added once, even though Home's requests
        // failed.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        // retry while still offline stays on the warning
        activity.findViewById(R.id.btnRetry_warning).performClick();
        Host.idle();
        assertTrue(Host.current(activity) instanceof WarningFragment);

        Host.setOnline(true);
        activity.findViewById(R.id.btnRetry_warning).performClick();
        Host.waitUntil(() -> Host.current(activity) instanceof HomeFragment && shownProducts(activity) == 4);
    }
}
