/*
 * Dialog click listener that joins the area code and phone fields and passes the number, with
 * formatting stripped, to the callback. It then hides the soft keyboard.
 */
package app.impulse;

import android.content.DialogInterface;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class PhoneDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final EditText areaCodeField;
    public final EditText phoneField;
    public final PhoneCallback callback;
    public final InputMethodManager inputMethodManager;

    public PhoneDialogListener(EditText areaCodeField, EditText phoneField,
                        PhoneCallback callback, InputMethodManager inputMethodManager, int mode) {
        this.mode = mode;
        this.areaCodeField = areaCodeField;
        this.phoneField = phoneField;
        this.callback = callback;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The two fields are joined with no separator, so "12" and "3456" give "123456".
        String phone = "" + this.areaCodeField.getText().toString() + this.phoneField.getText().toString();
        // Only a single trailing space is removed here.
        if (phone.endsWith(" ")) {
            phone = phone.substring(0, phone.length() - 1);
        }
        Log.i("Telefone dialog", phone);
        this.callback.onPhoneSelected(PhoneFormatter.stripFormatting(phone));
        // The keyboard is hidden after the callback returns, using the area code field's window
        // token.
        this.inputMethodManager.hideSoftInputFromWindow(this.areaCodeField.getWindowToken(), 0);
    }
}
