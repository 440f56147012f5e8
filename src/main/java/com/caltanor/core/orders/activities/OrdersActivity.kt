/*
 * Shows the customer's orders. onCreate inflates the layout, subscribes an OrdersLoadedCallback to
 * the orders LiveData and then calls refresh. refresh shows a loading dialog that cannot be
 * cancelled, reads the stored phone digits and the configured brand, and asks ApiClient for the
 * orders. On success the list goes to the observer. On failure the dialog held in
 * LoadingDialogHolder is dismissed and the error is shown as a long toast.
 */
package com.caltanor.core.orders.activities

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import app.api.ApiClient
import app.crm.ToastHolder
import app.databinding.OrdersBinding
import app.loading.LoadingDialogHolder
import app.orders.ui.OrdersLoadedCallback
import caltanor.fgl.com.mercantildahora.R
import com.caltanor.core.orders.model.Order
import common.AppConfigManager
import core.AppContext
import dialogs.LoadingDialog

/** The orders placed with the stored phone number in this brand; each can be rated, opened or discussed in chat. */
class OrdersActivity : AppCompatActivity() {
    lateinit var binding: OrdersBinding

    /**
     * Holds the last list received, and the observer registered in onCreate reacts to each new
     * value.
     */
    private val orders = MutableLiveData<List<Order>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OrdersBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = getString(R.string.orders_title)
        // Observing before refresh() means the first answer reaches the callback, and LiveData
        // delivers it only while this activity is at least started.
        orders.observe(this, OrdersLoadedCallback(this, true))
        refresh()
    }

    fun refresh() {
        val loading = LoadingDialog(this)
        LoadingDialogHolder.dialog = loading
        loading.setCancelable(false)
        // The dialog is not shown on a finishing activity, but it is still stored in the holder.
        if (!isFinishing) loading.show()
        // Non-digits are dropped, so a stored "(11) 9999-0000" is sent as "1199990000".
        val phone = AppContext.getPreferences().getString("TELEFONE1").filter { it.isDigit() }
        // Brand 0 is sent when no configuration was loaded.
        val brandId = AppConfigManager.getInstance().config?.brandId ?: 0
        ApiClient.service.getOrders(phone, brandId) { list, error ->
            if (error == null) {
                // A null list with no error is published as an empty list.
                orders.value = list.orEmpty()
            } else {
                LoadingDialogHolder.dialog?.let { if (it.isShowing) it.dismiss() }
                ToastHolder.show(this, error, Toast.LENGTH_LONG)
            }
        }
    }
}
