/*
 * Holds typed references to each view of one product cell, so callers look them up only once.
 * inflate builds the layout without attaching it, adds it to the parent only when asked, then
 * hands it to bind. bind resolves each required child by ID, infers each child's type from the
 * constructor slot it fills, and fails at once if any view is absent.
 */
package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import caltanor.fgl.com.mercantildahora.R

/** Views of one product cell (layout product_item). */
class ProductItemBinding private constructor(
    @JvmField val root: View,
    @JvmField val productImageView: ImageView,
    @JvmField val offerBadgeImageView: ImageView,
    @JvmField val crmBadgeImageView: ImageView,
    @JvmField val descriptionTextView: TextView,
    @JvmField val priceTextView: TextView,
    @JvmField val originalPriceTextView: TextView,
    @JvmField val freeDeliveryView: View,
    @JvmField val amountInCartTextView: TextView,
    @JvmField val amountInCartKiloTextView: TextView,
    @JvmField val amountInKiloTextView: TextView,
    @JvmField val kilogramPriceTextView: TextView,
    @JvmField val promotionLabelsLayout: View,
    @JvmField val tvUm: TextView,
    @JvmField val tvDois: TextView,
    @JvmField val tvTres: TextView,
    @JvmField val tvQuatro: TextView,
    @JvmField val tvCinco: TextView,
    @JvmField val listLayout: View,
    @JvmField val listDescriptionTextView: TextView,
    @JvmField val promotionView: View,
    @JvmField val tvUmL: TextView,
    @JvmField val tvDoisL: TextView,
    @JvmField val tvTresL: TextView,
    @JvmField val tvQuatroL: TextView,
    @JvmField val tvCincoL: TextView,
    @JvmField val listActionView: View,
    @JvmField val sponsoredTextView: View
) : ViewBinding {

    /**
     * Returns the inflated cell itself, which is the view passed to bind.
     */
    override fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ProductItemBinding {
            // Always inflates with attach false, so the call returns the cell rather than the
            // parent. Attaching is done by hand below, and a null parent simply skips it.
            val view = inflater.inflate(R.layout.product_item, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        /**
         * Works on any already inflated product_item view, such as a recycled one, without
         * inflating again.
         */
        @JvmStatic
        fun bind(view: View): ProductItemBinding {
            // The type T is inferred from the constructor parameter each call fills. An absent ID
            // throws NullPointerException naming the resource, so a layout that loses a view fails
            // on its first bind.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // Arguments are positional and must follow the constructor's order. Swapping two views
            // of the same class, such as two TextViews, would still compile but wire the wrong
            // view.
            return ProductItemBinding(
                view, find(R.id.productImageView), find(R.id.offerBadgeImageView), find(R.id.crmBadgeImageView),
                find(R.id.descriptionTextView), find(R.id.priceTextView), find(R.id.originalPriceTextView),
                find(R.id.freeDeliveryView), find(R.id.amountInCartTextView), find(R.id.amountInCartKiloTextView),
                find(R.id.amountInKiloTextView), find(R.id.kilogramPriceTextView), find(R.id.promotionLabelsLayout),
                find(R.id.tvUm), find(R.id.tvDois), find(R.id.tvTres), find(R.id.tvQuatro), find(R.id.tvCinco),
                find(R.id.listLayout), find(R.id.listDescriptionTextView), find(R.id.promotionView),
                find(R.id.tvUmL), find(R.id.tvDoisL), find(R.id.tvTresL), find(R.id.tvQuatroL), find(R.id.tvCincoL),
                find(R.id.listActionView), find(R.id.sponsoredTextView)
            )
        }
    }
}
