/*
 * Runs the last checkout step. It reports payment-info analytics, starts anti-fraud collection and
 * loads payment types, friend-campaign info and coupons. It then lets the customer choose online
 * or on-delivery payment and apply a coupon or friend credit before submitting. Order state lives
 * in the CurrentOrder instance: applyCoupon, CreditInputCallback and onActivityResult write to it,
 * and updateTotals reads it to compute totalPrice and refresh the labels. finishOrder checks
 * forbidden categories and a positive total, asks the server whether the customer may order, then
 * hands off to PrepareOrderCallback, while orderInProgress blocks a second submission. Payment
 * types chosen in PaymentTypesActivity come back through onActivityResult under requestCode.
 */
package com.caltanor.core.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import antifraud.AntiFraudManager
import app.core.AppUtils as AccessibilityHelper
import core.AppContext
import base.BaseActivity
import com.bumptech.glide.Glide
import com.caltanor.core.model.Coupon
import com.caltanor.core.model.DiscountManager
import com.caltanor.core.model.FriendCampaignInfo
import com.caltanor.core.model.Market
import com.caltanor.core.model.PaymentType
import com.caltanor.core.model.UserProfile
import com.caltanor.core.singletons.ClientAddresss
import com.caltanor.core.singletons.CurrentOrder
import app.callbacks.DialogButtonColorizer as DialogShowListener
import app.impulse.TextInputClickListener as InputDialogClickListener
import app.impulse.SessionState as MarketCache
import app.impulse.PreferencesStore
import databinding.OrderFinalizationBinding
import dialogs.LoadingDialog
import format.toCurrency
import app.callbacks.ActivityLauncher
import helpers.CouponsCallback
import helpers.CustomerCheckCallback
import helpers.FriendCampaignCallback
import helpers.PaymentTypesCallback
import com.google.gson.GsonBuilder
import app.loading.LoadingDialogHolder
import caltanor.fgl.com.mercantildahora.R
import app.api.ApiClient
import app.api.checkCustomer
import org.json.JSONArray
import app.cart.CartManager
import app.cart.Client
import extensions.toPhoneNumber as sanitize
import app.crm.AnalyticsTracker.INSTANCE as AnalyticsTracker
import app.crm.ToastHolder
import java.util.UUID

/**
 * Each access calls CurrentOrder.getInstance() again instead of keeping the result in a field, so
 * every method and callback here goes through the same accessor.
 */
private val currentOrder: CurrentOrder
    get() = CurrentOrder.getInstance()

// Replaces any toast still on screen with a new long one.
private fun showToast(context: Context, message: String?) {
    // Cancelling the toast held in ToastHolder before showing a new one means a new message
    // replaces the one on screen instead of waiting behind a long toast.
    ToastHolder.toast?.cancel()
    ToastHolder.toast = null
    val toast = Toast.makeText(context, message, Toast.LENGTH_LONG)
    ToastHolder.toast = toast
    toast?.show()
}

class OrderFinalizationActivity : BaseActivity() {

