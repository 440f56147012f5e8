package com.caltanor.core.activities.crm

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import app.cart.OpenProductDetailAction
import app.crm.CrmClient
import app.crm.ToastHolder
import app.impulse.CrmOffers
import app.impulse.MixListCallback
import app.impulse.SessionState
import base.BaseActivity
import caltanor.fgl.com.mercantildahora.R
import com.caltanor.core.products.model.Mix
import com.caltanor.core.products.model.Product
import core.AppContext
import format.CurrencyFormatter

/**
 * The loyalty club's offers for the customer (the CPF handed over by the club's sign-in or the
 * profile, else the one kept at sign-in), from the brand's CRM through CrmOffers: one line per
 * product of the current market, with no market a word to choose one first. A product opens once
 * the club confirms that the customer belongs to it.
 */
class ClubOffersActivity : BaseActivity() {
    private val products = mutableListOf<Product>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = ListView(this)
        setContentView(list)
        val cpf = intent.getStringExtra("USER_CPF") ?: AppContext.getPreferences().getString("CRM_USER_ID")
        list.setOnItemClickListener { _, _, position, _ ->
            @Suppress("UNCHECKED_CAST")
            val open = OpenProductDetailAction(this, products[position]) as (Boolean) -> Unit
            CrmClient.instance.checkBelongsToClub(cpf, open)
        }
        SessionState.getCurrentMarket() ?: return setContentView(TextView(this).apply { setText(R.string.crm_choose_market_first) })
        val show = { mixes: List<Mix>?, error: String? ->
            if (error != null) {
                ToastHolder.show(this, error, Toast.LENGTH_LONG)
            } else {
                products.clear()
                mixes.orEmpty().flatMapTo(products) { it.products.orEmpty() }
                list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, products.map { "${it.description} - ${CurrencyFormatter.format(it.price)}" })
            }
        }
        CrmOffers.INSTANCE.loadOffers(cpf, false, null) { offers, mixes, _, error ->
            if (offers != null && mixes == null) {
                MixListCallback(show).invoke(offers, error)
            } else {
                show(mixes, error)
            }
        }
    }
}
