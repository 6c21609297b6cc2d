/*
 * Supplies pages to a CurlView. The page count is the list's size, or 0 when the list is null.
 * Each getPage call makes a new bitmap of the requested size filled with pageColor, decodes that
 * page's file, and draws it scaled to fit and centered, keeping its aspect ratio. A file that
 * fails to decode leaves a page of plain colour.
 */
package ir.fentetia.inbook.Engines.VirtualAlbum;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

/**
 * Turns the album's page files into page bitmaps: each picture fitted in the middle of a page of
 * the given colour.
 */
public class PageProviderDynamic implements CurlView.PageProvider {

    private final List<String> pages;
    private final int pageColor;
    private final int backColor;

    public PageProviderDynamic(AppCompatActivity activity, List<String> pages, int pageColor, int backColor) {
        this.pages = pages;
        this.pageColor = pageColor;
        this.backColor = backColor;
    }

    @Override
    public int getPageCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public int getBackColor() {
        return backColor;
    }

    @Override
    public Bitmap getPage(int index, int width, int height) {
        Bitmap page = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        page.eraseColor(pageColor);
        Bitmap picture = BitmapFactory.decodeFile(pages.get(index));
        if (picture != null) {
            // The smaller ratio makes the whole picture fit: for a 1000x800 page and a 2000x1000
            // picture, scale is min(0.5, 0.8) = 0.5, giving 1000x500 drawn at left 0, top 150.
            float scale = Math.min((float) width / picture.getWidth(), (float) height / picture.getHeight());
            int w = (int) (picture.getWidth() * scale), h = (int) (picture.getHeight() * scale);
            int left = (width - w) / 2, top = (height - h) / 2;
            new Canvas(page).drawBitmap(picture, null, new Rect(left, top, left + w, top + h), null);
            // The decoded picture is freed once it has been drawn; only the page bitmap is
            // returned.
            picture.recycle();
        }
        return page;
    }
}