    /**
     * Assigned in onCreate. Every other method reaches views through it, so none of them may run
     * before onCreate has bound the layout.
     */
    lateinit var binding: OrderFinalizationBinding
    /**
     * Shared by both payment-type pickers. Inside onActivityResult the parameter of the same name
     * shadows it, which is why that method reads this.requestCode.
     */
    val requestCode = 1
    /**
     * Holds the result of the last successful validateDiscount call and is cleared on an error.
     * When no friend credit is applied, updateTotals takes the coupon discount from its total, or
     * 0.0 when it is null.
     */
    var discountManager: DiscountManager? = null
    var orderInProgress = false
    var antiFraudManager: AntiFraudManager? = null
    /**
     * Replaced with a new random id on every onResume while the manager exists. finishOrder copies
     * the latest value onto the order just before prepareOrder.
     */
    var antiFraudSessionId: String? = null
    val preferences: PreferencesStore = AppContext.getPreferences()
    /**
     * Only its emptiness and size are read here, by updateTotals when it builds the coupon row.
     */
    val coupons = mutableListOf<Coupon>()
    var friendCampaignInfo: FriendCampaignInfo? = null
    /**
     * Nothing in this file assigns it. While it stays null, every onResume resets parcels and the
     * coupon and repeats the three requests, and openPaymentTypeSelection offers an empty list.
     */
    var paymentTypes: List<PaymentType>? = null
    /**
     * The last type picked in each group. selectedPaymentType returns one of these two depending
     * on which radio button is checked.
     */
    var onDeliveryPaymentType: PaymentType? = null
    var onlinePaymentType: PaymentType? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no cached or stored market, the analytics events carry an empty market name.
        val marketName = loadCurrentMarket()?.name ?: ""
        val facebookParams = mapOf("fb_success" to 1, "Mercado" to marketName)
        val params = mapOf("Mercado" to marketName)
        AnalyticsTracker.logFirebaseEvent("add_payment_info", params)
        AnalyticsTracker.logAppsFlyerEvent(this, "af_add_payment_info", params)
        AnalyticsTracker.logFacebookEvent(this, "fb_mobile_complete_registration", null, facebookParams)
        val view = layoutInflater.inflate(R.layout.order_finalization_activity, null, false)
        binding = OrderFinalizationBinding.bind(view)
        setContentView(binding.root)

        // The order starts this screen with no payment type, and its app-generated token is
        // renewed on each creation.
        currentOrder.paymentType = null
        currentOrder.updateAppGeneratedToken()

