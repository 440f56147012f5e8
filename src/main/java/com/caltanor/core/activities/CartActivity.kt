/*
 * Shows the cart from CartManager and keeps it in step with the market. onResume redraws the lines
 * and the summary and, for a non-empty cart, runs checkCart. Problems the server reports are
 * written back into CartManager and shown, while a clean check runs the caller's follow-up.
 * checkout chains checkCart, an optional recommendations request gated by a preference flag, and
 * the start of ScheduleActivity or InformationActivity. The inner adapter's buttons change
 * CartManager and redraw both the lines and the summary.
 */
package com.caltanor.core.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiClient
import app.callbacks.CartSyncCallback
import app.callbacks.DialogClickHandler
import app.cart.CartManager
import app.crm.CartProblemMessages
import app.crm.ToastHolder
import app.impulse.ImpulseLoader
import app.impulse.ImpulseParams
import app.impulse.PreferencesStore
import app.impulse.SessionState
import app.loading.LoadingDialogHolder
import base.BaseActivity
import caltanor.fgl.com.mercantildahora.R
import com.caltanor.core.model.CartCheckingProblem
import com.caltanor.core.products.model.Product
import com.caltanor.core.singletons.CurrentOrder
import common.AppConfigManager
import core.AppContext
import databinding.ActivityCartBinding
import databinding.CartLineBinding
import dialogs.LoadingDialog
import format.CurrencyFormatter
import network.RequestExecutor
import network.RequestFactory
import com.caltanor.core.model.impulse.ImpulseRecommendation
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.json.FuelJson
import com.github.kittinunf.result.Result

/**
 * The reply shape CartSyncCallback is cast to before ImpulseLoader wraps it: two recommendation
 * lists, a list of strings and an error.
 */
private typealias RecommendationsResult =
    (List<ImpulseRecommendation>?, List<ImpulseRecommendation>?, List<String>?, String?) -> Unit

/**
 * The cart: its lines with their amounts, the summary, the check of the cart with the market,
 * "save as list", and the way to checkout (recommended products first, once per products visit).
 */
class CartActivity : BaseActivity() {
    companion object {
        const val REQUEST_CODE = 7

        /**
         * Preference key: once it is true, checkout skips the recommendations request.
         */
        const val SHOWED_RECOMMENDATIONS = "SHOWED_RECOMMENDED_CART_PRODUCTS"
    }

    /**
     * Read for TELEFONE1 when saving a list, and for the SHOWED_RECOMMENDATIONS flag at checkout.
     */
    @JvmField
    var preferences: PreferencesStore = AppContext.getPreferences()

