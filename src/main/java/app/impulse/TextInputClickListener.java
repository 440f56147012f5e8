/*
 * Dialog button listener that reads the current text of an EditText when clicked and passes it to
 * an optional one-argument callback.
 */
package app.impulse;

import android.content.DialogInterface;
import android.widget.EditText;

import kotlin.jvm.functions.Function1;

public final class TextInputClickListener implements DialogInterface.OnClickListener {
    public final EditText input;
    public final Function1 callback;
    /**
     * Selects a switch branch in onClick, though every branch does the same thing.
     */
    public final int kind;
    public TextInputClickListener(EditText input, Function1 callback, int kind) { 
    super();
    this.kind=kind;
    this.input=input;
    this.callback=callback;
    }

    @Override public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                EditText i = this.input;
                Function1 cb = this.callback;
                // The text is read at click time, so the callback gets what is typed when the
                // button is pressed. input must not be null, and a null callback discards the
                // text.
                String text = i.getText().toString();
                if (cb != null) {
                    cb.invoke(text);
                }
                break;
            }
            default: {
                EditText i = this.input;
                Function1 cb = this.callback;
                String text = i.getText().toString();
                if (cb != null) {
                    cb.invoke(text);
                }
                break;
            }
        }
    }
}
