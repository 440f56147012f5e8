package com.caltanor.core.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.PaymentTypeSelectedCallback
import app.product.list.PaymentTypeAdapter
import caltanor.fgl.com.mercantildahora.R
import com.caltanor.core.model.PaymentType
import com.caltanor.core.singletons.CurrentOrder

/**
 * The payment types of one side (online or on delivery) given in the extra "payment_types". The
 * chosen type (after its installments or the cash change, see PaymentTypeSelectedCallback) goes
 * back in "payment_type" with its number of "parcels", which the order keeps.
 */
class PaymentTypesActivity : AppCompatActivity() {
    lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.payment_types_activity)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val paymentTypes = intent.getSerializableExtra("payment_types") as? ArrayList<PaymentType> ?: arrayListOf()
        recyclerView = findViewById(R.id.paymentTypesRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = PaymentTypeAdapter(PaymentType.toItems(paymentTypes), PaymentTypeSelectedCallback(this))
    }

    /** Answers [paymentType] with the parcels of [installment] (one without it); the caller then finishes. */
    fun returnResult(paymentType: PaymentType, installment: PaymentType.Installment? = null) {
        val parcels = installment?.numberOfParcels ?: 1
        CurrentOrder.getInstance().numberOfParcels = parcels
        setResult(RESULT_OK, Intent().putExtra("payment_type", paymentType).putExtra("parcels", parcels))
    }

    companion object {
        /** The form Java callers use: bit 2 of [defaults] leaves [installment] out. */
        @JvmStatic
        fun returnResult(activity: PaymentTypesActivity, paymentType: PaymentType, installment: PaymentType.Installment?, defaults: Int) =
            activity.returnResult(paymentType, if (defaults and 2 != 0) null else installment)
    }
}
