package ir.fentetia.inbook.CustomViews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The selection badge of a photo in the picker: an empty ring, or a filled circle with the
 * photo's place in the selection.
 */
public class RadioWithTextButton extends AppCompatTextView {

    public RadioWithTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        unselect();
    }

    public void select(String text) {
        setText(text);
        setBackground(circle(0xFFFF9800));
    }

    public void unselect() {
        setText("");
        setBackground(circle(0x55000000));
    }

    private GradientDrawable circle(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        drawable.setStroke(3, Color.WHITE);
        return drawable;
    }
}
