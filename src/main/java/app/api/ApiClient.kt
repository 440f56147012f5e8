package app.api

import app.responses.MarketRemoteDataSource
import com.caltanor.core.model.UserProfile
import datasource.MarketDataSource

/** Gives the app's backend API, created on first use (the app config must be loaded by then). */
object ApiClient {
    val service: MarketDataSource by lazy { MarketRemoteDataSource() }

    @JvmStatic
    fun service(): MarketDataSource = service

    @JvmStatic
    fun instance(): MarketDataSource = service

    @JvmStatic
    fun di(): MarketDataSource = service
}

/** Whether the customer of [phoneNumber] may order: the lookup of the customer by phone. */
fun MarketDataSource.checkCustomer(phoneNumber: String, isMindbox: Boolean = false, callback: (UserProfile?, String?) -> Unit) =
    getCustomerByPhone(phoneNumber, isMindbox, callback)
