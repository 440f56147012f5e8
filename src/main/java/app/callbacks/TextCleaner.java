package app.callbacks;

import android.widget.EditText;

import app.support.TextHelper;

/**
 * Returns the field's text passed through {@link TextHelper#onlyDigits}.
 */
public final class TextCleaner {
    /**
     * it is dereferenced without a check, so a null field throws.
     */
    public static String cleanText(EditText it) {
        return TextHelper.onlyDigits(it.getText().toString());
    }
}
