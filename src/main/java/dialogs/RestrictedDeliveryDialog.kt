/*
 * Builds and shows a document prompt whose confirm button keeps the dialog open until the typed
 * digits pass CPF or CNPJ validation.
 */
package dialogs

import android.content.Context
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.impulse.DocumentValidator
import caltanor.fgl.com.mercantildahora.R
import display.DimensionUtils

/**
 * Asks for the CPF or CNPJ of a market that serves only registered documents; a valid one goes to
 * [onDocument] (digits only).
 */
class RestrictedDeliveryDialog(private val context: Context, private val onDocument: (String) -> Unit) {
    fun show() {
        val field = EditText(context)
        field.inputType = InputType.TYPE_CLASS_NUMBER
        field.setHint(R.string.document_hint)
        val dialog = AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
            .setTitle(R.string.restricted_delivery_title)
            .setMessage(R.string.restricted_delivery_message)
            .setPositiveButton(R.string.continue_label, null)
            .setNegativeButton(R.string.cancel, null)
            .create()
        val padding = DimensionUtils.dpToPx(16, context)
        dialog.setView(field, padding, 0, padding, 0)
        // The positive button exists only once the dialog is shown. Replacing its listener here
        // stops AlertDialog's automatic dismiss, so invalid input leaves the dialog open.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                // Punctuation is dropped before validation: "123.456.789-09" becomes
                // "12345678909", and that digit string is what onDocument receives.
                val document = field.text.toString().filter { it.isDigit() }
                if (DocumentValidator.isValidCpf(document) || DocumentValidator.isValidCnpj(document)) {
                    dialog.dismiss()
                    onDocument(document)
                } else {
                    // Rejected input shows an error on the field, and onDocument is not called.
                    field.error = context.getString(R.string.invalid_document)
                }
            }
        }
        dialog.show()
    }
}
