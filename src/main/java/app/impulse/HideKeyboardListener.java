/*
 * Dialog click listener that hides the soft keyboard for the given EditText's window, whichever
 * dialog button is clicked.
 */
package app.impulse;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class HideKeyboardListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final InputMethodManager inputMethodManager;
    public final EditText editText;

    public HideKeyboardListener(InputMethodManager inputMethodManager, EditText editText, int mode) {
        this.mode = mode;
        this.inputMethodManager = inputMethodManager;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Flags of 0 ask for the keyboard to be hidden with no extra conditions.
        this.inputMethodManager.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
    }
}
