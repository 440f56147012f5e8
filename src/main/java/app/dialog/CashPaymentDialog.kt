package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import com.caltanor.core.enums.DialogType
import viewbinding.CashPaymentBinding

/**
 * A title and a message with a confirm and a cancel button (ClickHandler does the clicks). A CHANGE
 * dialog asks for the cash the customer pays with: an amount that covers the order's total is stored
 * on the order (ClickHandler kind 1), then the dialog closes and [callback] gets the typed text. A
 * WARNING dialog has no input; confirm calls [callback] with null and closes.
 */
class CashPaymentDialog(
    @JvmField val context: Context,
    private val title: String?,
    private val type: DialogType,
    private val message: String?,
    private val positiveText: String? = null,
    private val negativeText: String? = null,
    private val callback: ((String?) -> Unit)? = null
) : Dialog(context) {
    @JvmField
    var binding: CashPaymentBinding? = null

    /** Runs when the confirm button accepts the dialog. */
    @JvmField
    var onConfirm: (() -> Unit)? = null

    /** For a dialog that asks for a phone number: the number typed, or why it was refused. */
    @JvmField
    var onPhoneEntered: @JvmSuppressWildcards ((String) -> Unit)? = null

    @JvmField
    var onInvalidPhone: @JvmSuppressWildcards ((String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val views = CashPaymentBinding.inflate(layoutInflater)
        binding = views
        setContentView(views.root)
        views.titleTextView.text = title
        views.messageTextView.text = message
        positiveText?.let { views.confirmButton.text = it }
        negativeText?.let { views.cancelButton.text = it }
        val change = type == DialogType.CHANGE
        views.inputEditText.visibility = if (change) View.VISIBLE else View.GONE
        onConfirm = if (change) {
            { dismiss(); callback?.invoke(views.inputEditText.text.toString()) }
        } else {
            { callback?.invoke(null) }
        }
        views.confirmButton.setOnClickListener(ClickHandler(this, if (change) 1 else 2))
        views.cancelButton.setOnClickListener(ClickHandler(this, 0))
    }
}
