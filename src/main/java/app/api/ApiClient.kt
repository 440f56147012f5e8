package app.api

import app.responses.MarketRemoteDataSource
import datasource.MarketDataSource

/** Gives the app's backend API, created on first use (the app config must be loaded by then). */
object ApiClient {
    val service: MarketDataSource by lazy { MarketRemoteDataSource() }

    @JvmStatic
    fun service(): MarketDataSource = service

    @JvmStatic
    fun instance(): MarketDataSource = service
}
