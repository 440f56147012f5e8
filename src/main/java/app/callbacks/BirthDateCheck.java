package app.callbacks;

import android.widget.EditText;

import java.util.Calendar;
import java.util.Date;

import app.support.TextHelper;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

/**
 * Accepts a valid date whose year is later than 150 years before the current year.
 */
public final class BirthDateCheck extends Lambda implements Function1 {
    public static final BirthDateCheck INSTANCE = new BirthDateCheck();

    @Override
    public Object invoke(Object p) {
        EditText editText = (EditText) p;
        Intrinsics.checkNotNullParameter(editText, "it");
        // Invalid text fails at once, and parseDate is never called for it.
        boolean validBirthDate = TextHelper.isValidDate(editText.getText().toString());
        if (validBirthDate) {
            Date dataNascimento = TextHelper.parseDate(editText.getText().toString());
            Calendar dataAtual = Calendar.getInstance();
            // With current year Y, year Y-150 fails and Y-149 passes.
            // Future dates are not rejected.
            int ano = dataAtual.get(Calendar.YEAR) - 150;
            dataAtual.setTime(dataNascimento);
            validBirthDate = dataAtual.get(Calendar.YEAR) > ano;
        }
        return validBirthDate;
    }

    public BirthDateCheck() {
        super(1);
    }
}
