/*
 * Counter widget with increment and decrement buttons around a count label. Clicks change numValue
 * within minValue and an optional maxValue, redraw it, and pass the result to the listener.
 * setNumValue skips the bounds.
 */
package ir.fentetia.inbook.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.fentetia.inbook.R;

public class IncDec extends LinearLayout {

    private LinearLayout layIncDec;
    private TextView txtCount;
    private TextView txtDec, txtInc;
    /**
     * Defaults give a starting value of 1, a floor of 1, and no upper limit, since -1 means
     * unbounded.
     */
    private int numValue = 1, maxValue = -1, minValue = 1;
    onViewEventListener mListener;

    public IncDec(Context context) {
        super(context);
        initView(context);
    }

    public IncDec(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context) {
        if (isInEditMode())
            return;

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v = li.inflate(R.layout.view_circular_inc_dec, this);

        layIncDec = v.findViewById(R.id.layIncDec);
        txtInc = v.findViewById(R.id.txtInc_cbb);
        txtDec = v.findViewById(R.id.txtDec_cbb);
        txtCount = v.findViewById(R.id.txtCount_cbb);

        onClickHandler();
    }


    public void setOnViewChangeListener(onViewEventListener listener){
        this.mListener = listener;
    }
    private void onClickHandler() {
        txtInc.setOnClickListener(v -> {
            // maxValue of -1 means no upper limit
            if (maxValue != -1) {
                // At the cap the value stays put; the listener hears of the cap, and of the click.
                if (numValue < maxValue)
                    numValue++;
                else if (mListener != null)
                    mListener.onReachToMax();
            } else
                    numValue ++;
            showNumValue();
            if(mListener != null)
                mListener.onIncClickListener(numValue);
        });
        // The decrement stops at minValue, but the listener is still told on every click. For
        // example, with a minimum of 1 and a value of 1 the value stays 1 and
        // onDecClickListener(1) fires.
        txtDec.setOnClickListener(v -> {
            if (numValue > minValue){
                numValue--;
                showNumValue();
            }
            if(mListener != null)
                mListener.onDecClickListener(numValue);
        });
    }
    /**
     * min and max are not checked against each other; passing -1 as max removes the cap.
     */
    public void setMinMaxValues(int min,int max){
        this.minValue = min;
        this.maxValue = max;
    }
    /**
     * The value is not clamped: after setNumValue(0) with a minimum of 1, a decrement click leaves
     * it at 0 because 0 > 1 fails.
     */
    public void setNumValue(int num) {
        this.numValue = num;
        showNumValue();
    }
    public int getNumValue() {
        return numValue;
    }
    private void showNumValue() {
            txtCount.setText(numValue + "");
    }
    /**
     * GONE hides the controls and also frees their layout space.
     */
    public void setEnable(boolean enable) {
        if (enable) {
            layIncDec.setVisibility(VISIBLE);
        }else {
            layIncDec.setVisibility(GONE);
        }
    }

    /**
     * Callbacks receive the value after the click has been handled.
     */
    public interface onViewEventListener{
        void onIncClickListener(int value);
        void onDecClickListener(int value);
        void onReachToMax();
    }
}
