package callbacks

import com.caltanor.core.activities.AddressActivity
import com.caltanor.core.model.MarketAppInfo
import widgets.TabsHelper

/** The brand's information items: they become the bottom tabs' "Informações" tab (none when there are none). */
class MarketInfoCallback(private val activity: AddressActivity) : (List<MarketAppInfo>?, String?) -> Unit {
    override fun invoke(infos: List<MarketAppInfo>?, error: String?) {
        if (activity.isFinishing || infos.isNullOrEmpty()) return
        TabsHelper.addInfoTab(activity, activity.binding.bottomTabMenu, infos)
    }
}
