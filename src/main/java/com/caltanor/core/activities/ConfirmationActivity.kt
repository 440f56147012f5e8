/*
 * Shows the order confirmation after checkout and reports the purchase, once per new screen.
 * onCreate reads the intent extras (antifraud message, payment URL) and sends analytics, ads and
 * CRM events built from the cart and CurrentOrder. onResume then fills the views from
 * CurrentOrder, stores last-order flags in preferences, may start confetti and a drivethru
 * request, and finally empties the cart. onCreate's events read the cart before that clear.
 * CurrentOrder itself is kept until the screen is destroyed for good.
 */
package com.caltanor.core.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import core.AppContext
import app.callbacks.ActivityLauncher
import drivethru.DrivethruArrivalCallback as DrivethruCallback
import app.cart.CartManager
import app.cart.Client
import app.cart.ProductDescriptionComparator
import com.bumptech.glide.Glide
import com.github.kittinunf.fuel.core.Method
import com.caltanor.core.enums.AntifraudStatus
import com.caltanor.core.model.UserProfile
import com.caltanor.core.model.brand.Module
import com.caltanor.core.products.activities.ProductsActivity
import com.caltanor.core.singletons.CurrentOrder
import app.crm.AnalyticsTracker.INSTANCE as AnalyticsTracker
import app.impulse.ResultIgnorer.INSTANCE as ResponseIgnorer
import databinding.ConfirmationActivityBinding
import display.DimensionUtils
import drivethru.DrivethruServiceProvider
import format.CurrencyFormatter
import app.impulse.ImpulseTracker
import app.impulse.ResultIgnorerPlain.INSTANCE as ResultIgnorerPlain
import app.impulse.SessionState
import caltanor.fgl.com.mercantildahora.R
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size
import org.json.JSONObject
import network.RequestExecutor as RequestDispatcher
import network.RequestFactory
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Locale

class ConfirmationActivity : Activity() {

    lateinit var binding: ConfirmationActivityBinding

    /**
     * Empty means there is no external payment step; onResume uses a non-empty value to pick the
     * payment-specific texts.
     */
    var picPayPaymentURL = ""
    /**
     * Read when the activity object is built, before onCreate runs.
     */
    val preferences = AppContext.getPreferences()
    var underAntifraudAnalysis = false
    var antifraudMessage: String? = null

