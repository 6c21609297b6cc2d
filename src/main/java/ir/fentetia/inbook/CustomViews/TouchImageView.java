/*
 * Every touch first goes to a ScaleGestureDetector, whose onScale scales a shared Matrix around
 * the pinch's focus point. A one-finger move while no pinch is in progress shifts the same matrix
 * by the distance since the previous event. lastX and lastY hold that previous position. The view
 * only draws through the matrix once its scale type is MATRIX, which the first touch sets.
 */
package ir.fentetia.inbook.CustomViews;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView the user can zoom with two fingers and move with one.
 */
public class TouchImageView extends AppCompatImageView {

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float lastX, lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // The matrix the current scale type produced is copied before switching to MATRIX, so the
        // picture stays where it was instead of jumping to the top-left corner.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getScaleType() != ScaleType.MATRIX) {
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(matrix);
        }
        // Updated on every event, including ACTION_DOWN, so the first move is measured from where
        // the finger landed.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
