package drivethru

import android.app.Activity
import android.widget.Toast
import app.crm.ToastHolder
import caltanor.fgl.com.mercantildahora.R

/** The answer to a drive-thru arrival request: the customer is told whether the market was told. */
class DrivethruArrivalCallback(private val activity: Activity) : (String?) -> Unit {
    override fun invoke(error: String?) {
        if (activity.isFinishing) return
        val message = if (error == null) activity.getString(R.string.drivethru_arrival_sent)
        else activity.getString(R.string.drivethru_arrival_failed)
        ToastHolder.show(activity, message, Toast.LENGTH_LONG)
    }
}
