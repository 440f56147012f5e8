package callbacks

import com.caltanor.core.activities.AddressActivity
import com.caltanor.core.model.Market

/** The market picked in the list of markets that serve the postal code. */
class MarketSelectListener(private val activity: AddressActivity) : (Market) -> Unit {
    override fun invoke(market: Market) {
        activity.selectMarket(market)
    }
}
