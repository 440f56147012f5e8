// Stand-in for com.redmadrobot.inputmask (the input-mask-android library), which no registry
// serves: the constructor the app calls, formatting the field's text with the given mask. Inside
// brackets 0 and 9 take a digit, A and a a letter, anything else a letter or digit; characters
// outside brackets are written as they are, once a character follows them.
package com.redmadrobot.inputmask;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class MaskedTextChangedListener implements TextWatcher {
    private final String format;
    private final EditText field;
    private boolean formatting;

    public MaskedTextChangedListener(String format, EditText field) {
        this.format = format;
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        if (formatting) {
            return;
        }
        String masked = apply(text.toString());
        if (!masked.contentEquals(text)) {
            formatting = true;
            text.replace(0, text.length(), masked);
            formatting = false;
            field.setSelection(text.length());
        }
    }

    private String apply(String input) {
        StringBuilder out = new StringBuilder();
        StringBuilder literals = new StringBuilder();
        int in = 0;
        boolean inBrackets = false;
        for (int i = 0; i < format.length() && in < input.length(); i++) {
            char m = format.charAt(i);
            if (m == '[' || m == ']') {
                inBrackets = m == '[';
            } else if (!inBrackets) {
                if (input.charAt(in) == m) {
                    in++;
                }
                literals.append(m);
            } else {
                while (in < input.length() && !fits(m, input.charAt(in))) {
                    in++;
                }
                if (in == input.length()) {
                    break;
                }
                out.append(literals).append(input.charAt(in++));
                literals.setLength(0);
            }
        }
        return out.toString();
    }

    private static boolean fits(char slot, char c) {
        switch (slot) {
            case '0':
            case '9':
                return Character.isDigit(c);
            case 'A':
            case 'a':
                return Character.isLetter(c);
            default:
                return Character.isLetterOrDigit(c);
        }
    }
}
