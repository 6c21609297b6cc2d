/*
 * Stand-in for the Persian date picker library, which no registry serves: a Jalali (Persian) date,
 * converted to and from the Gregorian calendar by the platform's ICU persian calendar.
 */
package ir.hamsaa.persiandatepicker.util;

import android.icu.util.Calendar;
import android.icu.util.ULocale;

import java.util.Date;

public class PersianCalendar {

    private final Calendar calendar = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));

    /** Today. */
    public PersianCalendar() {
    }

    /** A Gregorian moment. */
    public PersianCalendar(long millis) {
        calendar.setTimeInMillis(millis);
    }

    public void setPersianDate(int year, int month, int day) {
        calendar.clear();
        calendar.set(year, month - 1, day);
    }

    public int getPersianYear() {
        return calendar.get(Calendar.YEAR);
    }

    /** 1 (Farvardin) to 12 (Esfand). */
    public int getPersianMonth() {
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getPersianDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getDaysInPersianMonth() {
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public Date getTime() {
        return calendar.getTime();
    }

    public long getTimeInMillis() {
        return calendar.getTimeInMillis();
    }
}
