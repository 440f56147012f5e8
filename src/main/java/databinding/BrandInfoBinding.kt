/*
 * Inflates the brand information layout with no parent. It binds the hours text, the payment-types
 * list and the info text by id, throwing with the resource name when one is missing.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import caltanor.fgl.com.mercantildahora.R

/** The views of layout brand_info. */
class BrandInfoBinding(
    private val rootView: LinearLayout,
    @JvmField val hoursText: TextView,
    @JvmField val paymentTypesList: RecyclerView,
    @JvmField val infoText: TextView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): BrandInfoBinding {
            // The root must be a LinearLayout or the cast throws a ClassCastException.
            val root = inflater.inflate(R.layout.brand_info, null, false) as LinearLayout
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // The argument order must match the constructor: hours, payment list, info.
            return BrandInfoBinding(root, find(R.id.hoursText), find(R.id.paymentTypesList), find(R.id.infoText))
        }
    }
}
