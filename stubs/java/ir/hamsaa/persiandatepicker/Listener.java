/*
 * Stand-in for the Persian date picker library, which no registry serves: the listener that
 * PersianDatePickerDialog reports to.
 */
package ir.hamsaa.persiandatepicker;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

public interface Listener {
    void onDateSelected(PersianCalendar persianCalendar);

    void onDismissed();
}
