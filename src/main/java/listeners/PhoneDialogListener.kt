package listeners

import android.content.DialogInterface
import android.widget.EditText
import app.api.ApiClient
import com.caltanor.core.model.UserProfile
import com.caltanor.core.products.activities.ProductsActivity

/**
 * "Continuar" of the products screen's "Identifique-se" dialog: the typed name and the given
 * phone become the customer's, which is saved (locally and on the backend).
 */
class PhoneDialogListener(
    private val nameView: EditText,
    private val profile: UserProfile,
    private val phone: String,
    private val activity: ProductsActivity
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        profile.name = nameView.text.toString().trim()
        profile.telephone = phone
        profile.createOrUpdateStorage()
        ApiClient.service.saveCustomer { saved, error ->
            if (saved != null && error == null) {
                saved.createOrUpdateStorage()
            }
        }
    }
}
