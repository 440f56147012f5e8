package com.caltanor.core.activities

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.callbacks.ListClickListener
import app.impulse.PreferencesStore
import base.BaseActivity
import caltanor.fgl.com.mercantildahora.R
import com.caltanor.core.model.ProductList
import core.AppContext
import display.DimensionUtils

/** One shopping list (extra "list"): its name, and removing it after a confirmation. */
class ProductListActivity : BaseActivity() {
    companion object {
        const val REQUEST_CODE = 12
    }

    @JvmField
    var preferences: PreferencesStore = AppContext.getPreferences()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = intent.getSerializableExtra("list") as ProductList
        val padding = DimensionUtils.dpToPx(16, this)
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(padding, padding, padding, padding)
        val title = TextView(this)
        title.text = list.name
        title.textSize = 18f
        layout.addView(title)
        val remove = Button(this)
        remove.setText(R.string.remove_list)
        remove.setOnClickListener {
            AlertDialog.Builder(this)
                .setMessage(getString(R.string.remove_list_question, list.name))
                .setPositiveButton(R.string.remove_list, ListClickListener(list, this))
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
        layout.addView(remove)
        setContentView(layout)
    }
}
