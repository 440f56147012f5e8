/*
 * Wraps an already inflated payment-step view tree and resolves its views into typed fields in one
 * pass: the online and on-delivery payment choices, the coupon and friend-campaign texts, the
 * total breakdown and the finish button. Unlike the inflating bindings, bind does no inflation, so
 * the caller decides how the ScrollView was created and attached.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import caltanor.fgl.com.mercantildahora.R

/** The views of layout order_finalization_activity (the payment step). */
class OrderFinalizationBinding(
    private val rootView: ScrollView,
    @JvmField val payOnlineRadioButton: RadioButton,
    @JvmField val onlinePaymentTypeImageView: ImageView,
    @JvmField val onlinePaymentTypeDescriptionTextView: TextView,
    @JvmField val changeOnlinePaymentTypeButton: Button,
    @JvmField val payOnDeliveryRadioButton: RadioButton,
    @JvmField val onDeliveryPaymentTypeImageView: ImageView,
    @JvmField val onDeliveryPaymentTypeDescriptionTextView: TextView,
    @JvmField val changeOnDeliveryPaymentTypeButton: Button,
    @JvmField val couponsDescriptionTextView: TextView,
    @JvmField val couponsHintTextView: TextView,
    @JvmField val friendCampaignLinearLayout: LinearLayout,
    @JvmField val friendCampaignCreditInfoTextView: TextView,
    @JvmField val cartTotalTextView: TextView,
    @JvmField val serviceTaxTextView: TextView,
    @JvmField val deliveryTaxTextView: TextView,
    @JvmField val customBagsValueTextView: TextView,
    @JvmField val discountTextView: TextView,
    @JvmField val friendCampaignCreditTextView: TextView,
    @JvmField val orderTotalTextView: TextView,
    @JvmField val finishOrderButton: Button
) : ViewBinding {
    override fun getRoot(): ScrollView = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): OrderFinalizationBinding {
            // Throws ClassCastException when the given view is not the ScrollView root, for
            // example when a child view is passed by mistake.
            val root = view as ScrollView
            // findChildViewById searches below root by id and returns null when the view is
            // absent. The exception then names the missing resource, instead of the failure coming
            // later when the view is used.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // Arguments are positional and must follow the constructor's parameter order. Each
            // find call takes its type from the parameter it fills, so a view of the wrong widget
            // class at that id throws ClassCastException here.
            return OrderFinalizationBinding(
                root, find(R.id.payOnlineRadioButton), find(R.id.onlinePaymentTypeImageView),
                find(R.id.onlinePaymentTypeDescriptionTextView), find(R.id.changeOnlinePaymentTypeButton),
                find(R.id.payOnDeliveryRadioButton), find(R.id.onDeliveryPaymentTypeImageView),
                find(R.id.onDeliveryPaymentTypeDescriptionTextView), find(R.id.changeOnDeliveryPaymentTypeButton),
                find(R.id.couponsDescriptionTextView), find(R.id.couponsHintTextView), find(R.id.friendCampaignLinearLayout),
                find(R.id.friendCampaignCreditInfoTextView), find(R.id.cartTotalTextView), find(R.id.serviceTaxTextView),
                find(R.id.deliveryTaxTextView), find(R.id.customBagsValueTextView), find(R.id.discountTextView),
                find(R.id.friendCampaignCreditTextView), find(R.id.orderTotalTextView), find(R.id.finishOrderButton)
            )
        }
    }
}
