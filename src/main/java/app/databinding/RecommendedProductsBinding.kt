/*
 * Binds the recommended_products layout: inflate creates a LinearLayout root with no parent, finds
 * the products list, the close view and the cart button in it by id, and keeps them with the root,
 * which getRoot returns.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import caltanor.fgl.com.mercantildahora.R

/** The views of layout recommended_products. */
class RecommendedProductsBinding(
    private val rootView: LinearLayout,
    @JvmField val productsRecyclerView: RecyclerView,
    @JvmField val closeButton: View,
    @JvmField val cartButton: Button
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): RecommendedProductsBinding {
            // With a null parent and attachToRoot false, inflate returns the layout's own root
            // view, so the cast holds only if that root is a LinearLayout.
            val root = inflater.inflate(R.layout.recommended_products, null, false) as LinearLayout
            // Each lookup is forced with !!, so a missing id throws here rather than later;
            // closeButton may be any View, while cartButton must be a Button.
            return RecommendedProductsBinding(
                root,
                ViewBindings.findChildViewById(root, R.id.productsRecyclerView)!!,
                ViewBindings.findChildViewById(root, R.id.closeButton)!!,
                ViewBindings.findChildViewById(root, R.id.cartButton)!!
            )
        }
    }
}
