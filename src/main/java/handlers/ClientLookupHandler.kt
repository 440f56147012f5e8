/*
 * Fills the information form from a looked-up profile without overwriting anything the user typed.
 * The handler returns early if the activity is finishing or the client's phone has changed since
 * the lookup, so a late answer never fills the form for another number.
 */
package handlers

import android.widget.EditText
import app.cart.CartManager
import app.cart.Client
import com.caltanor.core.activities.InformationActivity
import com.caltanor.core.model.UserProfile

/** Puts the customer found for [phone] into the form's empty fields, while [phone] is still the client's. */
class ClientLookupHandler(private val activity: InformationActivity, private val phone: String) : (UserProfile) -> Unit {
    override fun invoke(profile: UserProfile) {
        if (activity.isFinishing || Client.getInstance().phoneNumber != phone) return
        val binding = activity.binding
        fill(binding.nameEditText, profile.name)
        fill(binding.emailEditText, profile.email)
        // Document and birth date are filled only for non-business clients.
        if (!CartManager.instance.businessClient) {
            fill(binding.documentEditText, profile.document)
            fill(binding.birthDateEditText, profile.birthDate)
        }
    }

    private fun fill(field: EditText, value: String?) {
        if (field.text.isNullOrBlank() && !value.isNullOrBlank()) field.setText(value)
    }
}
