/*
 * Stand-in for the Instagram photo picker (an outside sign-in service that no registry serves):
 * lists the photo addresses of the stand-in server's InstagramMedia (a JSON array of URLs, at the
 * app's API address) with a tick each; Done returns the ticked ones.
 */
package ly.kite.instagramphotopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class InstagramPhotoPickerActivity extends Activity {

    private final List<String> urls = new ArrayList<>();
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(v -> finishWithChoice());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(done);
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        new Thread(this::load).start();
    }

    private void load() {
        String base = System.getProperty("inbook.api.url", "https://api-host.example/inbook/");
        try (InputStream in = new URL(base + "InstagramMedia").openStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; )
                bytes.write(buffer, 0, n);
            JSONArray array = new JSONArray(bytes.toString("UTF-8"));
            List<String> loaded = new ArrayList<>();
            for (int i = 0; i < array.length(); i++)
                loaded.add(array.getString(i));
            new Handler(Looper.getMainLooper()).post(() -> {
                urls.addAll(loaded);
                list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, urls));
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void finishWithChoice() {
        ArrayList<InstagramPhoto> photos = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++)
            if (list.isItemChecked(i))
                photos.add(new InstagramPhoto(urls.get(i)));
        setResult(photos.isEmpty() ? RESULT_CANCELED : RESULT_OK, new Intent().putExtra(InstagramPhotoPicker.EXTRA_PHOTOS, photos));
        finish();
    }
}
