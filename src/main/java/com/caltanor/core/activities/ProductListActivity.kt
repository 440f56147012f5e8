package com.caltanor.core.activities

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.api.ApiClient
import app.callbacks.ListClickListener
import app.impulse.PreferencesStore
import app.impulse.SessionState
import app.support.TextHelper
import base.BaseActivity
import caltanor.fgl.com.mercantildahora.R
import com.caltanor.core.model.ProductList
import core.AppContext
import display.DimensionUtils

/** The customer's shopping lists in the current market (by the stored phone), each with its removal. */
class ProductListActivity : BaseActivity() {
    companion object {
        const val REQUEST_CODE = 12
    }

    @JvmField
    var preferences: PreferencesStore = AppContext.getPreferences()

    private lateinit var rows: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.listas)
        val padding = DimensionUtils.dpToPx(16, this)
        rows = LinearLayout(this)
        rows.orientation = LinearLayout.VERTICAL
        rows.setPadding(padding, padding, padding, padding)
        setContentView(rows)
        refresh()
    }

    /** Loads the lists again (after a removal too). */
    fun refresh() {
        val marketId = SessionState.getCurrentMarket()?.id ?: ""
        ApiClient.service.getProductLists(marketId, TextHelper.onlyDigits(preferences.getString("TELEFONE1"))) { lists, error ->
            if (!isFinishing) show(lists.orEmpty(), error)
        }
    }

    private fun show(lists: List<ProductList>, error: String?) {
        rows.removeAllViews()
        if (lists.isEmpty()) {
            val empty = TextView(this)
            empty.text = error ?: getString(R.string.no_lists)
            rows.addView(empty)
        }
        for (list in lists) {
            val row = LinearLayout(this)
            row.orientation = LinearLayout.HORIZONTAL
            val name = TextView(this)
            name.text = list.name
            name.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            row.addView(name)
            val remove = Button(this)
            remove.setText(R.string.remove_list)
            remove.setOnClickListener {
                AlertDialog.Builder(this)
                    .setMessage(getString(R.string.remove_list_question, list.name))
                    .setPositiveButton(R.string.remove_list, ListClickListener(list, this))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show()
            }
            row.addView(remove)
            rows.addView(row)
        }
    }
}
