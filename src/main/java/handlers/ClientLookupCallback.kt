package handlers

import app.loading.LoadingDialogHolder
import com.caltanor.core.model.UserProfile

/** Answer of the customer lookup: closes the loading dialog and hands a found customer to [handler]. */
class ClientLookupCallback(private val handler: ClientLookupHandler) : (UserProfile?, String?) -> Unit {
    override fun invoke(profile: UserProfile?, error: String?) {
        LoadingDialogHolder.dialog?.dismiss()
        LoadingDialogHolder.dialog = null
        if (error == null && profile != null) handler(profile)
    }
}
