package ir.fentetia.inbook.Classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import ir.fentetia.inbook.Utility.DeleteFiles;
import ir.fentetia.inbook.Utility.Directories;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Helpers every screen shares: messages, the user's stored settings, network state, the app's
 * files and a few bitmap operations.
 */
public class Functions {

    /**
     * Stored settings are written by key and read back by position, so this order is fixed:
     * 0 language, 1 token, 8 email, 9 how the user heard of us, 10-12 rules, support and FAQ
     * pages, 14 lottery page, 15 reserve-order page.
     */
    public static final String[] STORAGE_KEYS = {"LANGUAGE", "TOKEN", "FULL_NAME", "CODE_MELLI",
            "MOBILE", "BIRTHDAY", "AVATAR", "USER_ID", "EMAIL", "HOW_KNOW_ABOUT_US", "URL_RULES",
            "URL_SUPPORT", "URL_FAQ", "WALLET", "URL_LOTTERY", "URL_RESERVE_ORDER", "REFERRAL_CODE"};

    private final Context context;

    public Functions(Context context) {
        this.context = context;
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("inbook", Context.MODE_PRIVATE);
    }

    public void toast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public void log(String message) {
        Timber.i(message);
    }

    /** Groups the digits of a number by thousands: "1250000" becomes "1,250,000". */
    public String spacer(String number) {
        try {
            return new DecimalFormat("#,###").format(Long.parseLong(number.trim()));
        } catch (NumberFormatException e) {
            return number;
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void saveInLocalStorage(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /** Every stored setting in STORAGE_KEYS order; one never written reads as "". */
    public List<String> loadFromLocalStorage() {
        SharedPreferences preferences = preferences();
        List<String> values = new ArrayList<>();
        for (String key : STORAGE_KEYS) {
            values.add(preferences.getString(key, ""));
        }
        return values;
    }

    /** Deletes the files the app wrote in its folder. */
    public void deleteFiles(DeleteFiles which) {
        File[] files = new File(Directories.getRootDir()).listFiles();
        if (which == DeleteFiles.all && files != null) {
            for (File file : files) {
                if (file.isFile())
                    file.delete();
            }
        }
    }

    /** Lets the gallery see a picture the app wrote. */
    public void visibleImagesInGallery(Context context, Uri uri) {
        MediaScannerConnection.scanFile(context, new String[]{uri.getPath()}, null, null);
    }

    public void showImagesInGallery(Context context, File file) {
        visibleImagesInGallery(context, Uri.fromFile(file));
    }

    public Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /** Draws the second bitmap, scaled to width x height, in the middle of the first. */
    public Bitmap mergeTwoBitmaps(int width, int height, Bitmap background, Bitmap foreground) {
        Bitmap output = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(background, 0, 0, null);
        int left = (background.getWidth() - width) / 2;
        int top = (background.getHeight() - height) / 2;
        canvas.drawBitmap(foreground, null, new Rect(left, top, left + width, top + height), null);
        return output;
    }
}
