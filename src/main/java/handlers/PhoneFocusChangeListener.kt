package handlers

import android.view.View
import com.caltanor.core.activities.InformationActivity

/** Focusing the phone field asks for the phone (area code and number); the screen gets the answer. */
class PhoneFocusChangeListener(private val activity: InformationActivity) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus) return
        view.post { view.clearFocus() }
        activity.askPhone()
    }
}
