/*
 * Draws an eight-cell activity indicator in which each cell's background is a TransitionDrawable
 * that fades between two layers. startProgress schedules a Timer task every speedPeriod ms; the
 * task hops to the UI thread through the stored Activity and calls danceTheView, which starts the
 * fade on the next cell in a fixed order and advances position. stopProgress cancels the timer
 * and, 300 ms later, gives every cell a new background so each one starts again from its first
 * layer. setActivity must be called before startProgress, because the timer task posts through
 * that activity.
 */
package ir.fentetia.inbook.CustomViews;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import ir.fentetia.inbook.R;

import java.util.Timer;
import java.util.TimerTask;

public class InBookProgress extends LinearLayout {

    private Context context;
    private Activity activity;
    private Timer timer;
    private int speedPeriod = 300, animationDuration = 1500;
    private int colorLight, colorDark;
    /**
     * Next step of the eight-step cycle, from 1 to 8; any other value falls to the default case,
     * so nothing animates.
     */
    private int position = 1;
    private boolean isInProgress = false;

    private View v1, v2, v3, v4, v5, v6, v7, v8;
    public InBookProgress(Context context) {
        // Only the superclass gets the application context; the caller's context is kept for
        // inflation and resource lookups.
        super(context.getApplicationContext());
        this.context = context;
        initView();
    }

    public InBookProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void animateColor(View vi) {
        // The cast requires a TransitionDrawable background; startTransition fades from its first
        // layer to its second over animationDuration ms.
        TransitionDrawable transition = (TransitionDrawable) vi.getBackground();
        transition.startTransition(animationDuration);
    }

    /**
     * A finished transition stays on its second layer, so replacing each background is what lets
     * the cells animate again on the next start.
     */
    private void backViewToDefault() {
        v1.setBackground(context.getResources().getDrawable(R.drawable.shape_progress_transition));
        v2.setBackground(context.getResources().getDrawable(R.drawable.shape_progress_transition));
        v3.setBackground(context.getResources().getDrawable(R.drawable.shape_progress_transition));
        v4.setBackground(context.getResources().getDrawable(R.drawable.shape_progress_transition));
        v5.setBackground(context.getResources().getDrawable(R.drawable.shape_progress_transition));
        v6.setBackground(context.getResources().getDrawable(R.drawable.shape_progress_transition));
        v7.setBackground(context.getResources().getDrawable(R.drawable.shape_progress_transition));
        v8.setBackground(context.getResources().getDrawable(R.drawable.shape_progress_transition));
    }

    /**
     * Cells light in the order v1, v2, v3, v4, v7, v8, v5, v6. For example, position 5 animates v7
     * and sets position to 6, and position 8 animates v6 and wraps back to 1.
     */
    private void danceTheView() {
        switch (position) {
            case 1:

                position = 2;
                animateColor(v1);
                break;
            case 2:

                position = 3;
                animateColor(v2);
                break;
            case 3:

                position = 4;
                animateColor(v3);
                break;
            case 4:

                position = 5;
                animateColor(v4);
                break;
            case 5:

                position = 6;
                animateColor(v7);
                break;
            case 6:

                position = 7;
                animateColor(v8);
                break;
            case 7:

                position = 8;
                animateColor(v5);
                break;
            case 8:

                position = 1;
                animateColor(v6);
                break;
            default:
                break;
        }
    }
    private void initView() {

        // In the layout editor nothing is inflated and every cell stays null, so the animation
        // methods must not run there.
        if (isInEditMode())
            return;

        LayoutInflater li = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        View v = li.inflate(R.layout.view_inbook_progress,this);

        v1 = v.findViewById(R.id.v1);
        v2 = v.findViewById(R.id.v2);
        v3 = v.findViewById(R.id.v3);
        v4 = v.findViewById(R.id.v4);
        v5 = v.findViewById(R.id.v5);
        v6 = v.findViewById(R.id.v6);
        v7 = v.findViewById(R.id.v7);
        v8 = v.findViewById(R.id.v8);

        // These hold color resource ids, not resolved color values.
        colorLight = R.color.progress_light;
        colorDark = R.color.progress_dark;
    }
    public void setActivity(Activity act){
        this.activity = act;
    }

    public void setColors(int colorLight , int colorDark) {
        this.colorLight = colorLight;
        this.colorDark = colorDark;
    }

    public void setSpeed(int periodSpeed , int duration) {
        this.animationDuration = duration;
        this.speedPeriod = periodSpeed;
    }

    /**
     * Cancelling any earlier timer keeps a single stepping task alive. position is not reset, so a
     * restart continues the cycle where it stopped.
     */
    public void startProgress() {

        if(timer != null) {
            timer.purge();
            timer.cancel();
        }

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on a background thread, and views may only be changed on the UI
                // thread.
                activity.runOnUiThread(() -> danceTheView());
            }
        }, 0, speedPeriod);
        isInProgress = true;
    }
    public void stopProgress() {
        if(timer != null) {
            timer.purge();
            timer.cancel();
            // new Handler() binds to the calling thread's Looper, so stopProgress must be called
            // from a Looper thread such as the main thread. The reset only happens if a timer was
            // ever started.
            new Handler().postDelayed(() -> backViewToDefault(),300);
        }
        isInProgress = false;
    }

    public boolean getProgress() {
        return isInProgress;
    }
}
