/*
 * Gives typed access to the product detail layout's views. Both inflate paths build the view and
 * hand it to bind, which looks up ten required children by id and stores them with the root. A
 * missing child makes bind throw a NullPointerException naming the id, so the layout and this
 * class must change together.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import caltanor.fgl.com.mercantildahora.R
import com.google.android.material.tabs.TabLayout

/** Views of the product detail screen (layout activity_product_detail). */
class ActivityProductDetailBinding private constructor(
    @JvmField val root: View,
    @JvmField val viewPager: ViewPager2,
    @JvmField val tabLayout: TabLayout,
    @JvmField val amountEditText: EditText,
    @JvmField val totalPriceLabel: TextView,
    @JvmField val wholesaleAmountTextView: TextView,
    @JvmField val infoTabLayout: TabLayout,
    @JvmField val relatedProductsRecyclerView: RecyclerView,
    @JvmField val infoTabScrollView: NestedScrollView,
    @JvmField val additionalInfoTextView: TextView,
    @JvmField val cartButton: Button
) : ViewBinding {

    override fun getRoot(): View = root

    companion object {
        /**
         * Inflates without a parent, so the root gets no layout params from a container.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityProductDetailBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityProductDetailBinding {
            // Inflation never attaches by itself; attaching is done by hand below, so the parent
            // gets the view only when asked.
            val view = inflater.inflate(R.layout.activity_product_detail, parent, false)
            if (attachToParent) {
                // A null parent with attachToParent true just leaves the view detached.
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): ActivityProductDetailBinding {
            // Each result is cast to the constructor parameter it fills, so a view of the wrong
            // class throws ClassCastException in bind.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return ActivityProductDetailBinding(
                view, find(R.id.viewPager), find(R.id.tabLayout), find(R.id.amountEditText),
                find(R.id.totalPriceLabel), find(R.id.wholesaleAmountTextView), find(R.id.infoTabLayout),
                find(R.id.relatedProductsRecyclerView), find(R.id.infoTabScrollView),
                find(R.id.additionalInfoTextView), find(R.id.cartButton)
            )
        }
    }
}
