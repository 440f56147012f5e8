package app.callbacks

import app.loading.LoadingDialogHolder
import com.caltanor.core.activities.EditProfileActivity
import org.json.JSONObject

/**
 * The CRM's answer to the club registration that sent [password] (null when the club uses none):
 * the customer, now in the club, goes on to the club screen; a failure is reported and the form
 * stays.
 */
class RegistrationCallback(private val activity: EditProfileActivity, val password: String?) : (JSONObject?) -> Unit {
    override fun invoke(answer: JSONObject?) {
        LoadingDialogHolder.dialog?.takeIf { it.isShowing }?.dismiss()
        if (answer != null) {
            EditProfileActivity.finishToCrm(activity)
        } else {
            UiThreadMessageCallback(activity).invoke("Ocorreram erros ao salvar suas informações, por favor tente novamente")
        }
    }
}
