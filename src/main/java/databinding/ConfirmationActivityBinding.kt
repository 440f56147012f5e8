/*
 * Inflates the order-confirmation layout and binds its eight child views by id. These are the
 * order number, client and market names, delivery time, payment-type image, total, custom message,
 * and a button with id go_to_picpay_button. Any view that is not found fails with its resource
 * name.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import caltanor.fgl.com.mercantildahora.R

/** The views of layout confirmation_activity (the placed order). */
class ConfirmationActivityBinding(
    private val rootView: FrameLayout,
    @JvmField val orderNumberTextView: TextView,
    @JvmField val clientNameTextView: TextView,
    @JvmField val marketNameTextView: TextView,
    @JvmField val deliveryTimeTextView: TextView,
    @JvmField val paymentTypeImageView: ImageView,
    @JvmField val totalPriceTextView: TextView,
    @JvmField val customMessageTextView: TextView,
    @JvmField val goToPicpayButton: Button
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ConfirmationActivityBinding {
            // The root must be a FrameLayout. It is inflated with no parent, so the caller
            // attaches it.
            val root = inflater.inflate(R.layout.confirmation_activity, null, false) as FrameLayout
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // The button's id stays snake_case while its field is goToPicpayButton. Renaming the
            // id in the layout must be matched here, or this stops compiling.
            return ConfirmationActivityBinding(
                root, find(R.id.orderNumberTextView), find(R.id.clientNameTextView), find(R.id.marketNameTextView),
                find(R.id.deliveryTimeTextView), find(R.id.paymentTypeImageView), find(R.id.totalPriceTextView),
                find(R.id.customMessageTextView), find(R.id.go_to_picpay_button)
            )
        }
    }
}
