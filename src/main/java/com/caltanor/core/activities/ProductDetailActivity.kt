/*
 * Shows one or more products in a swipeable pager with an amount editor, cart totals, a
 * related-products grid and an information tab, and lets the user add products to the cart or to
 * saved lists. There are two start paths. A normal launch passes a Mix and a position in the
 * intent extras and builds the pager at once. A launch carrying a market id first checks the
 * market session and then loads the product through ApiClient callbacks. Each page change logs
 * analytics, refreshes totals and wholesale text, and asks for recommendations. Most methods read
 * products at binding.viewPager.currentItem, so they assume products is filled and the pager is
 * set up.
 */
package com.caltanor.core.activities

import app.product.list.ProductLayoutMode
import app.product.list.ProductListAdapter
import adapters.ProductPagerAdapter
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import base.BaseActivity
import app.cart.CartManager
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.caltanor.core.enums.KindForPromotionCalculation
import com.caltanor.core.enums.OrderItemOrigin
import com.caltanor.core.model.brand.Module
import com.caltanor.core.model.impulse.ImpulseRecommendation
import com.caltanor.core.products.activities.ProductsActivity
import com.caltanor.core.products.model.Category
import com.caltanor.core.products.model.Mix
import com.caltanor.core.products.model.Product
import com.caltanor.core.singletons.CurrentOrder
import common.AppConfigManager
import core.AppContext
import app.core.AppUtils.announce as announceMessage
import dialogs.LoadingDialog
import dialogs.PromotionDialog
import editing.AmountEditorActionListener
import network.RequestExecutor
import app.support.TextSpanUtils
import extensions.fromHtml
import extensions.toPhoneNumber
import com.github.kittinunf.fuel.httpPost
import format.CurrencyFormatter
import app.impulse.BrandSaver
import app.impulse.ImpulseErrorLogger.INSTANCE as ImpulseErrorLogger
import app.impulse.ImpulseParams
import app.impulse.ImpulseRecommendations
import app.impulse.ImpulseTracker
import helpers.RecommendationsResponseHandler
import app.impulse.SessionState
import com.github.kittinunf.fuel.httpGet
import app.callbacks.DialogButtonAction.CANCEL_LISTENER as CancelListsDialogListener
import app.callbacks.ProductDetailRefreshCallback as ChangeMarketCallback
import listeners.CreateListClickListener
import app.callbacks.DragDropHandler
import listeners.ImpulseRefreshRunnable
import app.callbacks.ListClickListener
import listeners.PrimaryTrackingUrlHandler
import listeners.PrimaryUrlHandler
import app.callbacks.ProductDetailRefreshCallback
import listeners.PromotionChangeListener
import listeners.SecondaryTrackingUrlHandler
import listeners.SecondaryUrlHandler
import app.callbacks.ProductDetailFinishCallback as StayOnMarketCallback
import menus.ProductMenuClickListener
import caltanor.fgl.com.mercantildahora.R
import app.databinding.ActivityProductDetailBinding as ProductDetailActivityBinding
import app.api.ApiClient
import org.json.JSONObject
import com.github.kittinunf.fuel.core.Method
import app.loading.LoadingDialogHolder as DialogHolder
import theme.AppTheme
import app.crm.AnalyticsTracker.INSTANCE as AnalyticsTracker
import app.crm.ToastHolder

class ProductDetailActivity : BaseActivity() {

    companion object {
        /**
         * Applies only when the intent has no extras at all, because Bundle.getInt already returns
         * 0 for a missing key.
         */
        const val DEFAULT_POSITION = 0
    }

