package helpers

import com.caltanor.core.model.UserProfile

/** The customer lookup before an order: the customer may order when the backend answers it. */
class CustomerCheckCallback(private val onChecked: (Boolean) -> Unit) : (UserProfile?, String?) -> Unit {
    override fun invoke(profile: UserProfile?, error: String?) {
        onChecked(error == null)
    }
}
