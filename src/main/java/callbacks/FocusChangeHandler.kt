package callbacks

import android.view.View
import android.widget.EditText
import app.support.TextHelper
import com.caltanor.core.activities.EditProfileActivity
import com.caltanor.core.singletons.ClientAddresss

/**
 * A profile field left by the user: the postal code ([kind] 0) becomes the customer's CEP; a new
 * phone number (kind 1) becomes the customer's, and their profile is loaded for it.
 */
class FocusChangeHandler(private val activity: EditProfileActivity, private val kind: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        val text = (view as EditText).text.toString()
        if (hasFocus) {
            return
        }
        if (kind == 0) {
            if (text.length == 9) {
                ClientAddresss.getInstance().cep = text
                ClientAddresss.getInstance().save()
            }
            return
        }
        val phone = TextHelper.onlyDigits(text)
        if (phone.length >= 10 && phone != activity.preferences.getString("TELEFONE1")) {
            activity.preferences.putString("TELEFONE1", phone)
            activity.loadCrmProfile()
        }
    }
}
