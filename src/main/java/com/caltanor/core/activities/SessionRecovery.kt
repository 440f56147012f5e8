package com.caltanor.core.activities

import app.api.ApiClient
import app.crm.ToastHolder
import app.impulse.SessionState
import app.loading.LoadingDialogHolder
import com.caltanor.core.model.Market
import com.caltanor.core.products.model.Mix
import com.caltanor.core.products.model.Product
import com.google.gson.Gson
import core.AppContext
import android.widget.Toast

/** Answer of the deeplink's product request by id: shows the products of the mixes found. */
class SessionRecovery(private val activity: ProductDetailActivity) : (List<Mix>?, String?) -> Unit {
    override fun invoke(mixes: List<Mix>?, error: String?) {
        showDeeplinkProducts(activity, mixes?.flatMap { it.products }, error)
    }
}

/**
 * Shows the products a deeplink led to and makes the link's market the session's one. With no
 * product (or an error) the screen says so and closes.
 */
internal fun showDeeplinkProducts(activity: ProductDetailActivity, products: List<Product>?, error: String?) {
    if (activity.isFinishing) {
        return
    }
    if (error != null || products.isNullOrEmpty()) {
        LoadingDialogHolder.dialog?.dismiss()
        ToastHolder.show(activity, error ?: "Produto não encontrado.", Toast.LENGTH_LONG)
        activity.finish()
        return
    }
    activity.products.clear()
    activity.products.addAll(products)
    activity.setupViewPager()
    activity.setupTabsAndRelated()
    activity.setupDragListener()
    activity.updateTotals()
    val marketId = activity.resolveMarketId()
    if (SessionState.getCurrentMarket()?.id == marketId || marketId.toIntOrNull() == null) {
        LoadingDialogHolder.dialog?.dismiss()
        return
    }
    ApiClient.service.getMarket(marketId.toInt()) { market: Market?, marketError: String? ->
        if (market != null && marketError == null) {
            SessionState.currentMarket = market
            AppContext.getPreferences().putString("CURRENT_MARKET_V7", Gson().toJson(market))
        }
        LoadingDialogHolder.dialog?.dismiss()
    }
}
