/*
 * Returns Boolean true for a field whose text passes TextHelper's date check and parses to a year
 * strictly later than the year 150 years before today; any other text yields false.
 */
package app.callbacks;

import android.widget.EditText;

import app.support.TextHelper;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;
import java.util.Date;

/** Accepts a valid date whose year is later than 150 years ago. */
public final class BirthDateValidator extends Lambda implements Function1 {
    public static final BirthDateValidator INSTANCE = new BirthDateValidator();
    public BirthDateValidator() { super(1); }
    @Override public Object invoke(Object _v) {
        EditText it = (EditText) _v;
        Intrinsics.checkNotNullParameter(it, "it");
        boolean valid = false;
        if (TextHelper.isValidDate(it.getText().toString())) {
            Date birthDate = TextHelper.parseDate(it.getText().toString());
            Calendar minBirthDate = Calendar.getInstance();
            // This moves today back 150 years.
            minBirthDate.add(Calendar.YEAR, -150);
            Calendar birthDateCalendar = Calendar.getInstance();
            birthDateCalendar.setTime(birthDate);
            // Only years are compared: with the current year Y, a birth year of Y-150 is rejected
            // and Y-149 is accepted, whatever the month or day.
            if (birthDateCalendar.get(Calendar.YEAR) > minBirthDate.get(Calendar.YEAR)) { valid = true; }
        }
        return Boolean.valueOf(valid);
    }
}
