/*
 * Binds the orders layout: inflate creates its CoordinatorLayout root with no parent and finds the
 * RecyclerView in it by id, and getRoot returns that root for use as the content view.
 */
package app.databinding

import android.view.LayoutInflater
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import caltanor.fgl.com.mercantildahora.R

/** The views of layout orders. */
class OrdersBinding(private val rootView: CoordinatorLayout, @JvmField val recyclerView: RecyclerView) : ViewBinding {
    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): OrdersBinding {
            val root = inflater.inflate(R.layout.orders, null, false) as CoordinatorLayout
            // The !! makes inflate throw a NullPointerException if the layout has no view with id
            // recyclerView.
            return OrdersBinding(root, ViewBindings.findChildViewById(root, R.id.recyclerView)!!)
        }
    }
}