    lateinit var binding: ActivityCartBinding
    private val adapter = CartLinesAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCartBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.cartRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.cartRecyclerView.adapter = adapter
        // A list is saved under the customer's phone: the prompt asks for it first when none is stored.
        binding.saveListButton.setOnClickListener {
            val phone = preferences.getString("TELEFONE1")
            if (phone.isEmpty()) askPhone() else onPhoneNumberEntered(phone)
        }
        binding.continueButton.setOnClickListener { checkout() }
    }

    override fun onPhoneNumberEntered(phone: String) {
        // DialogClickHandler is invoked directly, with a null dialog and which set to 0, as its
        // button would call it.
        DialogClickHandler(this).onClick(null, 0)
    }

    override fun onResume() {
        super.onResume()
        refreshCartItems()
        refreshCartSummary()
        // Each return to the screen re-checks a non-empty cart. onChecked is null, so a clean
        // result does nothing further.
        if (CartManager.getInstance().items.isNotEmpty()) checkCart(null)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshCartItems() {
        // Takes a fresh snapshot of the sorted (product, amount) pairs. A full redraw follows
        // because lines can change in count and order.
        adapter.lines = CartManager.getInstance().getSortedItems()
        adapter.notifyDataSetChanged()
        binding.emptyCartText.visibility = if (adapter.lines.isEmpty()) View.VISIBLE else View.GONE
    }

    fun refreshCartSummary() {
        val cart = CartManager.getInstance()
        val total = CurrencyFormatter.format(cart.getTotal())
        binding.totalText.text = total
        binding.totalText.contentDescription = getString(R.string.acessibilidadeCarrinhoTotal, total)
        // Counts units, not lines: lines of 3 and 2 give 5.
        binding.itemsCountText.text = getString(R.string.cart_items_count, cart.items.values.sumOf { it.second })
        // Both buttons are disabled on an empty cart, so checkout and list saving never start
        // without items.
        binding.continueButton.isEnabled = cart.items.isNotEmpty()
        binding.saveListButton.isEnabled = cart.items.isNotEmpty()
    }

    /**
     * With no current market the id is empty, and that empty id is still sent by checkCart.
     */
    private fun marketId(): String = SessionState.getCurrentMarket()?.id ?: ""

    /**
     * Checks the cart with the market. Problems (missing items, too little stock, changed prices)
     * are applied to the cart and shown; [onChecked] runs only for a cart without problems.
     */
    fun checkCart(onChecked: (() -> Unit)?) {
        // The dialog is kept locally as well as in the holder. The reply dismisses this local one,
        // so a newer dialog in the holder is left alone.
        val loading = LoadingDialog(this)
        LoadingDialogHolder.dialog = loading
        loading.setCancelable(false)
        loading.show()
        ApiClient.service.checkCart(marketId()) { problems, error ->
            if (loading.isShowing) loading.dismiss()
            // On a finishing screen the reply is dropped once the dialog closes, and onChecked
            // does not run.
            if (!isFinishing) {
                // An error takes priority. After that, any problem blocks onChecked, so checkout
                // proceeds only on an empty problem list.
                when {
                    error != null -> ToastHolder.show(this, getString(R.string.cart_check_error, error), Toast.LENGTH_LONG)
                    !problems.isNullOrEmpty() -> showProblems(problems)
                    else -> onChecked?.invoke()
                }
            }
        }
    }

    private fun showProblems(problems: List<CartCheckingProblem>) {
        val cart = CartManager.getInstance()
        for (problem in problems) {
            // Problems for items no longer in the cart are skipped.
            val line = cart.items[problem.itemId] ?: continue
            // Only price_changed updates the price; any other kind is treated as a stock problem.
            // For example, a line of 5 with availableAmount 2 becomes amount 2 with stock 2.0, and
            // availableAmount 0 or less removes the line.
            when (problem.kind) {
                "price_changed" -> problem.currentPrice?.let { price ->
                    cart.items[problem.itemId] = Pair(line.first.copy(price = price), line.second)
                }
                else -> if (problem.availableAmount > 0) {
                    cart.items[problem.itemId] = Pair(line.first.copy(stock = problem.availableAmount.toDouble()), problem.availableAmount)
                } else {
                    cart.items.remove(problem.itemId)
                    // The same key is removed from origins, so no origin is kept for a removed
                    // item.
                    cart.origins.remove(problem.itemId)
                }
            }
        }
        // Called once, after the loop has made all its edits.
        cart.notifyChanged()
        CartProblemMessages.isProcessing = true
        refreshCartItems()
        refreshCartSummary()
        // The dialog text is built from the full problem list, including problems skipped above
        // for missing items.
        AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
            .setTitle(R.string.cart_problems_title)
            .setMessage(CartProblemMessages.text(problems))
            .setPositiveButton(R.string.info_dialog_ok, null)
            .show()
    }

    /** Checks the cart, offers the recommended products once, then goes on to the order's information. */
    fun checkout() {
        // Everything in this block runs only after a problem-free check.
        checkCart {
            if (preferences.getBoolean(SHOWED_RECOMMENDATIONS)) {
                openInformation()
            } else {
                // The flag is read but never written in this class. The completion passed to the
                // recommendations step opens the next screen.
                loadRecommendations { openInformation() }
            }
        }
    }

    private fun loadRecommendations(onComplete: () -> Unit) {
        val baseUrl = AppConfigManager.getInstance().config?.recommendationsUrl
        // With no recommendations URL in the config, onComplete runs at once, with no request and
        // no loading dialog.
        if (baseUrl.isNullOrEmpty()) {
            onComplete()
            return
        }
        val loading = LoadingDialog(this)
        LoadingDialogHolder.dialog = loading
        loading.show()
        // The query holds name=cart, then one productId entry per cart item under a repeated key,
        // then the shared Impulse parameters. A two-item cart gives name, productId, productId,
        // then the rest.
        val params = mutableListOf<Pair<String, Any?>>(Pair("name", "cart"))
        CartManager.getInstance().getCartItems().forEach { params.add(Pair("productId", it.productId)) }
        params.addAll(ImpulseParams.buildParams())
        val url = "$baseUrl/v0/pages/recommendations"
        // Both casts are unchecked: the parameter types of neither function are verified, so
        // CartSyncCallback and ImpulseLoader must match these shapes.
        @Suppress("UNCHECKED_CAST")
        val handler = ImpulseLoader(CartSyncCallback(this, onComplete) as RecommendationsResult) as
            (Request, Response, Result<FuelJson, FuelError>) -> Unit
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, null, null, params, 1), handler)
    }

    /** A method with no preparation time delivers in a window: it is chosen (ScheduleActivity) before the form. */
    private fun openInformation() {
        // A null preparationTime, or no delivery method at all, leads to ScheduleActivity.
        val scheduled = CurrentOrder.getInstance().deliveryMethod?.preparationTime == null
        startActivity(Intent(this, if (scheduled) ScheduleActivity::class.java else InformationActivity::class.java))
    }

    /** The cart's lines: description, unit price, amount with − and +, line total. */
    inner class CartLinesAdapter : RecyclerView.Adapter<CartLinesAdapter.LineHolder>() {
        /**
         * Replaced as a whole by refreshCartItems before each full redraw.
         */
        var lines: List<Pair<Product, Int>> = emptyList()

        inner class LineHolder(val line: CartLineBinding) : RecyclerView.ViewHolder(line.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            LineHolder(CartLineBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = lines.size

        override fun onBindViewHolder(holder: LineHolder, position: Int) {
            val (product, amount) = lines[position]
            holder.line.lineDescription.text = product.description
            holder.line.linePrice.text = CurrencyFormatter.format(product.price)
            holder.line.lineAmount.text = amount.toString()
            // The line total is unit price times amount: 4.50 × 3 gives 13.50 before formatting.
            holder.line.lineTotal.text = CurrencyFormatter.format(product.price * amount)
            holder.line.lineAddButton.setOnClickListener {
                // Adding redraws from the callback passed to CartManager, whereas removing redraws
                // right after the call.
                CartManager.getInstance().add(product, this@CartActivity, null) { changed() }
            }
            holder.line.lineRemoveButton.setOnClickListener {
                CartManager.getInstance().remove(product)
                changed()
            }
        }

        private fun changed() {
            // Redraws both the lines and the summary, since one change can remove a line and
            // always alters the totals.
            refreshCartItems()
            refreshCartSummary()
        }
    }
}
