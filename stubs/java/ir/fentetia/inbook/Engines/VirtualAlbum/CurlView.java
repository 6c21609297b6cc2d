/*
 * Stand-in for the OpenGL page-curl renderer, which is not rebuilt here: a plain View that draws
 * the current page (one page, or two side by side in view mode 2) from its PageProvider and turns
 * pages on a tap or swipe (right half or leftward swipe: next; left half or rightward swipe: back).
 */
package ir.fentetia.inbook.Engines.VirtualAlbum;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CurlView extends View {

    /** Gives the pages to show. */
    public interface PageProvider {
        int getPageCount();

        Bitmap getPage(int index, int width, int height);

        int getBackColor();
    }

    public interface SizeChangedObserver {
        void onSizeChanged(int width, int height);
    }

    private PageProvider pageProvider;
    private SizeChangedObserver sizeChangedObserver;
    private int currentIndex;
    private int viewMode = 1;
    private float marginLeft, marginTop, marginRight, marginBottom;
    private float downX;

    public CurlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageProvider(PageProvider pageProvider) {
        this.pageProvider = pageProvider;
        invalidate();
    }

    public void setSizeChangedObserver(SizeChangedObserver observer) {
        sizeChangedObserver = observer;
    }

    public void setCurrentIndex(int index) {
        currentIndex = Math.max(0, index);
        invalidate();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        invalidate();
    }

    public void setMargins(float left, float top, float right, float bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        invalidate();
    }

    public void onPause() {
    }

    public void onResume() {
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedObserver != null)
            sizeChangedObserver.onSizeChanged(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageProvider == null || getWidth() == 0 || getHeight() == 0)
            return;
        canvas.drawColor(pageProvider.getBackColor());
        int left = (int) (getWidth() * marginLeft), top = (int) (getHeight() * marginTop);
        int width = getWidth() - left - (int) (getWidth() * marginRight);
        int height = getHeight() - top - (int) (getHeight() * marginBottom);
        int pages = viewMode == 2 ? 2 : 1;
        for (int i = 0; i < pages && currentIndex + i < pageProvider.getPageCount(); i++) {
            Bitmap page = pageProvider.getPage(currentIndex + i, width / pages, height);
            canvas.drawBitmap(page, left + i * (width / pages), top, null);
            page.recycle();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Turns a whole page at once on release and ignores the moves in between, unlike the
        // OpenGL page-curl renderer, which curls the page along with the finger.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP && pageProvider != null) {
            float dx = event.getX() - downX;
            boolean forward = Math.abs(dx) > getWidth() / 10f ? dx < 0 : event.getX() > getWidth() / 2f;
            int step = viewMode == 2 ? 2 : 1;
            if (forward && currentIndex + step < pageProvider.getPageCount())
                currentIndex += step;
            else if (!forward && currentIndex > 0)
                currentIndex = Math.max(0, currentIndex - step);
            invalidate();
        }
        return true;
    }
}
