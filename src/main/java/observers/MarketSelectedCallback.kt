package observers

import com.caltanor.core.model.Market
import com.caltanor.core.products.activities.ProductsActivity
import com.google.gson.Gson
import app.impulse.SessionState
import core.AppContext

/** The market fetched for the products screen: keep it, show it, then load its categories. */
class MarketSelectedCallback(private val activity: ProductsActivity) : (Market?, String?) -> Unit {

    override fun invoke(market: Market?, error: String?) {
        if (market == null || error != null) {
            return
        }
        SessionState.currentMarket = market
        AppContext.getPreferences().putString("CURRENT_MARKET_V7", Gson().toJson(market))
        val viewModel = activity.viewModel
        viewModel.marketData.value.value = market
        viewModel.loadCategories(market)
    }
}