    /**
     * Leaving this screen ends the order flow: the cart and the client's saved preferences are
     * wiped, and the user returns to the product list with CLEAR_TOP, so screens above an existing
     * ProductsActivity are dropped.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        CartManager.getInstance().clear()
        Client.getInstance().preferences = ""
        Client.getInstance().save()
        val intent = Intent(this, ProductsActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ConfirmationActivityBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // The mere presence of the extra marks the order as under analysis; its value is the text
        // shown in place of the thank-you message.
        val antifraudStatus = if (intent.hasExtra("UNDER_ANTIFRAUD_ANALISIS")) {
            underAntifraudAnalysis = true
            antifraudMessage = intent.getStringExtra("UNDER_ANTIFRAUD_ANALISIS")
            AntifraudStatus.IN_ANALYSIS
        } else {
            AntifraudStatus.APPROVED
        }

        // A screen the framework recreates (a turn) has reported the purchase already.
        if (savedInstanceState == null) AnalyticsTracker.logPurchase(this, antifraudStatus)

        // Ads conversion: the body is JSON, URL-encoded into the single conv query parameter of a
        // GET request, and the response is ignored.
        if (savedInstanceState == null && SessionState.hasModule(Module.ADS)) {
            val userProfile = UserProfile.getCurrent()

            // Each cart entry is a pair of product and quantity; sorting gives the product list a
            // stable order.
            val products = CartManager.getInstance().items.values
                .asSequence()
                .sortedWith(ProductDescriptionComparator())
                .map {
                    mapOf(
                        "sku" to it.first.productId.toString(),
                        "price" to it.first.price,
                        "qty" to it.second
                    )
                }
                .toList()

            val totalPrice = CurrentOrder.getInstance().totalPrice

            val bodyParameters = mapOf(
                "tid" to "",
                "currency" to "BRL",
                "products" to products,
                "total" to totalPrice
            )

            val conversionJson = JSONObject(bodyParameters).toString()
            val encodedData = URLEncoder.encode(conversionJson, "utf-8")

            val params = listOf(
                Pair("conv", encodedData),
                Pair("cUID", userProfile.id?.toString())
            )

            val apiKey = SessionState.getCurrentBrand()?.adsApiKey ?: ""
            val cUID = userProfile.id?.toString()

            // The user id goes out both as the cUID parameter and, only when it is present, as the
            // X-User-Id header.
            val request = RequestFactory.createRequest(
                "https://api-ads.percycle.com/c.gif",
                Method.GET,
                params
            )
                .header("Content-Type", "application/json")
                .header("X-Api-Key", apiKey)

            if (cUID != null) {
                request.header("X-User-Id", cUID)
            }

            RequestDispatcher.send(request, ResponseIgnorer)
        }

        // CRM transaction event; it runs before onResume clears the cart, so getProducts still
        // returns the purchased items.
        if (savedInstanceState == null && SessionState.hasModule(Module.CRM)) {
            val currentOrder = CurrentOrder.getInstance()
            val orderNumber = currentOrder.id.toString()
            val totalPrice = currentOrder.totalPrice

            val products = CartManager.getInstance().getProducts()
                .map { product ->
                    mapOf(
                        "pid" to product.productId.toString(),
                        "price" to product.price,
                        "quantity" to product.amountInCart
                    )
                }

            val parameters = mutableMapOf<String, Any>(
                "total" to totalPrice,
                "id" to orderNumber,
                "items" to products
            )
            // putAll runs last, so a default parameter named total, id or items would replace the
            // order's own value.
            parameters.putAll(ImpulseTracker.defaultParameters())

            val payloadJson = JSONObject(parameters.toMap()).toString()
            val request = RequestFactory.createEventRequest(
                "https://collect.chaordicsystems.com/v7/events/views/transaction",
                Method.POST
            ).body(payloadJson)
            RequestDispatcher.sendEvent(request, ResultIgnorerPlain)
        }

        val picPayButton = findViewById<Button>(R.id.go_to_picpay_button)

        // The payment button is shown only when this extra exists; goToPicPay relies on that, as
        // it opens whatever URL is stored.
        if (intent.hasExtra("picpay_payment_url")) {
            picPayButton.visibility = View.VISIBLE
            picPayPaymentURL = intent.getStringExtra("picpay_payment_url") ?: ""
        }

        val appContext = applicationContext
        val action = intent.action
        val data = intent.data
        // A VIEW intent with data restarts the app from SplashActivity in a fresh task instead of
        // showing this confirmation flow.
        if ((Intent.ACTION_VIEW == action) && data != null) {
            ActivityLauncher.startActivityWithFlags(appContext, SplashActivity::class.java, Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
    }

    /**
     * Handles the same VIEW case as onCreate when the activity receives a new intent while it
     * already exists.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        val intentLocal = intent
        val appContext = applicationContext
        val action = intentLocal.action
        val data = intentLocal.data
        if ((Intent.ACTION_VIEW == action) && data != null) {
            ActivityLauncher.startActivityWithFlags(appContext, SplashActivity::class.java, Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
    }

    override fun onResume() {
        super.onResume()

        val currentOrder = CurrentOrder.getInstance()

        // Without an order number the header falls back to the plain order label.
        if (currentOrder.orderNumber == null) {
            binding.orderNumberTextView.text = getString(R.string.order)
        } else {
            binding.orderNumberTextView.text =
                getString(R.string.order_number, currentOrder.orderNumber)
        }

        val confirmationMessageId = if (picPayPaymentURL.isNotEmpty()) {
            R.string.success_picpay_purchase_message
        } else {
            R.string.success_purchase_message
        }

        // The chosen string is expected to hold one format slot, which receives the client's name.
        val confirmationMessage =
            String.format(getString(confirmationMessageId), Client.getInstance().name)
        binding.clientNameTextView.text = confirmationMessage

        val dateFormatISO = SimpleDateFormat("yyyy-MM-dd", Locale("pt", "br"))
        val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale("pt", "br"))

        try {
            binding.marketNameTextView.text = SessionState.getCurrentMarket()?.name
            val startDTime = currentOrder.startDTime
            // parse reads only the leading yyyy-MM-dd part; a null start time becomes an empty
            // string, which throws and lands in the catch below.
            val date = dateFormatISO.parse(startDTime ?: "")
            if (date != null) {
                binding.deliveryTimeTextView.text = dateFormat.format(date)
                // When the window has distinct ends, characters 11 to 15 of each time are shown,
                // the HH:mm part for values laid out as yyyy-MM-dd HH:mm...; a shorter string
                // throws in substring, leaving the date-only text and skipping the image load.
                if (startDTime != currentOrder.endDTime) {
                    binding.deliveryTimeTextView.text = resources.getString(
                        R.string.dataEntregaConfirmacao,
                        dateFormat.format(date),
                        currentOrder.startDTime?.substring(11, 16),
                        currentOrder.endDTime?.substring(11, 16)
                    )
                }
                val paymentImageUrl = currentOrder.paymentType?.image ?: ""

                // Loads through the application context, so the request is not bound to this
                // activity; an empty URL leaves the placeholder.
                Glide.with(AppContext.getContext())
                    .load(paymentImageUrl)
                    .placeholder(R.drawable.no_photo)
                    .into(binding.paymentTypeImageView)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val totalPrice = currentOrder.totalPrice
        binding.totalPriceTextView.text = CurrencyFormatter.format(totalPrice)

        // Message precedence: an external payment wins, then market "1" shows the plain thanks
        // even for an order under analysis, and only otherwise is the antifraud message shown with
        // the name line hidden.
        if (picPayPaymentURL.isNotEmpty()) {
            binding.customMessageTextView.text = """
                ${getString(R.string.picpay_thanks)}
                
                ${getString(R.string.thanks)}
                """.trimIndent()
        } else {
            if (SessionState.getCurrentMarket()?.id == "1") {
                binding.customMessageTextView.setText(R.string.thanks)
            } else if (underAntifraudAnalysis) {
                binding.customMessageTextView.text = antifraudMessage
                binding.clientNameTextView.visibility = View.INVISIBLE
            }
        }

        val marketId = SessionState.getCurrentMarket()?.id ?: ""

        // Written on every resume, recording the last order and flags for a pending rating and
        // store review; a missing customer id is stored as 0.
        preferences.putBoolean("AVALIACAO_PENDENTE_KEY", true)
        preferences.putBoolean("PENDING_STORE_REVIEW", true)
        preferences.putString("LAST_ORDER_MARKET_ID_V2", marketId)
        preferences.putString("LAST_ORDER_NUMBER_V2", currentOrder.orderNumber)
        preferences.putInt(
            "LAST_ORDER_CUSTOMER_ID_V2",
            UserProfile.getCurrent().id ?: 0
        )
        preferences.putInt("LAST_ORDER_ID_V2", currentOrder.id)

        // The client's preferences are cleared once the order is confirmed.
        Client.getInstance().preferences = ""
        Client.getInstance().save()

        // Confetti is shown only for approved orders. Particles start 50 px outside the left,
        // right and top edges, fly in any direction, live 2 s and are emitted at 100 per second
        // for 5 s.
        if (!underAntifraudAnalysis) {
            // Confetti falls from just above the top edge, across the whole screen width
            val screenWidth = DimensionUtils.getScreenSize(this).first
            val viewKonfetti = findViewById<KonfettiView>(R.id.viewKonfetti)

            viewKonfetti.build()
                .addColors(ContextCompat.getColor(this, R.color.app_color))
                .setDirection(0.0, 359.0)
                .setSpeed(1f, 5f)
                .setFadeOutEnabled(true)
                .setTimeToLive(2000L)
                .addShapes(Shape.Square, Shape.Circle)
                .addSizes(Size(12, 5f), Size(16, 6f))
                .setPosition(-50f, screenWidth + 50f, -50f, -50f)
                .streamFor(100, 5000L)
        }

        val deliveryMethod =
            CurrentOrder.getInstance().deliveryMethod
        // Drivethru orders notify the service for the current market, with an empty id when no
        // market is set.
        if (deliveryMethod != null && deliveryMethod.isDrivethru) {
            val drivethruService = DrivethruServiceProvider.getDrivethruService()
            drivethruService.request(
                SessionState.getCurrentMarket()?.id ?: "",
                DrivethruCallback(this)
            )
        }

        // Clearing last means later resumes, and onBackPressed, find an empty cart; the events in
        // onCreate have already read it.
        CartManager.getInstance().clear()
    }

    /**
     * Ends the flow exactly as the back button does.
     */
    fun finishOrder(view: View) {
        onBackPressed()
    }

    /**
     * Hands the stored payment URL to any app that can view it.
     */
    fun goToPicPay(view: View) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(picPayPaymentURL)))
    }

    override fun onDestroy() {
        super.onDestroy()
        // The order is kept until destroy because each onResume reads it again, and through a
        // recreation (a turn), whose new screen reads it too.
        if (!isChangingConfigurations) CurrentOrder.getInstance().clear()
    }

}
