package com.caltanor.core.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import app.api.ApiClient
import app.callbacks.ScheduleLoadCallback
import app.impulse.SessionState
import app.loading.LoadingDialogHolder
import app.product.list.DayItem
import com.caltanor.core.model.OperatingDay
import com.caltanor.core.model.OperatingTime
import com.caltanor.core.singletons.ClientAddresss
import com.caltanor.core.singletons.CurrentOrder
import common.Utils
import databinding.ScheduleActivityBinding
import dialogs.LoadingDialog
import java.util.Date

/**
 * The delivery slots of the order's delivery method for the cart (days and their windows, from the
 * backend). The chosen window is stored on the order, and the checkout goes on to the information.
 */
class ScheduleActivity : AppCompatActivity() {
    lateinit var binding: ScheduleActivityBinding

    @JvmField
    val days = mutableListOf<OperatingDay>()

    @JvmField
    val items = mutableListOf<DayItem>()

    /** The window the order already holds, drawn as chosen. */
    @JvmField
    var defaultTime: OperatingTime? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ScheduleActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        defaultTime = heldTime()
    }

    override fun onResume() {
        super.onResume()
        val order = CurrentOrder.getInstance()
        binding.scheduleErrorTextView.visibility = View.GONE
        val loading = LoadingDialog(this)
        loading.setCancelable(false)
        LoadingDialogHolder.dialog = loading
        if (!isFinishing) loading.show()
        val neighborhoodId = ClientAddresss.getInstance().neighborhoodId.takeIf { it != 0 }
        ApiClient.service.getDeliveryTimes(order.deliveryMethod?.id, neighborhoodId, null,
            SessionState.getCurrentMarket()?.id ?: "", ScheduleLoadCallback(this))
    }

    /** Stores [time] as the order's delivery window and goes on to the order's information. */
    fun selectTime(time: OperatingTime) {
        if (!time.enabled) return
        CurrentOrder.getInstance().setDeliveryTimes(Utils.formatTime(time.startTime), Utils.formatTime(time.endTime))
        defaultTime = time
        startActivity(Intent(this, InformationActivity::class.java))
    }

    private fun heldTime(): OperatingTime? {
        val order = CurrentOrder.getInstance()
        val start = order.startDTime?.let { parse(it) } ?: return null
        val end = order.endDTime?.let { parse(it) } ?: return null
        return OperatingTime().apply { startTime = start; endTime = end }
    }

    private fun parse(text: String): Date? = try {
        java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", java.util.Locale.US).parse(text)
    } catch (e: Exception) {
        null
    }

    companion object {
        /** Shows why no window can be chosen. */
        @JvmStatic
        fun showError(activity: ScheduleActivity, @StringRes message: Int) {
            activity.binding.scheduleErrorTextView.visibility = View.VISIBLE
            activity.binding.scheduleErrorTextView.setText(message)
        }
    }
}
