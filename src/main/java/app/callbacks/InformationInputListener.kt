package app.callbacks

import android.widget.EditText
import com.afollestad.vvalidator.field.FieldError
import com.caltanor.core.activities.InformationActivity

/**
 * Shows the first error of the document (CPF) field on it and scrolls the form up to it; with no
 * error the field's message is cleared.
 */
class InformationInputListener(private val activity: InformationActivity) : (EditText, List<FieldError>) -> Unit {
    override fun invoke(field: EditText, errors: List<FieldError>) {
        field.error = errors.firstOrNull()?.description
        if (errors.isNotEmpty()) {
            activity.binding.informationsScrollView.smoothScrollTo(0, field.top)
        }
    }
}
