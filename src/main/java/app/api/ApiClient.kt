package app.api

import app.api.mock.MerconnectApiMock
import app.responses.MarketRemoteDataSource
import com.caltanor.core.model.UserProfile
import common.AppConfigManager
import datasource.MarketDataSource

/**
 * Gives the app's backend API, created on first use (the app config must be loaded by then): the mock
 * API (bundled answers, lists kept on the device) when the settings' mock_api is on.
 */
object ApiClient {
    private val remote: MarketDataSource by lazy { MarketRemoteDataSource() }
    private val mock: MarketDataSource by lazy { MerconnectApiMock() }

    val service: MarketDataSource
        get() = if (AppConfigManager.getInstance().config?.mockApi == true) mock else remote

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
