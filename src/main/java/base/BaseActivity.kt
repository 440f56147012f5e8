package base

import androidx.appcompat.app.AppCompatActivity
import app.impulse.PhoneCallback
import core.AppContext

/**
 * The app's base screen. It takes the number the user types in the phone prompt
 * (app.impulse.PhoneDialogListener), keeps it as the customer's phone and hands it to the screen.
 */
abstract class BaseActivity : AppCompatActivity(), PhoneCallback {
    override fun onPhoneSelected(phone: String) {
        AppContext.getPreferences().putString("TELEFONE1", phone)
        onPhoneNumberEntered(phone)
    }

    /** Called with the phone number the user entered. */
    open fun onPhoneNumberEntered(phone: String) {
    }
}
