/*
 * Binds the delivery_methods layout to typed fields for its close button and options list. inflate
 * creates the layout without a parent and passes it to bind, which looks up each required child by
 * id. bind throws through missing when a child is absent.
 */
package app.viewbinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import caltanor.fgl.com.mercantildahora.R

/** The views of layout delivery_methods (the delivery-method sheet). */
class DeliveryMethodsBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val closeButton: Button,
    @JvmField val optionsRecycleView: RecyclerView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DeliveryMethodsBinding = bind(inflater.inflate(R.layout.delivery_methods, null, false))

        /**
         * The cast requires the layout's root to be a LinearLayout; any other root type fails with
         * a ClassCastException before any child lookup.
         */
        @JvmStatic
        fun bind(view: View): DeliveryMethodsBinding = DeliveryMethodsBinding(
            view as LinearLayout,
            ViewBindings.findChildViewById(view, R.id.closeButton) ?: missing(view, R.id.closeButton),
            ViewBindings.findChildViewById(view, R.id.optionsRecycleView) ?: missing(view, R.id.optionsRecycleView)
        )

        /**
         * The exception names the absent view by its resource name, so a layout edit that drops
         * the close button or the options list fails at bind time and names that view.
         */
        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