    /**
     * Assigned in onCreate before any view is touched; reading it earlier throws because it is
     * lateinit.
     */
    lateinit var binding: ProductDetailActivityBinding
    /**
     * Always set in onCreate, either from extras or to the default category. setupViewPager and
     * setupTabsAndRelated read it with !!, so onCreate must run first.
     */
    var category: Category? = null
    /**
     * Passed to CartManager and PromotionDialog with each cart change, and defaults to SEE_MORE
     * when the intent does not supply it.
     */
    var origin: OrderItemOrigin? = null
    @JvmField
    var products: MutableList<Product> = mutableListOf()
    var pagerAdapter: ProductPagerAdapter? = null
    @JvmField
    var primaryRecommendations: List<ImpulseRecommendation>? = null
    @JvmField
    var secondaryRecommendations: List<ImpulseRecommendation>? = null
    /**
     * Backing list of the related-products grid; the adapter shares this reference, so its
     * contents show after updateTotals calls notifyDataSetChanged.
     */
    var mixes: MutableList<Mix> = mutableListOf()
    /**
     * One-shot flag: after the first qualifying amount clears it, applyWholesalePromotion offers
     * no further dialog for this activity instance.
     */
    var promotionPending: Boolean = true

    /**
     * Returns the "loja" query parameter of the launch URI, or else the "deeplink_market_id"
     * extra. A non-null result marks a market-specific launch.
     */
    fun getMarketIdFromUri(): String? {
        val uri: Uri? = intent?.data
        return uri?.getQueryParameter("loja")
            ?: getDeeplinkMarketId()
    }

