/*
 * Binds the views of the cart screen and of a single cart line. Each inflate loads the layout and
 * looks up every child by id, throwing a NullPointerException that names any missing id. Callers
 * inflate once and then read the @JvmField views.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import caltanor.fgl.com.mercantildahora.R

/** The views of layout activity_cart. */
class ActivityCartBinding(
    private val rootView: LinearLayout,
    @JvmField val emptyCartText: TextView,
    @JvmField val cartRecyclerView: RecyclerView,
    @JvmField val itemsCountText: TextView,
    @JvmField val totalText: TextView,
    @JvmField val saveListButton: Button,
    @JvmField val continueButton: Button
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityCartBinding {
            // Inflated without a parent, so the caller must attach binding.root itself. The root
            // must be a LinearLayout or the cast throws.
            val root = inflater.inflate(R.layout.activity_cart, null, false) as LinearLayout
            // T is inferred from the matching constructor parameter, so a view of another class
            // fails with a ClassCastException at the call.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // The arguments follow the constructor order. Swapping two lookups of the same view
            // type would still compile but bind the wrong views.
            return ActivityCartBinding(
                root, find(R.id.emptyCartText), find(R.id.cartRecyclerView), find(R.id.itemsCountText),
                find(R.id.totalText), find(R.id.saveListButton), find(R.id.continueButton)
            )
        }
    }
}

/** The views of layout cart_line. */
class CartLineBinding(
    private val rootView: LinearLayout,
    @JvmField val lineDescription: TextView,
    @JvmField val linePrice: TextView,
    @JvmField val lineAmount: TextView,
    @JvmField val lineTotal: TextView,
    @JvmField val lineAddButton: Button,
    @JvmField val lineRemoveButton: Button
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: android.view.ViewGroup?, attach: Boolean): CartLineBinding {
            // Passing the parent lets the row's root take layout params from it.
            val root = inflater.inflate(R.layout.cart_line, parent, attach) as LinearLayout
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // The six lookups match the constructor's order of description, price, amount, total,
            // add button and remove button.
            return CartLineBinding(
                root, find(R.id.lineDescription), find(R.id.linePrice), find(R.id.lineAmount), find(R.id.lineTotal),
                find(R.id.lineAddButton), find(R.id.lineRemoveButton)
            )
        }
    }
}
