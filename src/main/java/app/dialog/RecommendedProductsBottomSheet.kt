/*
 * Shows recommended products in a three-column grid inside a bottom sheet, with the cart total on
 * its cart button. Tapping a mix opens ProductDetailActivity and sends GET requests for the first
 * matching recommendation and ads recommendation. Tapping a product adds it to the cart through
 * CartManager, after which the grid, the cart button and, when the host is CartActivity, the cart
 * screen are refreshed. All wiring happens in onCreateDialog, which must run before updateTotal or
 * addToCartAndRefresh touch the binding.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.callbacks.DismissClickListener
import app.cart.CartManager
import app.databinding.RecommendedProductsBinding
import format.CurrencyFormatter
import app.callbacks.DragDropHandler as SheetDragListener
import app.product.list.ProductLayoutMode
import app.product.list.ProductListAdapter
import network.RequestExecutor as AnalyticsTracker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.caltanor.core.activities.CartActivity
import com.caltanor.core.activities.ProductDetailActivity
import com.caltanor.core.enums.OrderItemOrigin
import com.caltanor.core.model.impulse.ImpulseRecommendation
import com.caltanor.core.products.model.Category
import com.caltanor.core.products.model.Mix
import com.caltanor.core.products.model.Product
import com.github.kittinunf.fuel.httpGet
import caltanor.fgl.com.mercantildahora.R
import app.impulse.ResultIgnorer
import com.github.kittinunf.fuel.core.Request

class RecommendedProductsBottomSheet(
    mixList: List<Mix>,
    @JvmField val recommendations: List<ImpulseRecommendation>,
    @JvmField val adsRecommendations: List<ImpulseRecommendation>,
    val closeCallback: () -> Unit
) : BottomSheetDialogFragment() {

    /** The framework's constructor, when it restores the sheet: it has lost its mixes and closes. */
    constructor() : this(emptyList(), emptyList(), emptyList(), {})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // As with the delivery sheet, a rebuilt instance has empty lists and closes immediately.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    @JvmField
    val dialogTag: String = "RecommendedProductsBottomSheet"

	private lateinit var binding: RecommendedProductsBinding
    private var mixes: MutableList<Mix> = mixList.toMutableList()
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        binding = RecommendedProductsBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)
        dialog.setOnShowListener(ExpandOnShowListener(this))

        val category = Category.createDefault()
        // With no item animator, the full refresh after each cart change redraws the cells without
        // change animations.
        binding.productsRecyclerView.itemAnimator = null
        binding.productsRecyclerView.layoutManager = GridLayoutManager(context, 3)
        // On a mix tap, find picks the first recommendation and the first ads recommendation whose
        // productId, after toInt, equals the product id at the tapped position. For each match,
        // its trackingUrl and url are each sent as a GET when non-null, with a handler that
        // ignores the result. For example, tapping position 2 of a mix whose third product has id
        // 42 fires requests only for entries with productId 42.
        binding.productsRecyclerView.adapter = ProductListAdapter(
            mixes = mixes,
            viewMode = ProductLayoutMode.GRID,
            category = category,
            clickMixCallback = { mix, position ->
                val category = Category.createDefault()
                val intent = Intent(activity, ProductDetailActivity::class.java)
                intent.putExtra("mix", mix)
                intent.putExtra("position", position)
                intent.putExtra("category", category)
                intent.putExtra("origin", OrderItemOrigin.SEE_MORE)

                recommendations.find { recommendation -> recommendation.productId.toInt() == mix.products[position].productId }
                    ?.also { recommendation -> recommendation.trackingUrl?.also { trackingUrl -> AnalyticsTracker.send(trackingUrl.httpGet(), TrackingUrlTrigger) } }
                    ?.also { recommendation -> recommendation.url?.also { url -> AnalyticsTracker.send(url.httpGet() ,UrlTrigger)} }

                adsRecommendations.find { adsRecommendation -> adsRecommendation.productId.toInt() == mix.products[position].productId }
                    ?.also { recommendation -> recommendation.trackingUrl?.also { trackingUrl -> AnalyticsTracker.send(trackingUrl.httpGet(), AdsTrackingUrlTrigger) } }
                    ?.also { recommendation -> recommendation.url?.also { url -> AnalyticsTracker.send(url.httpGet() ,AdsUrlTrigger) } }

                startActivity(intent)
            },
            clickProductCallback = { product ->
                addToCartAndRefresh(product, null, null)
            }
        )

        // Both buttons use the same listener class, told apart only by its second argument.
        binding.closeButton.setOnClickListener(SheetClickListener(this, 0))
        binding.cartButton.setOnClickListener(SheetClickListener(this, 1))
        // Fills the cart button with the current total as soon as the binding exists.
        updateTotal()
        binding.cartButton.setOnDragListener(SheetDragListener(this))
        return dialog
    }

    /**
     * Looks up the Material dialog's outside-touch view and sheet view, and both are null before
     * the dialog exists, so nothing changes then. True makes an outside tap dismiss the dialog and
     * lets the sheet be hidden. False removes the outside listener and makes the sheet not
     * hideable.
     */
    fun setDismissible(dismissible: Boolean) {
        val touchOutside = dialog?.window?.decorView?.findViewById<View>(R.id.touch_outside)
        val bottomSheet = dialog?.window?.decorView?.findViewById<View>(R.id.design_bottom_sheet)

        if (dismissible) touchOutside?.setOnClickListener(DismissClickListener(dialog))
        else touchOutside?.setOnClickListener(null)
        if (bottomSheet != null) BottomSheetBehavior.from(bottomSheet).isHideable = dismissible
    }

    override fun getTheme() = R.style.AppBottomSheetDialogTheme

    /**
     * Add Product to cart and update layout
     */
    @SuppressLint("NotifyDataSetChanged")
    fun addToCartAndRefresh(product: Product, recommendation: ImpulseRecommendation?, adsRecommendation: ImpulseRecommendation?) {
        // listOfNotNull turns each nullable recommendation into an empty or a one-element list.
        // The block passed last reloads the whole grid, refreshes a hosting CartActivity and
        // rewrites the total.
        CartManager.getInstance().addProduct(
            product = product,
            activity = activity,
            origin = OrderItemOrigin.SEARCHING,
            recommendation = listOfNotNull(recommendation),
            impulseAdsRecommendation = listOfNotNull(adsRecommendation)
        )
        {
            binding.productsRecyclerView.adapter?.notifyDataSetChanged()

            val activity = this.activity
            if (activity is CartActivity) {
                activity.refreshCartItems()
                activity.refreshCartSummary()
            }

            updateTotal()
        }
    }

    private fun updateTotal() {
        // Update cart button
        binding.cartButton.text = CurrencyFormatter.format(CartManager.getInstance().totalPrice())

        // Update cart button acessibility text
        binding.cartButton.contentDescription = resources.getString(R.string.acessibilidadeCarrinhoTotal, CurrencyFormatter.format(CartManager.getInstance().totalPrice()))
    }
}

/**
 * All four handlers are the same ResultIgnorer instance, and the names only mark which request
 * each send call carries.
 */
private val TrackingUrlTrigger = ResultIgnorer.INSTANCE
private val UrlTrigger = ResultIgnorer.INSTANCE
private val AdsTrackingUrlTrigger = ResultIgnorer.INSTANCE
private val AdsUrlTrigger = ResultIgnorer.INSTANCE

/**
 * Forwards to track on the executor, so every tracking request above goes through that one call.
 */
private fun network.RequestExecutor.send(request: Request, handler: Function3<*, *, *, *>) = track(request, handler)
