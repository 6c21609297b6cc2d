package ir.fentetia.inbook.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.fentetia.inbook.Host;
import ir.fentetia.inbook.MainActivity;
import ir.fentetia.inbook.MediaStoreHost;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Views.Fragments.HomeFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not part of the test suite (surefire leaves launcher/ out): run by RunApp.main(). Starts the
 * stand-in server, launches MainActivity, lets the splash reach Home, prints the screen and
 * writes a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchAppTest {
    @Test
    public void run() throws Exception {
        MainActivity a = Host.launch();
        // photos on the device, for the picker
        for (int i = 0; i < 3; i++)
            MediaStoreHost.addPhoto(a, "Camera", "photo" + i + ".jpg", 1200, 1600, 0xFF3366CC + i * 0x202000);
        System.out.println("Stand-in server at " + Host.server().baseUrl);
        Host.waitUntil(() -> Host.current(a) instanceof HomeFragment
                && ((RecyclerView) a.findViewById(R.id.rvMaterials)).getAdapter().getItemCount() > 0);
        Host.waitUntil(() -> !a.findViewById(R.id.progress).isShown());
        // the pictures arrive from the stand-in a moment later
        long shown = System.currentTimeMillis();
        // Host.waitUntil serves as a timed pause here: the condition turns true only after three
        // seconds of wall-clock time.
        Host.waitUntil(() -> System.currentTimeMillis() - shown > 3000);
        View root = a.getWindow().getDecorView();
        dump(root, "");
        // The decor view has been laid out by now, so its size gives the bitmap's size. A zero
        // width or height would make createBitmap throw.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File png = new File(System.getProperty("app.screenshot", "target/screenshots/app.png"));
        // Creates the missing folders, such as target/screenshots for the default path, before the
        // stream opens.
        png.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    /**
     * Prints one line per visible view, indented two spaces per level, with a TextView's text in
     * quotes. A view that is not VISIBLE is skipped together with all its children.
     */
    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName()
                + (v.getId() != View.NO_ID && v.getId() > 0x7f000000 ? " #" + v.getResources().getResourceEntryName(v.getId()) : "") + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
