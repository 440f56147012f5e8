/*
 * Builds the customer's lists in code as one row per list inside a vertical LinearLayout. Each row
 * holds the name, a copy button and a remove or leave button. refresh asks the server for the
 * lists by the current market id and the stored phone, and show rebuilds every row from that
 * answer. Tapping a name opens ProductListDetailActivity for a result, and a RESULT_OK coming back
 * triggers refresh again. A successful leave refreshes the screen the same way.
 */
package com.caltanor.core.activities

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.api.ApiClient
import app.callbacks.ListClickListener
import app.crm.ToastHolder
import app.impulse.PreferencesStore
import app.impulse.SessionState
import app.support.TextHelper
import base.BaseActivity
import caltanor.fgl.com.mercantildahora.R
import com.caltanor.core.model.ProductList
import core.AppContext
import display.DimensionUtils

/**
 * The customer's shopping lists in the current market (by the stored phone): a tap opens one, each can be copied to
 * the cart, and removed (deleted by its owner, left by an invited customer).
 */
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // ProductListDetailActivity answers RESULT_OK after a rename, a delete or a leave. Any
        // other result leaves the rows as they are.
        if (requestCode == ProductListDetailActivity.REQUEST_CODE && resultCode == RESULT_OK) refresh()
    }

    /**
     * The TELEFONE1 preference goes through TextHelper.onlyDigits. The result is the customer key
     * sent both when loading the lists and when leaving one.
     */
    private fun phone(): String = TextHelper.onlyDigits(preferences.getString("TELEFONE1"))

    /** Loads the lists again (after a removal too). */
    fun refresh() {
        // With no current market the id is empty, and the request is still sent.
        val marketId = SessionState.getCurrentMarket()?.id ?: ""
        // The isFinishing check keeps the callback from building views after the screen has
        // closed. A null answer is shown as an empty list.
        ApiClient.service.getProductLists(marketId, phone()) { lists, error ->
            if (!isFinishing) show(lists.orEmpty(), error)
        }
    }

    private fun show(lists: List<ProductList>, error: String?) {
        // The rows are cleared first so that each refresh replaces them and never adds to them.
        rows.removeAllViews()
        // The error text takes precedence over the no_lists text. With an empty list the loop
        // below adds nothing, so this message is the only row.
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
            // A width of 0 with weight 1 lets the name take all the width the two buttons leave,
            // which keeps the buttons at the row's end.
            name.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            name.setOnClickListener { open(list) }
            row.addView(name)
            row.addView(copyButton(list))
            val remove = Button(this)
            remove.setText(if (list.isOwner) R.string.remove_list else R.string.leave_list)
            remove.setOnClickListener {
                // For the owner, the confirm button is handled by a ListClickListener given the
                // list and this activity. For an invited customer it calls leave.
                AlertDialog.Builder(this)
                    .setMessage(getString(if (list.isOwner) R.string.remove_list_question else R.string.leave_list_question, list.name))
                    .setPositiveButton(if (list.isOwner) R.string.remove_list else R.string.leave_list,
                        if (list.isOwner) ListClickListener(list, this) else DialogInterface.OnClickListener { _, _ -> leave(list) })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show()
            }
            row.addView(remove)
            rows.addView(row)
        }
    }

    private fun open(list: ProductList) {
        val intent = Intent(this, ProductListDetailActivity::class.java)
        intent.putExtra(ProductListDetailActivity.EXTRA_LIST, list)
        startActivityForResult(intent, ProductListDetailActivity.REQUEST_CODE)
    }

    private fun copyButton(list: ProductList): Button {
        val copy = Button(this)
        copy.setText(R.string.list_copy_to_cart)
        copy.setOnClickListener {
            // The items are fetched fresh from the server by list id. A null or empty answer shows
            // the error, or list_no_items when there is no error. The no-op completion matches the
            // fact that no loading dialog is open here.
            ApiClient.service.getProductListItems(list.id) { items, _, _, error ->
                if (items.isNullOrEmpty()) {
                    ToastHolder.show(this, error ?: getString(R.string.list_no_items), Toast.LENGTH_LONG)
                } else {
                    ProductListDetailActivity.copyToCart(items) {}
                }
            }
        }
        return copy
    }

    private fun leave(list: ProductList) {
        // The toast is shown either way. Only a success reloads the lists, and only while the
        // screen is still open.
        ApiClient.service.leaveProductList(list.id, phone()) { error ->
            ToastHolder.show(this, if (error == null) getString(R.string.list_left) else getString(R.string.list_error, error), Toast.LENGTH_LONG)
            if (error == null && !isFinishing) refresh()
        }
    }
}
