package app.callbacks

import app.api.ApiClient
import app.impulse.SessionState
import app.loading.LoadingDialogHolder
import app.support.TextHelper
import com.afollestad.vvalidator.form.FormResult
import com.caltanor.core.activities.EditProfileActivity
import com.caltanor.core.enums.CRMCompany
import com.caltanor.core.model.Address
import dialogs.LoadingDialog

/**
 * The profile form's submit, once its rules pass: the form, its address included, becomes the
 * customer's profile, which is kept and saved on the backend, then in the brand's CRM. An Izio-type
 * CRM registers the customer (with the club password when the module asks for one); the others get
 * the profile with its address, and the customer goes on to the club screen.
 */
class SaveProfileAction(private val activity: EditProfileActivity) : (FormResult) -> Unit {
    override fun invoke(result: FormResult) {
        val binding = activity.binding
        val profile = activity.userProfile
        profile.name = binding.userName.text.toString().trim()
        profile.telephone = TextHelper.onlyDigits(binding.phone.text.toString())
        profile.email = binding.email.text.toString().trim()
        profile.document = binding.cpf.text.toString()
        profile.birthDate = binding.birthDate.text.toString()
        profile.gender = activity.genders.getOrNull(binding.genderSpinner.selectedItemPosition)
        profile.address = (profile.address ?: Address()).apply {
            street = binding.street.text.toString()
            number = binding.number.text.toString()
            complement = binding.complement.text.toString()
            neighborhood = binding.neighborhood.text.toString()
            zip = TextCleaner.cleanText(binding.postalCode)
            city = binding.city.text.toString()
            state = binding.state.text.toString()
        }
        profile.createOrUpdateStorage()
        ApiClient.service.saveCustomer { saved, error ->
            if (saved != null && error == null) {
                saved.createOrUpdateStorage()
            }
        }
        val module = SessionState.getCrmModule() ?: return
        if (module.company == CRMCompany.IZIO) {
            activity.checkPassword(UserRegistrationCallback(activity, profile.toMap().toMutableMap()))
            return
        }
        LoadingDialogHolder.dialog = LoadingDialog(activity).apply {
            setCancelable(false)
            if (!activity.isFinishing) show()
        }
        activity.saveProfile(false)
    }
}
