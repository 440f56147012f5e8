package handlers

import android.widget.CompoundButton
import app.cart.Client
import com.caltanor.core.activities.InformationActivity

/**
 * Kind 1: the state-registration exemption, kept on the client; an exempt client enters no
 * registration number. Kind 0 (the Méliuz cashback box) records nothing: no model holds that choice.
 */
class InformationCheckedChangeListener(private val activity: InformationActivity, private val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        if (kind != 1) return
        Client.getInstance().exemptedFromStateRegistration = checked
        activity.binding.stateRegistrationEditText.isEnabled = !checked
        if (checked) activity.binding.stateRegistrationEditText.setText(null)
    }
}
