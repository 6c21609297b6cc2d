/*
 * Stand-in for the Persian date picker library, which no registry serves: a dialog with year,
 * month and day wheels in the Jalali calendar; the positive button reports the date.
 */
package ir.hamsaa.persiandatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

public class PersianDatePickerDialog {

    private final Context context;
    private String positive = "OK";
    private String negative = "Cancel";
    private int minYear = 1300;
    private int maxYear = -1;
    private Listener listener;
    private AlertDialog dialog;

    public PersianDatePickerDialog(Context context) {
        this.context = context;
    }

    public PersianDatePickerDialog setPositiveButtonString(String text) {
        positive = text;
        return this;
    }

    public PersianDatePickerDialog setNegativeButton(String text) {
        negative = text;
        return this;
    }

    /**
     * The flag is ignored in this stub, so no today button ever appears, whereas the library's
     * dialog shows one when it is true.
     */
    public PersianDatePickerDialog setTodayButtonVisible(boolean visible) {
        return this;
    }

    /** -1 means this year. */
    public PersianDatePickerDialog setMaxYear(int year) {
        maxYear = year;
        return this;
    }

    public PersianDatePickerDialog setMinYear(int year) {
        minYear = year;
        return this;
    }

    /**
     * The color is ignored here, whereas the library paints its dialog's action buttons with it.
     */
    public PersianDatePickerDialog setActionTextColor(int color) {
        return this;
    }

    public PersianDatePickerDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        PersianCalendar today = new PersianCalendar();
        NumberPicker year = picker(minYear, maxYear == -1 ? today.getPersianYear() : maxYear, today.getPersianYear());
        NumberPicker month = picker(1, 12, today.getPersianMonth());
        NumberPicker day = picker(1, 31, today.getPersianDay());
        LinearLayout layout = new LinearLayout(context);
        layout.addView(year);
        layout.addView(month);
        layout.addView(day);
        dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(positive, (d, w) -> {
                    PersianCalendar date = new PersianCalendar();
                    date.setPersianDate(year.getValue(), month.getValue(), 1);
                    date.setPersianDate(year.getValue(), month.getValue(), Math.min(day.getValue(), date.getDaysInPersianMonth()));
                    if (listener != null)
                        listener.onDateSelected(date);
                })
                .setNegativeButton(negative, null)
                .setOnDismissListener(d -> {
                    if (listener != null)
                        listener.onDismissed();
                })
                .create();
        dialog.show();
    }

    private NumberPicker picker(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        return picker;
    }
}
