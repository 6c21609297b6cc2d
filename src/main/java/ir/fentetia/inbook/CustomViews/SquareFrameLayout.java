/*
 * Frame layout that reuses its width measure spec as its height spec, so its height is measured
 * under the same constraint as its width.
 */
package ir.fentetia.inbook.CustomViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.ContentFrameLayout;

public class SquareFrameLayout extends ContentFrameLayout {

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an exact width spec this makes the height equal the width, giving a square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
