package app.orders.detail

import androidx.lifecycle.MutableLiveData
import app.api.ApiClient
import com.caltanor.core.orders.model.Order
import com.caltanor.core.orders.model.OrderItem

/** The order shown on the detail screen and its items, loaded from the server. */
class OrderDetailModel {
    @JvmField
    var order: Order? = null

    val items = MutableLiveData<List<OrderItem>>()
    val error = MutableLiveData<String?>()

    fun refresh() {
        val id = order?.id ?: return
        ApiClient.service.getOrderItems(id) { list, message ->
            if (message == null) items.value = list ?: emptyList() else error.value = message
        }
    }
}
