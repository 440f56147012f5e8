/*
 * A hand-written view binding for the drawer header. bind is the only way to build one, because
 * the constructor is private. It looks up every child by id and fails at once if any is missing.
 */
package header

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import caltanor.fgl.com.mercantildahora.R

/** Views of layout nav_header, the drawer header: market logo and name, delivery method, address. */
class NavHeaderBinding private constructor(
    @JvmField val root: View,
    @JvmField val logoImage: ImageView,
    @JvmField val marketNameText: TextView,
    @JvmField val deliveryLayout: LinearLayout,
    @JvmField val deliveryMethodText: TextView,
    @JvmField val addressText: TextView,
    @JvmField val actionText: TextView
) : ViewBinding {

    override fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun bind(view: View): NavHeaderBinding {
            // T is inferred from each constructor parameter, so a view of the wrong type fails
            // with a cast error. A missing view instead throws, naming its resource.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return NavHeaderBinding(
                view, find(R.id.logoImage), find(R.id.marketNameText), find(R.id.deliveryLayout),
                find(R.id.deliveryMethodText), find(R.id.addressText), find(R.id.actionText)
            )
        }
    }
}
