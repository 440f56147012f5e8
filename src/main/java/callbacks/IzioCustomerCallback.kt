package callbacks

import app.loading.LoadingDialogHolder
import com.caltanor.core.activities.EditProfileActivity
import com.caltanor.core.model.crm.IzioCRMCustomer

/** The Izio CRM's record of the customer (null when it has none): kept by the screen, which then shows the profile. */
class IzioCustomerCallback(private val activity: EditProfileActivity) : (IzioCRMCustomer?, String?) -> Unit {
    override fun invoke(customer: IzioCRMCustomer?, error: String?) {
        activity.izioCustomer = customer
        LoadingDialogHolder.dialog?.takeIf { it.isShowing }?.dismiss()
        EditProfileActivity.fillFields(activity)
    }
}
