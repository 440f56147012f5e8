package app.callbacks

import android.widget.Toast
import app.crm.ToastHolder
import app.loading.LoadingDialogHolder
import com.caltanor.core.activities.BrandInfoActivity
import com.caltanor.core.model.MarketAppInfo

/** The last step of the brand info chain: the market's information items, then the loading dialog closes. */
class BrandDetailsCallback(private val activity: BrandInfoActivity) : (List<MarketAppInfo>?, String?) -> Unit {
    override fun invoke(infos: List<MarketAppInfo>?, error: String?) {
        LoadingDialogHolder.dialog?.dismiss()
        if (error != null) {
            ToastHolder.show(activity, error, Toast.LENGTH_LONG)
            return
        }
        activity.binding.infoText.text = infos.orEmpty().joinToString("\n\n") { listOfNotNull(it.title, it.description).joinToString("\n") }
    }
}
