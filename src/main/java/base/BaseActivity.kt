package base

import android.content.Context
import android.text.InputType
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.impulse.PhoneCallback
import app.impulse.PhoneDialogListener
import caltanor.fgl.com.mercantildahora.R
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

    /** The phone prompt: area code and number, answered through [onPhoneSelected]. */
    fun askPhone() {
        val areaCode = EditText(this)
        areaCode.setHint(R.string.phone_area_code)
        areaCode.inputType = InputType.TYPE_CLASS_PHONE
        areaCode.id = R.id.phoneAreaCodeEditText
        val number = EditText(this)
        number.setHint(R.string.phone_number)
        number.inputType = InputType.TYPE_CLASS_PHONE
        number.id = R.id.phoneNumberEditText
        val fields = LinearLayout(this)
        fields.orientation = LinearLayout.HORIZONTAL
        fields.addView(areaCode, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        fields.addView(number, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3f))
        val keyboard = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
            .setTitle(R.string.phone_title)
            .setView(fields)
            .setPositiveButton(R.string.ok, PhoneDialogListener(areaCode, number, this, keyboard, 0))
            .setNegativeButton(R.string.cancelar, null)
            .show()
    }
}
