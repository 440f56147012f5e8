/*
 * Reads the field's text, passes it through TextHelper.onlyDigits and returns
 * DocumentValidator.isValidCpf on that string as the validation result; the field itself is only
 * read and is never changed.
 */
package app.callbacks;

import android.widget.EditText;

import app.impulse.DocumentValidator;
import app.support.TextHelper;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

/** Validates the digits of the field's text. */
public final class PostalCodeValidator extends Lambda implements Function1 {
    public static final PostalCodeValidator INSTANCE = new PostalCodeValidator();
    public PostalCodeValidator() { super(1); }
    @Override public Object invoke(Object _v) {
        EditText it = (EditText) _v;
        Intrinsics.checkNotNullParameter(it, "it");
        return DocumentValidator.isValidCpf(TextHelper.onlyDigits(it.getText().toString()));
    }
}
