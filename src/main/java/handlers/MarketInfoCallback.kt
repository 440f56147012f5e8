package handlers

import android.view.View
import com.caltanor.core.activities.InformationActivity
import com.caltanor.core.model.MarketAppInfo

/** The market's information items, shown at the top of the form (hidden when there are none). */
class MarketInfoCallback(private val activity: InformationActivity) : (List<MarketAppInfo>?, String?) -> Unit {
    override fun invoke(infos: List<MarketAppInfo>?, error: String?) {
        if (activity.isFinishing || infos.isNullOrEmpty()) return
        val view = activity.binding.marketInfoTextView
        view.text = infos.joinToString("\n\n") { listOfNotNull(it.title, it.description).joinToString("\n") }
        view.visibility = View.VISIBLE
    }
}
