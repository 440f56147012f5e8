/*
 * Inflates the cash payment dialog's layout and finds its five child views by id, handing them to
 * the binding with the LinearLayout as root.
 */
package viewbinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import caltanor.fgl.com.mercantildahora.R

/** The views of layout cash_payment_dialog. */
class CashPaymentBinding(
    private val rootView: LinearLayout,
    @JvmField val titleTextView: TextView,
    @JvmField val messageTextView: TextView,
    @JvmField val inputEditText: EditText,
    @JvmField val cancelButton: Button,
    @JvmField val confirmButton: Button
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CashPaymentBinding {
            // Inflated with no parent and left unattached, so the caller places the root; the cast
            // fails if the layout's top view is not a LinearLayout.
            val root = inflater.inflate(R.layout.cash_payment_dialog, null, false) as LinearLayout
            // Throws instead of returning null, naming the missing id's resource, so a layout
            // lacking any view stops inflate before a binding exists.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            return CashPaymentBinding(root, find(R.id.titleTextView), find(R.id.messageTextView), find(R.id.inputEditText),
                find(R.id.cancelButton), find(R.id.confirmButton))
        }
    }
}
