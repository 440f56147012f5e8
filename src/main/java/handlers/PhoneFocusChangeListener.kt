package handlers

import android.content.Context
import android.text.InputType
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import app.impulse.PhoneDialogListener
import caltanor.fgl.com.mercantildahora.R
import com.caltanor.core.activities.InformationActivity

/** Focusing the phone field asks for the phone (area code and number); the screen gets the answer. */
class PhoneFocusChangeListener(private val activity: InformationActivity) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus) return
        view.post { view.clearFocus() }
        val areaCode = EditText(activity)
        areaCode.setHint(R.string.phone_area_code)
        areaCode.inputType = InputType.TYPE_CLASS_PHONE
        val number = EditText(activity)
        number.setHint(R.string.phone_number)
        number.inputType = InputType.TYPE_CLASS_PHONE
        val fields = LinearLayout(activity)
        fields.addView(areaCode, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        fields.addView(number, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3f))
        val keyboard = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
            .setTitle(R.string.phone_title)
            .setView(fields)
            .setPositiveButton(R.string.ok, PhoneDialogListener(areaCode, number, activity, keyboard, 0))
            .setNegativeButton(R.string.cancelar, null)
            .show()
    }
}
