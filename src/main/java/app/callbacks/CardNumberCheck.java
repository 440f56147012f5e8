/*
 * Validates a card number field and returns a boxed Boolean, working on the field's text after
 * TextHelper.onlyDigits has reduced it.
 */
package app.callbacks;

import android.widget.EditText;

import app.support.TextHelper;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

/**
 * Accepts card numbers with at least 16 digits that start with 636598.
 */
public final class CardNumberCheck extends Lambda implements Function1 {
    public static final CardNumberCheck INSTANCE = new CardNumberCheck();

    @Override
    public Object invoke(Object p) {
        EditText it = (EditText) p;
        Intrinsics.checkNotNullParameter(it, "it");
        String textValue = TextHelper.onlyDigits(it.getText().toString());
        // The length test also covers the empty case. For example, 16 characters starting with
        // 636598 pass, while 15 characters, or any other prefix, fail.
        return textValue.isEmpty() || textValue.length() < 16 ? false : textValue.startsWith("636598");
    }

    public CardNumberCheck() {
        super(1);
    }
}
