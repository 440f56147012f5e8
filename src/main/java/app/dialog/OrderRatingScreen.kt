/*
 * Shows a dialog listing the brand's markets as buttons, which are added once the server answers.
 * Tapping one closes this list and opens the rating form for the last order at that market. After
 * the rating is sent, the pending-rating flag is cleared and activity.showPendingRating runs. A
 * non-cancelable loading dialog is then shown and kept in LoadingDialogHolder, and the market's
 * custom review is requested with the stored customer and order ids.
 */
package app.dialog

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import app.api.ApiClient
import app.callbacks.ReviewSubmitCallback
import app.loading.LoadingDialogHolder
import caltanor.fgl.com.mercantildahora.R
import com.caltanor.core.activities.MarketMenuActivity
import common.AppConfigManager
import core.AppContext
import dialogs.LoadingDialog
import display.DimensionUtils

/**
 * The rating of the customer's last order (the LAST_ORDER_* preferences, written when it was placed):
 * the brand's markets, one button each. The chosen market's rating form opens (RatingDialog); once
 * the rating is sent the pending flag is cleared and the market's custom review follows
 * (ReviewSubmitCallback).
 */
class OrderRatingScreen(private val activity: MarketMenuActivity) : AlertDialog(activity, R.style.AppCompatAlertDialogStyle) {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The view, title and button are all set before super.onCreate, because AlertDialog builds
        // its content from them during onCreate.
        val markets = LinearLayout(context)
        markets.orientation = LinearLayout.VERTICAL
        // The 16 dp padding goes on the left, top and right; the bottom stays at 0.
        val padding = DimensionUtils.dpToPx(16, context)
        markets.setPadding(padding, padding, padding, 0)
        setView(ScrollView(context).apply { addView(markets) })
        setTitle(R.string.rating_title)
        setButton(BUTTON_NEGATIVE, context.getString(R.string.rating_cancel)) { _, _ -> DismissAction(this).invoke() }
        super.onCreate(savedInstanceState)
        // The config must be loaded, because !! throws if it is null. The list starts empty and
        // fills when the markets arrive; a null answer adds no buttons.
        ApiClient.service.getMarkets(AppConfigManager.getInstance().config!!.brandId) { list, _ ->
            for (market in list.orEmpty()) {
                val button = Button(context)
                button.text = market.name
                button.setOnClickListener { SubmitRatingAction(this, market).invoke() }
                markets.addView(button)
            }
        }
    }

    private fun submitRating(marketId: String) {
        // This list closes before the rating form opens.
        dismiss()
        val preferences = AppContext.getPreferences()
        // The trailing block becomes the form's callback, which RatingClickHandler runs only after
        // the rating is sent successfully.
        RatingDialog(activity, marketId, preferences.getString("LAST_ORDER_NUMBER_V2")) {
            preferences.putBoolean("AVALIACAO_PENDENTE_KEY", false)
            activity.showPendingRating()
            // Because it cannot be cancelled with back, it stays until something dismisses it
            // through LoadingDialogHolder.
            LoadingDialogHolder.dialog = LoadingDialog(activity).apply { setCancelable(false); show() }
            ApiClient.service.getCustomReview(marketId, ReviewSubmitCallback(activity, marketId,
                preferences.getInt("LAST_ORDER_CUSTOMER_ID_V2"), preferences.getInt("LAST_ORDER_ID_V2")))
        }.show()
    }

    companion object {
        @JvmStatic
        fun submitRating(screen: OrderRatingScreen, marketId: String) = screen.submitRating(marketId)
    }
}