        val market = loadCurrentMarket()
        if (market != null) {
            // Collection is set up only when the market has an anti-fraud app code. If start
            // throws, the manager stays assigned, so onResume still calls collect.
            market.antiFraudAppCode?.let { antiFraudAppCode ->
                antiFraudManager = AntiFraudManager.getInstance(antiFraudAppCode, this)
                try {
                    antiFraudManager?.start()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val _intent: Intent = intent
        val context: Context = applicationContext
        val _action = _intent.action
        val _data = _intent.data

        // A VIEW intent with data that arrives while this screen is open restarts the app at
        // SplashActivity in a new task, with the old task cleared.
        if (Intent.ACTION_VIEW == _action && _data != null) {
            ActivityLauncher.start(context, SplashActivity::class.java, Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
    }

    override fun onResume() {
        super.onResume()
        if (antiFraudManager != null) {
            // Each return to the screen collects under its own id, so finishOrder sends the id
            // from the most recent resume.
            antiFraudSessionId = UUID.randomUUID().toString()
            try {
                antiFraudManager?.collect(antiFraudSessionId!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (paymentTypes == null) {
            currentOrder.numberOfParcels = 1
            // applyCoupon(null) clears any code and sends an asynchronous validation. The
            // updateTotals that follows draws with whatever discountManager holds until that
            // response arrives.
            applyCoupon(null)
            updateTotals()

            val deliveryMethod = currentOrder.deliveryMethod

            val currentMarket = loadCurrentMarket()

            if (currentMarket != null) {
                // The payment-type request is skipped without a market, and a market with no id is
                // sent as "0".
                ApiClient.di().getPaymentTypes(deliveryMethod?.id, currentMarket.id ?: "0", PaymentTypesCallback(this))
            }

            // Unlike payment types, the friend-campaign and coupon requests are sent even without
            // a market, using an empty market id.
            val marketId = loadCurrentMarket()?.id ?: ""
            val userId = UserProfile.current().document

            ApiClient.di().getFriendCampaignInfo(marketId, userId, FriendCampaignCallback(this))

            val marketId2 = loadCurrentMarket()?.id ?: ""
            val phoneNumber = Client.getInstance().phoneNumber ?: ""
            // The coupon request also carries the current cart total.
            val xx = CartManager.getInstance().cartTotal()

            ApiClient.di().getCoupons(marketId2, phoneNumber, xx, CouponsCallback(this))
        }
    }

    override fun onStop() {
        super.onStop()
        // Only the data collector is disabled. The manager is kept, and the next onResume calls
        // collect again under a new session id.
        antiFraudManager?.dataCollector?.enabled = false
    }

    /**
     * Validates couponCode, or no code when it is null, against the cart total and the
     * neighborhood. The fee sent is the service-plus-delivery sum or the delivery tax alone,
     * depending on the market flag. The response decides whether the code is stored as a friend
     * code or as a coupon.
     */
    fun applyCoupon(couponCode: String?) {
        // All code and friend-campaign fields are cleared before the request, so an error response
        // leaves the order with no coupon, friend code or discount applied.
        currentOrder.couponCode = null
        currentOrder.friendCampaignId = null
        currentOrder.friendCode = null
        currentOrder.friendCampaignDiscount = 0.0
        val currentMarket = loadCurrentMarket()

        if (currentMarket != null) {
            // The loading dialog is not cancelable, so the screen waits until the callback calls
            // hideLoadingDialog. Without a market no request is sent, and the fields above stay
            // cleared.
            showLoadingDialog()
            val client = Client.getInstance()
            ApiClient.di().validateDiscount(
                currentMarket.id ?: "0",
                client.phoneNumber?.replace("+55", "") ?: "",
                couponCode,
                client.email?.sanitize() ?: "",
                ClientAddresss.getInstance().neighborhoodId,
                CartManager.getInstance().cartTotal(),
                if (currentMarket.shouldSumServiceWithDeliveryTax) currentOrder.servicePlusDeliveryTaxes
                else currentOrder.deliveryTax,
                currentOrder.deliveryMethod?.isDrivethru ?: false
            ) { discountManager, errorMessage ->
                hideLoadingDialog()
                if (errorMessage == null) {
                    this.discountManager = discountManager
                    // Only the first discount decides the type. For a friend discount the code
                    // goes to friendCode with the campaign id, and the discount total is stored as
                    // the friend credit, so updateTotals uses it as the discount.
                    if (discountManager?.discounts?.firstOrNull()?.isFriendDiscount == true) {
                        currentOrder.friendCode = couponCode
                        currentOrder.friendCampaignId = friendCampaignInfo?.id
                        currentOrder.friendCampaignDiscount = this.discountManager?.total ?: 0.0
                    } else {
                        currentOrder.couponCode = couponCode
                    }
                    // totalDiscounts receives the validated total in both cases, with 0.0 when the
                    // manager has no total.
                    currentOrder.totalDiscounts = this.discountManager?.total ?: 0.0
                    updateTotals()
                } else {
                    Log.e("Discount Manager", errorMessage)
                    showToast(applicationContext, errorMessage)
                    // On an error the held result is dropped, so updateTotals finds no coupon
                    // discount and the total returns to the undiscounted sum.
                    this.discountManager = null
                    currentOrder.totalDiscounts = 0.0
                    updateTotals()
                }
            }
        }
    }

    // Returns the cached market, reading it from the preferences when it is not cached yet.
    private fun loadCurrentMarket(): Market? {
        var currentMarket: Market? = MarketCache.currentMarket
        if (currentMarket == null) {
            currentMarket = try {
                val prefs = AppContext.getPreferences()
                // An empty stored value returns null without touching the cache. A parse failure
                // clears the cache and returns null, so the next call reads the preferences again.
                if (prefs.getString("CURRENT_MARKET_V7").isEmpty()) return null
                val _currentMarket = prefs.getString("CURRENT_MARKET_V7")
                GsonBuilder().create().fromJson(_currentMarket, Market::class.java).also {
                    MarketCache.currentMarket = it
                }
            } catch (e: Exception) {
                MarketCache.currentMarket = null
                null
            }
        }
        return currentMarket
    }

    private fun showLoadingDialog() {
        // A dialog still showing for an earlier request is closed before the holder forgets it.
        hideLoadingDialog()
        val dialog = LoadingDialog(this, null, 2)
        LoadingDialogHolder.dialog = dialog
        dialog.setCancelable(false)
        // When the activity is finishing, the dialog is stored but never shown, so a later
        // hideLoadingDialog finds it not showing and does nothing.
        if (!isFinishing) {
            LoadingDialogHolder.dialog?.show()
        }
    }

    /**
     * Only dismisses. The holder keeps its reference until showLoadingDialog replaces it.
     */
    private fun hideLoadingDialog() {
        val dialog = LoadingDialogHolder.dialog
        if (dialog != null && dialog.isShowing) {
            LoadingDialogHolder.dialog?.dismiss()
        }
    }

    /**
     * Recomputes the order total and refreshes the fee, discount, coupon and credit labels.
     * Without a market it does nothing, and totalPrice keeps its previous value.
     */
    fun updateTotals() {
        val market = loadCurrentMarket()

        market?.let {
            val deliveryFee = currentOrder.deliveryTax
            val serviceFee = currentOrder.serviceTax ?: 0.0
            val products = CartManager.getInstance().cartTotal()
            val usedCredit = currentOrder.friendCampaignDiscount
            var discount = usedCredit
            // The customer's available friend credit. It decides whether the campaign row is
            // visible but does not enter the total.
            val credits = friendCampaignInfo?.credit ?: 0.0

            // Without friend campaign credit, the discount comes from the validated coupon.
            if (!(usedCredit > 0.0)) {
                discount = discountManager?.total ?: 0.0
            }

            val customBagsValue = currentOrder.customBag?.customBagsValue ?: 0.0
            val customBagName = currentOrder.customBag?.name ?: ""
            // For example, service 2.00, products 50.00, delivery 5.00, bags 1.00 and discount
            // 10.00 give 48.00. The result can be zero or below, which finishOrder refuses.
            val totalPrice = serviceFee + products + deliveryFee + customBagsValue - discount

            currentOrder.totalPrice = totalPrice

            if (customBagsValue > 0) {
                binding.customBagsValueTextView.text = "$customBagName: ${currentOrder.customBag?.customBagsValue?.toCurrency()} "
            } else {
                binding.customBagsValueTextView.visibility = View.GONE
            }

            // Three fee layouts: a combined service-plus-delivery line when the market sums them,
            // a service line alone for drive-thru with no delivery tax, or separate service and
            // delivery lines.
            if (it.shouldSumServiceWithDeliveryTax) {
                binding.deliveryTaxTextView.visibility = View.GONE
                binding.serviceTaxTextView.text = "${currentOrder.deliveryTaxLabel}: ${currentOrder.servicePlusDeliveryTaxes.toCurrency()}"
            } else if (currentOrder.deliveryMethod?.isDrivethru == true && currentOrder.deliveryTax == 0.0) {
                binding.deliveryTaxTextView.visibility = View.GONE
                binding.serviceTaxTextView.text = "${getString(R.string.service_fee)}: ${currentOrder.serviceTax?.toCurrency()}"
            } else {
                binding.serviceTaxTextView.text = "${getString(R.string.service_fee)}: ${currentOrder.serviceTax?.toCurrency()}"
                binding.deliveryTaxTextView.text = "${currentOrder.deliveryTaxLabel}: ${currentOrder.deliveryTax.toCurrency()}"
            }

            binding.cartTotalTextView.text = "Valor do carrinho: ${products.toCurrency()}"

            // The credit line appears only for credit entered through the credit dialog, which
            // leaves friendCode null. A friend code validated by applyCoupon is shown on the
            // discount line under the first discount's title, or "Desconto" when there is no
            // title.
            if (usedCredit > 0.0 && currentOrder.friendCode == null) {
                binding.friendCampaignCreditTextView.visibility = View.VISIBLE
                binding.friendCampaignCreditTextView.text = "Crédito utilizado: - ${discount.toCurrency()}"
                binding.discountTextView.visibility = View.GONE
            } else {
                if (discount > 0.0) {
                    binding.friendCampaignCreditTextView.visibility = View.GONE
                    binding.discountTextView.visibility = View.VISIBLE
                    binding.discountTextView.text = "${discountManager?.discounts?.firstOrNull()?.title ?: "Desconto"}: - ${discount.toCurrency()}"
                } else {
                    binding.discountTextView.visibility = View.GONE
                }
            }

            binding.orderTotalTextView.text = "Total: ${totalPrice.toCurrency()}"

            // The applied code is shown in upper case only when coupons were loaded. With an empty
            // coupon list the row keeps offering to add a coupon even if a code is applied.
            if (coupons.isNotEmpty() && currentOrder.couponCode == null) {
                binding.couponsDescriptionTextView.text = "Adicionar cupom"
                binding.couponsHintTextView.text = "${coupons.size} cupom(s) disponível(eis)"
            } else if (coupons.isNotEmpty()) {
                binding.couponsDescriptionTextView.text = currentOrder.couponCode?.uppercase() ?: currentOrder.friendCode?.uppercase()
                binding.couponsHintTextView.text = "Toque para alterar"
            } else {
                binding.couponsDescriptionTextView.text = "Adicionar cupom"
                binding.couponsHintTextView.text = ""
            }

            if (credits > 0.0) {
                binding.friendCampaignLinearLayout.visibility = View.VISIBLE
                binding.friendCampaignCreditInfoTextView.text = "${credits.toCurrency()} disponível"
            } else {
                binding.friendCampaignLinearLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Does nothing until friend-campaign info is present. Otherwise it opens a numeric input,
     * prefilled with the per-order credit limit, whose value goes to CreditInputCallback.
     */
    fun applyFriendCampaignCredit(view: View) {
        friendCampaignInfo?.let {
            val title = getString(R.string.inserirCreditoCodigoAmigo, it.title)
            val description = getString(R.string.friend_campaign_credits_description, it.showCredit(), it.creditLimitPerOrder.toCurrency())
            val buttonPositive = getString(R.string.aplicar)
            val inputValue = friendCampaignInfo?.creditLimitPerOrder.toString()
            val callback = CreditInputCallback(it, this)

            if (!isFinishing) {
                val builder = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                val dialogView = LayoutInflater.from(this).inflate(R.layout.alert_edit_number, null)
                builder.setView(dialogView)
                val editText = dialogView.findViewById<EditText>(R.id.editNumberView)
                if (inputValue.isNotEmpty()) {
                    editText.setText(inputValue)
                }
                builder.setTitle(title)
                builder.setMessage(description)
                builder.setPositiveButton(buttonPositive, InputDialogClickListener(editText, callback, 1))
                builder.setNegativeButton(R.string.cancelar, null)
                val dialog = builder.create()
                dialog.setOnShowListener(DialogShowListener(this, dialog, 1))
                dialog.show()
                try {
                    // Speaking the description is best effort, and an exception is only printed.
                    AccessibilityHelper.speak(this, description)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Applies the typed amount as friend credit directly, with no server validation, and drops any
     * coupon code. discountManager keeps its last result, but updateTotals ignores it while the
     * credit is above zero.
     */
    private class CreditInputCallback(info: FriendCampaignInfo, activity: OrderFinalizationActivity) : (String?) -> Unit {
        private val info: FriendCampaignInfo
        private val activity: OrderFinalizationActivity

        init {
            this.info = info
            this.activity = activity
        }

        override fun invoke(value: String?) {
            // Blank or non-numeric input becomes 0.0, which sets the credit to zero.
            val creditValue = value?.trim()?.toString()?.toDoubleOrNull() ?: 0.0
            // The amount is capped at the per-order limit and at the credit the customer has. For
            // example, limit 20.00 and input 35.00 apply 20.00 and show the limit toast.
            val credits = minOf(creditValue, info.creditLimitPerOrder, info.credit ?: 0.0)
            currentOrder.friendCampaignDiscount = credits
            currentOrder.friendCampaignId = info.id
            currentOrder.totalDiscounts = credits
            currentOrder.couponCode = null

            // The toast compares the raw input with the limit only. With limit 20.00, credit 15.00
            // and input 18.00, the order gets 15.00 and no toast appears.
            if (creditValue > info.creditLimitPerOrder) {
                showToast(activity, activity.getString(R.string.max_purchase_value, (info.creditLimitPerOrder).toCurrency()))
            }

            activity.updateTotals()
        }
    }

    fun changeOnDeliveryPaymentType(view: View) {
        openPaymentTypeSelection(false)
    }

    fun changeOnlinePaymentType(view: View) {
        openPaymentTypeSelection(true)
    }

    /**
     * Stops at a dialog when the selected type forbids a category that is in the cart. Otherwise
     * it requires a positive total and then runs the server customer check before preparing the
     * order.
     */
    fun finishOrder(view: View?) {
        val selectedPaymentType = selectedPaymentType()
        val restrictedCategories = selectedPaymentType?.forbiddenCategories ?: emptyList()

        val busketProducts = CartManager.getInstance().products()
        // Keeps each forbidden category whose id matches some cart product's categoryId. With
        // forbidden A and B and products in B and C, only B remains. With no type selected the
        // list is empty, and the missing type is reported after the customer check.
        val restrictedCategoriesWithProducts = restrictedCategories.filter { busketProducts.map { it.categoryId }.contains(it.id) }

        if (restrictedCategoriesWithProducts.isNotEmpty()) {
            val errorMessage = "Você não pode pagar usando ${selectedPaymentType()?.displayName ?: ""} para as seguintes categorias:" +
                    "${restrictedCategoriesWithProducts.map { it.name }.joinToString(", ")}."

            if (!isFinishing) {
                val builder = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                builder.setTitle("Forma de pagamento inválida")
                builder.setMessage(errorMessage)
                builder.setPositiveButton(R.string.ok, null)
                builder.create().show()
                try {
                    AccessibilityHelper.speak(this, errorMessage)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        if (restrictedCategoriesWithProducts.isEmpty()) {
            val currentMarket = loadCurrentMarket()
            // A zero or negative total is refused with a toast before any request, and
            // orderInProgress is left untouched.
            if (currentOrder.totalPrice <= 0.0) {
                showToast(applicationContext, applicationContext.getString(R.string.pedidoNegativo))
                return
            }

            // Guards against submitting twice while the customer check is pending. The flag is
            // reset here when the customer is refused or no payment type is chosen.
            if (!orderInProgress) {
                orderInProgress = true
                // The push id from the preferences is saved on the client before the customer
                // check runs.
                Client.getInstance().apply {
                    pushId = this@OrderFinalizationActivity.preferences.getString("PUSH_USER_ID_KEY")
                    save()
                }

                // Runs with the check's answer. True continues to order preparation, and false
                // shows the store's phone number and releases the flag.
                val onCustomerChecked: (Boolean) -> Unit = { canOrder ->
                    if (canOrder) {
                        val paymentType = selectedPaymentType()
                        if (paymentType != null) {
                            currentOrder.paymentType = paymentType
                            // A type without installments forces one parcel. Otherwise
                            // numberOfParcels keeps whatever value the order already holds.
                            if (!paymentType.hasInstallments()) {
                                currentOrder.numberOfParcels = 1
                            }
                            val totalPrice = currentOrder.totalPrice
                            val marketName = loadCurrentMarket()?.name ?: ""
                            val cart = CartManager.getInstance()
                            // The same cart goes to three analytics services under their own
                            // parameter names. Item lists are sent as JSON array strings built
                            // from each entry's product (first) and quantity (second).
                            val facebookParams = mapOf(
                                "Mercado" to marketName,
                                "fb_num_items" to cart.itemCount(),
                                "fb_currency" to "BRL",
                                "fb_content" to JSONArray(cart.items.map { entry ->
                                    mapOf("id" to entry.value.first.id, "quantity" to entry.value.second)
                                }).toString()
                            )
                            val appsFlyerParams = mapOf(
                                "Mercado" to marketName,
                                "af_currency" to "BRL",
                                "af_content_id" to cart.contentIds(),
                                "af_price" to JSONArray(cart.items.map { entry -> entry.value.first.totalInCart }).toString(),
                                "af_quantity" to JSONArray(cart.items.map { entry -> entry.value.second }).toString()
                            )
                            val firebaseParams = mapOf(
                                "Mercado" to marketName,
                                "currency" to "BRL",
                                "items" to cart.contentIds(),
                                "price" to totalPrice,
                                "quantity" to cart.itemCount()
                            )
                            AnalyticsTracker.logFacebookEvent(this, "fb_mobile_initiated_checkout", totalPrice, facebookParams)
                            AnalyticsTracker.logFirebaseEvent("begin_checkout", firebaseParams)
                            AnalyticsTracker.logAppsFlyerEvent(this, "af_initiated_checkout", appsFlyerParams)
                            showLoadingDialog()
                            // orderInProgress stays true on this path. Within this file, only a
                            // cancelled online payment result clears it afterwards.
                            currentOrder.antifraudSessionId = antiFraudSessionId
                            ApiClient.di().prepareOrder(currentMarket?.id ?: "", PrepareOrderCallback(this, paymentType))
                        } else {
                            showToast(applicationContext, "Por favor, escolha uma forma de pagamento.")
                            orderInProgress = false
                        }
                    } else {
                        val message = "Olá, seu pedido não pôde ser atendido pela nossa loja. Ligue para " +
                                "${loadCurrentMarket()?.phoneNumber} para mais informações."
                        if (!isFinishing) {
                            val builder = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                            builder.setTitle("Atenção!")
                            builder.setMessage(message)
                            builder.setPositiveButton(R.string.ok, null)
                            builder.create().show()
                            try {
                                AccessibilityHelper.speak(this, message)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        orderInProgress = false
                    }
                }

                // The profile telephone, passed through sanitize, identifies the customer, and the
                // answer reaches onCustomerChecked through CustomerCheckCallback.
                ApiClient.di().checkCustomer(
                    UserProfile.current().telephone.sanitize(),
                    callback = CustomerCheckCallback(onCustomerChecked)
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A filled-in online payment form lets the order be placed; without it the order waits.
        if (requestCode == OnlinePaymentActivity.REQUEST_CODE) {
            val paymentType = selectedPaymentType()
            if (resultCode == RESULT_OK && paymentType != null) {
                showLoadingDialog()
                // A PrepareOrderCallback is built here only to call createOrder with the selected
                // type, behind a new loading dialog.
                PrepareOrderCallback(this, paymentType).createOrder()
            } else {
                orderInProgress = false
            }
        }

        if (this.requestCode == requestCode) {
            // A picker result without data changes nothing.
            if (data == null) return

            val paymentType = data.extras?.get("payment_type") as PaymentType
            // Parcels default to 1 when the extra is absent.
            val parcels = data.extras?.get("parcels") as Int? ?: 1

            // Glide loads the icon into whichever image view the branch returns. The branch also
            // stores the type in its group and shows that group's controls.
            Glide.with(this@OrderFinalizationActivity)
                .load(paymentType.image)
                .into(
                    if (paymentType.isOnlinePayment) {
                        onlinePaymentType = paymentType
                        binding.onlinePaymentTypeImageView.visibility = View.VISIBLE
                        binding.changeOnlinePaymentTypeButton.visibility = View.VISIBLE
                        binding.onlinePaymentTypeDescriptionTextView.visibility = View.VISIBLE
                        // Online types are always labeled as a single installment, whatever
                        // parcels value came back.
                        binding.onlinePaymentTypeDescriptionTextView.text = "${paymentType.displayName} - 1X"
                        binding.onlinePaymentTypeImageView
                    } else {
                        onDeliveryPaymentType = paymentType
                        binding.onDeliveryPaymentTypeImageView.visibility = View.VISIBLE
                        binding.changeOnDeliveryPaymentTypeButton.visibility = View.VISIBLE
                        binding.onDeliveryPaymentTypeDescriptionTextView.visibility = View.VISIBLE
                        // Cash shows the change amount already on the order. Any other on-delivery
                        // type resets the change amount to zero and shows the parcel count.
                        if (paymentType.company == "cash") {
                            binding.onDeliveryPaymentTypeDescriptionTextView.text = "${paymentType.displayName} - Troco para ${currentOrder.cash.toCurrency()}"
                        } else {
                            currentOrder.cash = 0.0
                            binding.onDeliveryPaymentTypeDescriptionTextView.text = "${paymentType.displayName} - ${parcels}X"
                        }
                        binding.onDeliveryPaymentTypeImageView
                    }
                )

            // The order takes the type from the radio selection. This can differ from the type
            // just picked when a change button was used while the other group's radio is checked.
            currentOrder.paymentType = selectedPaymentType()
            // When the delivery method has a roundTrip value, the discount is revalidated with no
            // code, which also drops any coupon or friend credit already applied.
            if (currentOrder.deliveryMethod?.roundTrip != null) {
                applyCoupon(null)
            }
        }
    }

    /**
     * The row and its radio button both lead here, and the radios are set by hand so only one is
     * checked. The picker opens only when that group has no type yet.
     */
    fun setDesiredPaymentType(view: View) {
        if (view.id == R.id.online || view.id == R.id.payOnlineRadioButton) {
            binding.payOnDeliveryRadioButton.isChecked = false
            binding.payOnlineRadioButton.isChecked = true
            if (onlinePaymentType == null) {
                openPaymentTypeSelection(true)
            } else {
                currentOrder.paymentType = selectedPaymentType()
                if (currentOrder.deliveryMethod?.roundTrip != null) {
                    applyCoupon(null)
                }
            }
        } else if (view.id == R.id.onDelivery || view.id == R.id.payOnDeliveryRadioButton) {
            binding.payOnDeliveryRadioButton.isChecked = true
            binding.payOnlineRadioButton.isChecked = false
            if (onDeliveryPaymentType == null) {
                openPaymentTypeSelection(false)
            } else {
                currentOrder.paymentType = selectedPaymentType()
                if (currentOrder.deliveryMethod?.roundTrip != null) {
                    applyCoupon(null)
                }
            }
        }
    }

    fun openPaymentTypeSelection(isOnline: Boolean) {
        // Only the requested group is passed, and while paymentTypes is null the picker gets an
        // empty list.
        val paymentTypes = paymentTypes?.filter { it.isOnlinePayment == isOnline } ?: emptyList()
        Intent(this@OrderFinalizationActivity, PaymentTypesActivity::class.java).apply {
            putExtra("payment_types", ArrayList(paymentTypes))
            startActivityForResult(this, requestCode)
        }
    }

    fun showCouponSelection(view: View) {
        val title = getString(R.string.apply_coupon)
        val description = getString(R.string.apply_coupon_message)
        val buttonPositive = getString(R.string.aplicar)
        val buttonNegative = getString(R.string.cancelar)
        // The typed text goes straight to applyCoupon, which clears the current code and friend
        // credit before validating.
        val callback: (String?) -> Unit = { input -> applyCoupon(input) }

        if (!isFinishing) {
            val builder = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
            val dialogView = LayoutInflater.from(this).inflate(R.layout.custom_edit_oneline_cap, null)
            builder.setView(dialogView)
            val editText = dialogView.findViewById<EditText>(R.id.editDialog)
            builder.setTitle(title)
            builder.setMessage(description)
            builder.setPositiveButton(buttonPositive, InputDialogClickListener(editText, callback, 0))
            builder.setNegativeButton(buttonNegative, null)
            val dialog = builder.create()
            dialog.setOnShowListener(DialogShowListener(this, dialog, 0))
            dialog.show()
            try {
                AccessibilityHelper.speak(this, description)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun pagamentoToAgendamento(view: View?) {
        val deliveryMethod = currentOrder.deliveryMethod
        // Scheduling can be reached only when the delivery method has no preparation time.
        // Otherwise the tap does nothing.
        if (deliveryMethod?.preparationTime == null) {
            Intent(this, ScheduleActivity::class.java).apply {
                // CLEAR_TOP returns to an existing instance in the stack and removes the screens
                // above it.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(this)
            }
        }
    }

    fun pagamentoToCarrinho(view: View?) {
        with(Intent(this, CartActivity::class.java)) {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(this)
        }
    }

    fun pagamentoToInformacoes(view: View?) {
        // Going back to the information step only finishes this screen.
        finish()
    }

    fun clickTermosUso(view: View?) {
        // When no app can open the link, the exception is only printed.
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app.example/termos"))
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Decided by the checked radio button, not by the picker used last. With neither checked it
     * returns null, and finishOrder then asks the customer to choose a payment type.
     */
    fun selectedPaymentType(): PaymentType? {
        return when {
            binding.payOnlineRadioButton.isChecked -> onlinePaymentType
            binding.payOnDeliveryRadioButton.isChecked -> onDeliveryPaymentType
            else -> null
        }
    }
}
