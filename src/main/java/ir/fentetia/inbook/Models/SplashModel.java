/*
 * Prepares the local database at startup. onPresenterClearDatabase removes every row from the
 * item, image, option, option-item and upload tables. onPresenterCityMaker fills the city table
 * from a bundled asset only when that table is empty. The city load runs on an AsyncTask and
 * reports back through presenter.onModelCityMakerDone, so setPresenter must be called before
 * onPresenterCityMaker.
 */
package ir.fentetia.inbook.Models;

import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import com.orm.query.Select;

import ir.fentetia.inbook.Interfaces.Components.mvp.SplashComponents;
import ir.fentetia.inbook.Models.Database.tbl_cities;
import ir.fentetia.inbook.Models.Database.tbl_image;
import ir.fentetia.inbook.Models.Database.tbl_item;
import ir.fentetia.inbook.Models.Database.tbl_option;
import ir.fentetia.inbook.Models.Database.tbl_option_item;
import ir.fentetia.inbook.Models.Database.tbl_upload;
import ir.fentetia.inbook.Presenters.SplashPresenter;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashModel implements SplashComponents.ModelOpsFromPresenter{

    AppCompatActivity activity;
    SplashPresenter presenter;

    public SplashModel(AppCompatActivity activity){
        this.activity = activity;
    }

    public void setPresenter(SplashPresenter presenter) {
        this.presenter = presenter;
    }

    //implements ModelOpsFromPresenter ops ======================================================================
    @Override
    public void onPresenterClearDatabase() {
        //clear database ---------------------------------------------------------------------------
        //delete items
        List<tbl_item> items = Select.from(tbl_item.class).list();
        // Each table's full list is loaded first and its rows are deleted one by one. The city
        // table is never cleared, so cities saved once persist across runs.
        for (tbl_item item : items) {
            item.delete();
        }
        //delete images
        List<tbl_image> images = Select.from(tbl_image.class).list();
        for (tbl_image image : images) {
            image.delete();
        }
        //delete options
        List<tbl_option> options = Select.from(tbl_option.class).list();
        for (tbl_option option : options) {
            option.delete();
        }
        //delete option items
        List<tbl_option_item> optionItems = Select.from(tbl_option_item.class).list();
        for (tbl_option_item optionItem : optionItems) {
            optionItem.delete();
        }
        //delete upload history
        List<tbl_upload> uploads = Select.from(tbl_upload.class).list();
        for (tbl_upload upload : uploads) {
            upload.delete();
        }
    }

    @Override
    public void onPresenterCityMaker() {
        //fill city list only if it is empty --------------------------------------------------------
        if (tbl_cities.count(tbl_cities.class) > 0) {
            presenter.onModelCityMakerDone();
        } else {
            // The asset read and the per-city saves run off the main thread, using the activity
            // field to reach the assets.
            new AsyncTask<Object, Object, Object>() {
                @Override
                protected Object doInBackground(Object... objects) {
                    //read the cities from assets and save them
                    String json = null;
                    try {
                        InputStream is = activity.getAssets().open("city.json");

                        int size = is.available();

                        // The buffer is sized from available() and filled by a single read call.
                        byte[] buffer = new byte[size];

                        is.read(buffer);

                        is.close();

                        json = new String(buffer, "UTF-8");

                    } catch (IOException e) {
                        e.printStackTrace();

                    }
                    //then we save each city of this json in table
                    try {
                        // The asset is read as an object whose City array holds entries with id,
                        // name and Parent keys.
                        JSONObject jsonObject = new JSONObject(json);
                        JSONArray jsonArray = jsonObject.getJSONArray("City");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            // optInt and optString return default values when a key is missing, so
                            // an incomplete entry is still saved rather than stopping the loop.
                            tbl_cities city = new tbl_cities(object.optInt("id"), object.optString("name"), object.optInt("Parent"));
                            city.save();
                        }
                    } catch (JSONException e) {
                        // A parse error ends the loop at that entry. Cities saved before it stay
                        // in the table, and onPostExecute still runs because the exception is
                        // caught here.
                        e.printStackTrace();

                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);
                    // onPostExecute runs on the main thread, so the presenter is notified there
                    // whether or not the load succeeded.
                    presenter.onModelCityMakerDone();
                }
            }.execute();
        }
        //=============================================================================================
    }
}