    /**
     * For a market-specific launch while a market is in session, back clears the task and opens
     * ProductsActivity instead of just finishing. In every other case the default back handling
     * runs.
     */
    override fun onBackPressed() {
        if (getMarketIdFromUri() != null) {
            if (SessionState.currentMarket() != null) {
                val intent = Intent(this, ProductsActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                return
            }
        }
        super.onBackPressed()
    }

    /**
     * Recomputes totals each time the screen returns, so cart changes made while it was paused
     * appear here.
     */
    override fun onResume() {
        super.onResume()
        updateTotals()
    }

    // Offers the promotional product once the amount in cart reaches a multiple of the promotion amount.
    private fun applyWholesalePromotion(product: Product) {
        // Runs only for the buy-x-take-y promotion kind, and only when this product is the
        // full-price side; it reads the first row of promotionTable.
        if (product.promotionKind == "buying_x_product_take_y_product_per_z_price" && product.kindForPromotionCalculation == KindForPromotionCalculation.FULL_PRICE) {
            val promotion = product.promotionTable?.get(0)
            // Example: promotion amount 3. Cart amounts 3, 6 and 9 match; 4 does not. With no amount
            // in the table, nothing matches.
            if (promotion != null && promotion.amount > 0 && product.amountInCart % promotion.amount == 0) {
                if (promotionPending) {
                    promotionPending = false
                    // Looks in every mix held by ImpulseRecommendations for promotional-price
                    // products with the same promotionId, and shows one PromotionDialog for each
                    // match.
                    val mixes = ImpulseRecommendations.mixes()
                    mixes.forEach {
                        it.products.forEach { cartProduct ->
                            if (cartProduct.promotionId == product.promotionId && cartProduct.kindForPromotionCalculation == KindForPromotionCalculation.PROMOTIONAL_PRICE) {
                                val addPromotionalDialog =
                                    PromotionDialog(cartProduct, product, origin)
                                addPromotionalDialog.changeListener = PromotionChangeListener(this)
                                addPromotionalDialog.show(
                                    supportFragmentManager,
                                    addPromotionalDialog.tag
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProductDetailActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Both extras are read untyped and cast; when they are absent, the default category and
        // SEE_MORE are used.
        category = (intent.extras?.get("category") as Category? ?: Category.defaultCategory())
        origin = (intent.extras?.get("origin") as OrderItemOrigin? ?: OrderItemOrigin.SEE_MORE)

        if (getMarketIdFromUri() != null) {
            // True only when a session market exists, the launch names a different market, and the
            // cart holds items. Example: session market "12", launch market "15", two items in
            // cart gives the warning dialog. With an empty cart it goes straight to
            // validateMarketSession, which then clears the market state.
            val isAnotherMarket = SessionState.currentMarket()?.id != null &&
                    getMarketIdFromUri() != SessionState.currentMarket()?.id &&
                    CartManager.getInstance().items.isNotEmpty()

            if (isAnotherMarket) {
                val message = getString(R.string.deeplink_warning)
                val change = getString(R.string.go_to_another_market)
                val keep = getString(R.string.continue_on_same_market)

                // The two callbacks handle the dialog choice, so this branch does not call
                // validateMarketSession itself.
                val clickOnOtherMarket: () -> Unit = ChangeMarketCallback(this)
                val clickOnCurrentMarket: () -> Unit = StayOnMarketCallback(this)

                // Showing a dialog on an activity that is already finishing would fail, so the
                // dialog and the announcement are skipped then.
                if (!isFinishing) {
                    AlertDialog.Builder(
                        this,
                        R.style.AppCompatAlertDialogStyle
                    )
                        .setTitle(null)
                        .setMessage(message)
                        .setPositiveButton(change) { _, _ -> clickOnOtherMarket() }
                        .setNegativeButton(keep) { _, _ -> clickOnCurrentMarket() }
                        .create()
                        .show()
                    // Any exception from the announcement is printed and ignored, so the dialog
                    // already shown stays up.
                    try {
                        announceMessage(this, message)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                validateMarketSession()
            }
        } else {
            val position = intent.extras?.getInt("position") ?: DEFAULT_POSITION
            // This path needs a "mix" extra; the non-null cast throws if it is missing.
            val mix = intent.extras?.get("mix") as Mix
            products.addAll(mix.products)
            // The pager must exist before setCurrentItem and setupTabsAndRelated, because both
            // depend on the adapter and on products at the current item.
            setupViewPager()
            binding.viewPager.setCurrentItem(position)

            setupTabsAndRelated()
            setupDragListener()
        }
    }

    // Deeplink market first, then the order being edited, then the current market.
    fun resolveMarketId(): String {
        return getMarketIdFromUri()
            ?: CartManager.editingOrder?.marketId?.toString()
            ?: SessionState.currentMarket()?.id
            ?: ""
    }

    fun validateMarketSession() {
        // A launch that is the task root and has no market extra (so the market came from the URI)
        // drops the chosen delivery method.
        if (isTaskRoot && getDeeplinkMarketId() == null) {
            CurrentOrder.getInstance().deliveryMethod = null
        }

        // When the launch market differs from the session market, including when no market is in
        // session, the delivery method, recommendations, the order being edited and the cart are
        // all cleared, so nothing carries over between markets.
        if (getMarketIdFromUri() != SessionState.currentMarket()?.id) {
            CurrentOrder.getInstance().deliveryMethod = null

            ImpulseRecommendations.INSTANCE.clear()

            CartManager.updateEditingOrder(null)
            CartManager.getInstance().clear()
        }

        // A non-cancelable LoadingDialog is stored in the shared DialogHolder, replacing any
        // earlier one, and shown only while the activity is not finishing.
        DialogHolder.dialog = LoadingDialog(this)
        DialogHolder.dialog?.setCancelable(false)
        if (!isFinishing) DialogHolder.dialog?.show()

        // With a "produto" query parameter it loads the item by id, and a value that is not a
        // number is sent as 0. Otherwise it loads by barcode, taken from the "produto_cb"
        // parameter, then the "deeplink_barcode" extra, then an empty string.
        val validateMarket: () -> Unit = {
            if (getProductQueryParam() != null) {
                val requests = ApiClient.service()
                requests.getItemsByIds(
                    resolveMarketId(),
                    intArrayOf(getProductQueryParam()?.toIntOrNull() ?: 0),
                    SessionRecovery(this)
                )
            } else {
                val requests = ApiClient.service()
                requests.getProductByBarcode(
                    resolveMarketId(),
                    intent?.data?.getQueryParameter("produto_cb")
                        ?: intent.extras?.get("deeplink_barcode") as String? ?: "",
                    RecoveryCallback(this)
                )
            }
        }

        // The brand must be in session first. If it is missing, it is fetched using the configured
        // brandId and validateMarket runs through BrandSaver once that request completes. The !!
        // on config throws when no config is loaded.
        if (SessionState.currentBrand() == null) {
            val requests = ApiClient.service()
            val brandId = AppConfigManager.getInstance().config!!.brandId
            requests.getBrand(brandId, BrandSaver(validateMarket) as (Any?, Any?) -> Unit)
        } else {
            validateMarket()
        }
    }

    private fun getProductQueryParam() = intent?.data?.getQueryParameter("produto")

    fun getDeeplinkMarketId() = intent.extras?.get("deeplink_market_id") as String?

    @SuppressLint("NotifyDataSetChanged")
    fun setupViewPager() {
        pagerAdapter = ProductPagerAdapter(products, category!!)
        binding.viewPager.adapter = pagerAdapter
        pagerAdapter?.notifyDataSetChanged()
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { _, _ -> }.attach()
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Each selection logs one content view with the same product facts to three
                // analytics trackers, each using its own key names.
                val product = products[position]
                val market = SessionState.currentMarket()
                val marketName = market?.name ?: ""
                val content_type = "product"
                val contentId = product.id
                val value = product.price
                val description = product.description ?: ""

                val facebookParameters = mapOf(
                    "Mercado" to marketName,
                    "fb_content" to description,
                    "fb_currency" to "BRL",
                    "fb_content_type" to content_type,
                    "fb_content_id" to contentId
                )

                val firebaseParameters = mapOf(
                    "Mercado" to marketName,
                    "content" to description,
                    "currency" to "BRL",
                    "content_type" to content_type,
                    "item_id" to contentId,
                    "price" to value
                )

                val appsFlyerParameters = mapOf(
                    "Mercado" to marketName,
                    "af_content" to description,
                    "af_currency" to "BRL",
                    "af_content_type" to content_type,
                    "af_content_id" to contentId,
                    "af_price" to value
                )

                AnalyticsTracker.logFacebookEvent(
                    this@ProductDetailActivity,
                    "fb_mobile_content_view",
                    value,
                    facebookParameters
                )
                AnalyticsTracker.logFirebaseEvent("select_content", firebaseParameters)
                AnalyticsTracker.logAppsFlyerEvent(
                    this@ProductDetailActivity,
                    "af_content_view",
                    appsFlyerParameters
                )

                // With the CRM module on, a product view event carrying pid, price and
                // ImpulseTracker's parameters is posted as JSON, and failures go to
                // ImpulseErrorLogger.
                if (SessionState.isModuleEnabled(Module.CRM)) {
                    val contentProduct = products[position]
                    val params = mutableMapOf<String, Any?>(
                        "pid" to contentProduct.productId.toString(),
                        "price" to contentProduct.price,
                    )
                    params.putAll(ImpulseTracker.trackingParameters())
                    val jsonBody = JSONObject(params.toMap())

                    RequestExecutor.track(
                        "https://collect.chaordicsystems.com/v7/events/views/product"
                            .httpPost()
                            .body(jsonBody.toString()),
                        ImpulseErrorLogger
                    )
                }

                // The totals, the amount field and the wholesale line all follow the newly
                // selected page.
                updateTotals()
                updateWholesaleText()

                // With ADS or CRM on, recommendations for the current product come from the remote
                // recommendations service, and the response goes to RecommendationsLoadedCallback.
                // Otherwise loadImpulseProducts fetches them from the app's own API.
                if (SessionState.isModuleEnabled(Module.ADS) || SessionState.isModuleEnabled(Module.CRM)) {
                    val productId = products[binding.viewPager.currentItem].productId
                    val callBack = RecommendationsLoadedCallback(
                        this@ProductDetailActivity
                    )
                    val parameters = mutableListOf<Pair<String, Any?>>("name" to "product")
                    parameters.addAll(ImpulseParams.queryParameters())
                    RequestExecutor.execute(
                        "https://recs.chaordicsystems.com/v0/pages/recommendations?productId=$productId"
                            .httpGet(parameters)
                            .header("Accept-Encoding", "gzip"),
                        RecommendationsResponseHandler(callBack)
                    )
                } else {
                    loadImpulseProducts()
                }
            }
        })

        val quantityProducts = products.size
        // The page-indicator tabs appear only when there is more than one product; with one
        // product or none they are hidden.
        binding.tabLayout.visibility = if (quantityProducts > 1) View.VISIBLE else View.GONE
    }

    fun setupTabsAndRelated() {
        // A click on a related item opens a new ProductDetailActivity for that mix and position.
        // Before that, it sends tracking and URL GET requests for any secondary and primary
        // recommendation whose productId, converted to Int, equals the clicked product's
        // productId. When nothing matches, no request is sent.
        val relatedAdapter = ProductListAdapter(mixes,
            ProductLayoutMode.GRID,
            category!!,
            { mix: Mix, position: Int ->
                val intent = Intent(this, ProductDetailActivity::class.java)

                intent.putExtra("mix", mix)
                intent.putExtra("position", position)
                intent.putExtra("category", category)
                intent.putExtra("origin", OrderItemOrigin.SEE_MORE)

                val primaryRecommendation =
                    primaryRecommendations?.firstOrNull { it.productId.toInt() == mix.products[position].productId }

                val reference =
                    secondaryRecommendations?.firstOrNull { it.productId.toInt() == mix.products[position].productId }

                reference?.trackingUrl?.let {
                    RequestExecutor.track(it.httpGet(), SecondaryTrackingUrlHandler)
                }

                reference?.url?.let {
                    RequestExecutor.track(it.httpGet(), SecondaryUrlHandler)
                }

                primaryRecommendation?.trackingUrl?.let {
                    RequestExecutor.track(it.httpGet(), PrimaryTrackingUrlHandler)
                }

                primaryRecommendation?.url?.let {
                    RequestExecutor.track(it.httpGet(), PrimaryUrlHandler)
                }

                startActivity(intent)
            },
            fromProductDetail = true)

        with(binding.relatedProductsRecyclerView) {
            // No item animator, so the full refreshes that updateTotals triggers redraw the grid
            // without change animations. The grid has three columns.
            itemAnimator = null
            layoutManager = GridLayoutManager(
                this@ProductDetailActivity,
                3
            )
            adapter = relatedAdapter
        }

        // The amount field accepts typing only when amountInKilo is null; any non-null value, zero
        // included, disables it.
        val amountInKilo = products[binding.viewPager.currentItem].amountInKilo

        when {
            amountInKilo == null -> binding.amountEditText.isEnabled = true
            amountInKilo > 0 -> binding.amountEditText.isEnabled = false
            else -> binding.amountEditText.isEnabled = false
        }

        binding.amountEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val currentProduct = products[binding.viewPager.currentItem]
                // Text that is empty or not a number leaves the cart unchanged. Any number sets
                // the cart amount, and the callback refreshes totals. It checks the promotion
                // unless the field reads "0".
                val amount = s.toString().toIntOrNull()
                amount?.let {
                    CartManager.getInstance().setAmount(
                        currentProduct,
                        it,
                        true,
                        this@ProductDetailActivity,
                        origin
                    ) {
                        updateTotals()
                        if (binding.amountEditText.text.toString() != "0") {
                            applyWholesalePromotion(currentProduct)
                        }
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        binding.amountEditText.setOnEditorActionListener(AmountEditorActionListener(this))
        updateWholesaleText()

        // The info tabs are built once from the product shown at setup, and later page changes do
        // not rebuild this text.
        val product = products[binding.viewPager.currentItem]

        binding.infoTabLayout.setSelectedTabIndicatorColor(
            ContextCompat.getColor(
                this,
                R.color.app_color
            )
        )

        // The see-more tab is always added first; the information tab is added only when there is
        // text to show.
        with(binding.infoTabLayout) {
            newTab().let {
                it.setText(R.string.see_more)
                addTab(it)
            }
        }

        val descriptions = ArrayList<String>()

        // The promotion paragraph needs a promotionId and the description needs non-empty
        // additionalInfo. The paragraphs are joined with a blank line, then rendered as HTML.
        if (product.promotionId != null) {
            descriptions.add("<b>Promo\u00e7\u00e3o:</b> ${product.promotionFullDescription}")
        }

        if (product.additionalInfo?.isNotEmpty() == true) {
            descriptions.add("<b>Descri\u00e7\u00e3o:</b> ${product.additionalInfo}")
        }

        val info = descriptions.joinToString("\n\n")

        if (info.isNotEmpty()) {
            with(binding.infoTabLayout) {
                newTab().let {
                    it.setText(R.string.informations)
                    addTab(it)
                }
            }

            binding.additionalInfoTextView.text = info.fromHtml()
        }

        binding.infoTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val trackId = tab.text

                // Tabs are told apart by comparing their text with the string resources, so each
                // tab's label must match one of these resources exactly.
                when (trackId) {
                    resources.getString(R.string.see_more) -> {
                        binding.relatedProductsRecyclerView.visibility = View.VISIBLE
                        binding.infoTabScrollView.visibility = View.GONE
                    }
                    resources.getString(R.string.informations) -> {
                        binding.relatedProductsRecyclerView.visibility = View.GONE
                        binding.infoTabScrollView.visibility = View.VISIBLE
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    /**
     * Only restyles the amount field. The View parameter matches the signature a layout onClick
     * attribute needs.
     */
    fun changeProductAmount(view: View) {
        binding.amountEditText.background = ContextCompat.getDrawable(this, R.drawable.button_outline)
    }

    fun back(view: View) {
        onBackPressed()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun loadImpulseProducts() {
        // Uses product.id here, while related-item matching and the recommendations request use
        // productId.
        val product = products[binding.viewPager.currentItem]
        val productId = product.id

        val marketId = resolveMarketId()
        // A missing recommendation list is sent as an empty id array, not left out.
        val primaryProducts =
            primaryRecommendations?.map { it.productId.toInt() }?.toIntArray()
                ?: intArrayOf()

        val secondaryProducts =
            secondaryRecommendations?.map { it.productId.toInt() }?.toIntArray()
                ?: intArrayOf()

        ApiClient.service().getProductDetails(
            productId,
            primaryProducts,
            secondaryProducts,
            marketId
        ) { _, recommendations, error ->
            runOnUiThread(ImpulseRefreshRunnable(error, recommendations, this))
        }
    }

    fun addToCart(view: View) {
        val product = products[binding.viewPager.currentItem]

        // The totals refresh and the promotion check run in CartManager's completion callback,
        // after the add is done.
        CartManager.getInstance().add(
            product,
            this,
            origin
        ) {
            updateTotals()
            applyWholesalePromotion(product)
        }
    }

    fun removeFromCart(view: View) {
        val product = products[binding.viewPager.currentItem]

        // Removal has no callback here, so totals are refreshed right after the call returns.
        CartManager.getInstance().remove(product)
        updateTotals()
    }

    fun openCart(view: View) {
        // While an existing order is being edited, the cart button opens the order-editing
        // checkout instead of the cart.
        startActivity(
            if (CartManager.editingOrder == null) Intent(
                this,
                CartActivity::class.java
            )
            else Intent(
                this,
                OrderEditingCheckoutActivity::class.java
            )
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateTotals() {
        // onResume can run before a market-specific launch has filled products, and this guard
        // keeps the index read from failing then.
        if (products.isNotEmpty()) {
            val product = products[binding.viewPager.currentItem]

            binding.cartButton.text = CurrencyFormatter.format(CartManager.getInstance().total())

            // setText fires the field's TextWatcher again, and the comparison stops that from
            // resetting the cart amount when the values already agree.
            if (product.amountInCartText != binding.amountEditText.text.toString()) {
                binding.amountEditText.setText(product.amountInCartText)
            }

            binding.totalPriceLabel.text = CurrencyFormatter.format(product.totalInCart)
            // Colors the total label with the theme highlight and applies size 16.
            TextSpanUtils.applyStyle(
                binding.totalPriceLabel,
                AppTheme.highlightColor(),
                16
            )

            // The related grid is redrawn so it shows current cart amounts.
            binding.relatedProductsRecyclerView.adapter?.notifyDataSetChanged()
            updateWholesaleText()
        }
    }

    fun setupDragListener() {
        // Items dragged onto the cart button are handled by DragDropHandler with this activity.
        binding.cartButton.setOnDragListener(
            DragDropHandler(
                this
            )
        )
    }

    fun updateWholesaleText() {
        with(products[binding.viewPager.currentItem]) {
            // Shown only for a product with a pack size above 1, a promotionId and a positive
            // amount in cart. When wholesalePackAmount is null it counts as 1, which hides the
            // line.
            if (
                (wholesalePackAmount ?: 1) > 1 &&
                promotionId != null &&
                amountInCart > 0
            ) {
                // Example with pack 12: amount 30 gives 2 boxes and 6 units; amount 24 gives 2
                // boxes and 0 units, so the boxes-only text; amount 5 gives 0 boxes, and units is
                // the whole 5, so the units-only text.
                val boxes = amountInCart / (wholesalePackAmount ?: 1)
                val units = if (boxes > 0) amountInCart % (wholesalePackAmount
                    ?: 1) else amountInCart

                when {
                    boxes > 0 && units > 0 -> {
                        binding.wholesaleAmountTextView.text =
                            getString(R.string.boxes_and_units_amount, boxes, units)
                        TextSpanUtils.highlightWords(
                            binding.wholesaleAmountTextView,
                            arrayOf(boxes.toString(), units.toString()).asList()
                        )
                    }
                    boxes > 0 && units == 0 -> {
                        binding.wholesaleAmountTextView.text = getString(R.string.boxes_amount, boxes)
                        TextSpanUtils.highlightWords(
                            binding.wholesaleAmountTextView, arrayOf(
                                boxes.toString()
                            ).asList()
                        )
                    }
                    else -> {
                        binding.wholesaleAmountTextView.text = getString(R.string.units_amount, units)
                        TextSpanUtils.highlightWords(
                            binding.wholesaleAmountTextView, arrayOf(
                                units.toString()
                            ).asList()
                        )
                    }
                }

                binding.wholesaleAmountTextView.visibility = View.VISIBLE
            } else {
                binding.wholesaleAmountTextView.visibility = View.GONE
            }
        }
    }

    fun showMenu(view: View) {
        val popupMenu = PopupMenu(this, view)

        // Two items are added in code with their ids set to their string resource ids, ordered
        // NONE and NONE + 1. The product_detail menu resource is then inflated into the same menu,
        // and all clicks go to ProductMenuClickListener.
        popupMenu.menu.add(
            R.id.group_delete,
            R.string.addLista,
            Menu.NONE,
            R.string.addLista
        )
        popupMenu.menu.add(
            R.id.group_delete,
            R.string.addPref,
            Menu.NONE + 1,
            R.string.addPref
        )

        val inflater: MenuInflater = popupMenu.menuInflater
        popupMenu.setOnMenuItemClickListener(ProductMenuClickListener(this))
        inflater.inflate(R.menu.product_detail, popupMenu.menu)
        popupMenu.show()
    }

    /**
     * Called from BaseActivity once a phone number has been entered; the saved lists are then
     * loaded for that number.
     */
    override fun onPhoneNumberEntered(phoneNumber: String) {
        showListsDialog()
    }

    fun showListsDialog() {
        // The number comes from the "TELEFONE1" preference, and the lists are requested for the
        // market chosen by resolveMarketId.
        val number = AppContext.preferences().getString("TELEFONE1").toPhoneNumber()
        ApiClient.service().getProductLists(
            resolveMarketId(),
            number
        ) { lists, error ->
            if (error == null) {
                // On success the list names appear as single-choice rows, with ListClickListener
                // getting the full lists, plus buttons to create a list or cancel.
                AlertDialog.Builder(
                    this,
                    R.style.AppCompatAlertDialogStyle
                )
                    .setTitle(R.string.listas)
                    .setAdapter(
                        ArrayAdapter(
                            this,
                            android.R.layout.select_dialog_singlechoice,
                            lists.map { it.name }),
                        ListClickListener(lists, this)
                    )
                    .setPositiveButton(
                        R.string.create_list,
                        CreateListClickListener(this, 0)
                    )
                    .setNegativeButton(R.string.cancelar, CancelListsDialogListener)
                    .show()
            } else {
                // Any earlier toast held in ToastHolder is cancelled and replaced, so error
                // messages do not stack up.
                ToastHolder.toast?.cancel()
                ToastHolder.toast = null
                ToastHolder.toast = Toast.makeText(
                    this,
                    "Ocorreram erros ao carregar suas listas.",
                    Toast.LENGTH_LONG
                )
                ToastHolder.toast?.show()
            }
        }
    }
}
