package com.caltanor.core.activities.crm

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.api.ApiClient
import app.impulse.SessionState

/** The loyalty club's offers at the current market, one line per product. */
class ClubOffersActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = ListView(this)
        setContentView(list)
        val marketId = SessionState.getCurrentMarket()?.id ?: return
        ApiClient.service.getClubOffers(marketId, 1) { mixes, error ->
            if (error != null) {
                Toast.makeText(this, error, Toast.LENGTH_LONG).show()
            } else {
                val lines = mixes.orEmpty().flatMap { it.products.orEmpty() }.map { "${it.description} - ${it.price}" }
                list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, lines)
            }
        }
    }
}
