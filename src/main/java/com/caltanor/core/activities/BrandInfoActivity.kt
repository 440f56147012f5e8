package com.caltanor.core.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.api.ApiClient
import app.callbacks.BrandPaymentTypesCallback
import app.loading.LoadingDialogHolder
import caltanor.fgl.com.mercantildahora.R
import databinding.BrandInfoBinding
import dialogs.LoadingDialog

/**
 * What the app tells about one market (extra [MARKET_ID]): its information items, its next hours and
 * its payment types, asked in a chain that starts with the payment types (BrandPaymentTypesCallback).
 */
class BrandInfoActivity : AppCompatActivity() {
    lateinit var binding: BrandInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BrandInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = getString(R.string.tab_info)
        val marketId = intent.getStringExtra(MARKET_ID) ?: return
        LoadingDialogHolder.dialog = LoadingDialog(this).apply { setCancelable(false); show() }
        ApiClient.service.getPaymentTypes(null, marketId, BrandPaymentTypesCallback(this, marketId))
    }

    companion object {
        const val MARKET_ID = "market_id"
    }
}
