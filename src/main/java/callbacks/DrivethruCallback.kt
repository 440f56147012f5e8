/*
 * Handles the list of drive-thru markets. It closes the loading dialog, reports an error or an
 * empty list, and otherwise shows a dialog to pick one market. loadMarket then fetches the full
 * market by id. select stores it in the session and in preferences, applies its time zone, and
 * routes to the document dialog, the person-type question or straight to the drive-thru delivery
 * methods.
 */
package callbacks

import android.widget.SimpleAdapter
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.api.ApiClient
import app.cart.CartManager
import app.crm.ToastHolder
import app.impulse.SessionState
import app.loading.LoadingDialogHolder
import caltanor.fgl.com.mercantildahora.R
import com.caltanor.core.activities.AddressActivity
import com.caltanor.core.enums.DeliveryType
import com.caltanor.core.model.Market
import com.caltanor.core.model.SimplifiedMarket
import com.google.gson.Gson
import core.AppContext
import dialogs.LoadingDialog
import dialogs.RestrictedDeliveryDialog
import helpers.ListItemClickListener
import java.util.TimeZone

/**
 * The brand's drive-thru markets: the user picks one, it becomes the current market, and its
 * drive-thru delivery methods are asked for (after the document or person type where it restricts them).
 */
class DrivethruCallback(private val activity: AddressActivity) : (List<SimplifiedMarket>?, String?) -> Unit {
    override fun invoke(markets: List<SimplifiedMarket>?, error: String?) {
        // Dismissed before the finishing check, so the dialog closes even when the screen is going
        // away.
        LoadingDialogHolder.dialog?.takeIf { it.isShowing }?.dismiss()
        if (activity.isFinishing) return
        when {
            error != null -> ToastHolder.show(activity, activity.getString(R.string.problemasInternet), Toast.LENGTH_LONG)
            // An error wins over the list: when both are present, only the connection toast shows.
            markets.isNullOrEmpty() -> ToastHolder.show(activity, activity.getString(R.string.no_drivethru_markets), Toast.LENGTH_LONG)
            else -> {
                // Each row maps the keys name and address; a market without a drive-thru address
                // gets an empty subtitle.
                val rows = markets.map { mapOf("name" to it.name, "address" to it.drivethruAddress?.scheduleFormattedAddress()) }
                // The order of the from array pairs name with R.id.title and address with
                // R.id.subtitle.
                val adapter = SimpleAdapter(activity, rows, R.layout.custom_hint_spinner_item_layout,
                    arrayOf("name", "address"), intArrayOf(R.id.title, R.id.subtitle))
                AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
                    .setTitle(R.string.choose_drivethru)
                    .setAdapter(adapter, ListItemClickListener(::loadMarket, markets, 1))
                    .setCancelable(true)
                    .show()
            }
        }
    }

    private fun loadMarket(picked: SimplifiedMarket) {
        // An id that is null or not numeric, such as "12a", ends the flow silently with no dialog
        // or message.
        val id = picked.id?.toIntOrNull() ?: return
        LoadingDialogHolder.dialog = LoadingDialog(activity).apply {
            setCancelable(false)
            if (!activity.isFinishing) show()
        }
        // The reply dismisses the loading dialog first. A failure shows its toast even on a
        // finishing screen, while select runs only on a live one.
        ApiClient.service.getMarket(id) { market, error ->
            LoadingDialogHolder.dialog?.takeIf { it.isShowing }?.dismiss()
            if (market == null || error != null) {
                ToastHolder.show(activity, activity.getString(R.string.problemasInternet), Toast.LENGTH_LONG)
            } else if (!activity.isFinishing) {
                select(market)
            }
        }
    }

    private fun select(market: Market) {
        SessionState.currentMarket = market
        // Kept as JSON in preferences under CURRENT_MARKET_V7, in addition to the in-memory
        // session value.
        AppContext.getPreferences().putString("CURRENT_MARKET_V7", Gson().toJson(market))
        // Changes the process-wide default time zone, so later date handling anywhere in the app
        // uses the market's zone. A market without a zone keeps the previous default.
        market.timeZone?.let { TimeZone.setDefault(TimeZone.getTimeZone(it)) }
        when {
            // The document restriction is checked before the person type, so a market with both
            // flags asks only for the document.
            market.restrictDeliveryMethodsByDocument ->
                RestrictedDeliveryDialog(activity, DeliveryTypeCallback(activity, DeliveryType.DRIVETHRU)).show()
            market.restrictDeliveryMethodsByPersonType -> activity.askPersonType(DeliveryType.DRIVETHRU)
            else -> {
                // Without either restriction, the customer is marked as not a business client
                // before the methods are fetched with no document.
                CartManager.instance.businessClient = false
                activity.fetchDeliveryMethods(DeliveryType.DRIVETHRU, null, null)
            }
        }
    }
}
