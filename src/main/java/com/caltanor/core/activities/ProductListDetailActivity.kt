/*
 * Shows one shopping list from the serialized extra, inside a ScrollView built in code. refresh
 * sends three independent requests, for the items, the users and the reminder. Each answer fills
 * only its own section, so they can arrive in any order. Every action uses the list id, and those
 * that act for the customer also send the digits of the stored phone. Rename, delete and leave set
 * RESULT_OK so the caller reloads its rows. copyToCart lives in the companion object, and
 * ProductListActivity calls it too.
 */
package com.caltanor.core.activities

import android.app.Activity
import android.os.Bundle
import android.text.InputType
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.api.ApiClient
import app.callbacks.InviteUserCallback
import app.callbacks.ShareListAction
import app.cart.CartManager
import app.cart.MergeMixesIntoCartAction
import app.crm.ToastHolder
import app.impulse.PhoneFormatter
import app.impulse.SessionState
import app.loading.LoadingDialogHolder
import app.support.TextHelper
import base.BaseActivity
import caltanor.fgl.com.mercantildahora.R
import com.caltanor.core.model.ProductList
import com.caltanor.core.model.ProductListItem
import com.caltanor.core.model.UserProfile
import com.caltanor.core.products.model.Mix
import core.AppContext
import dialogs.LoadingDialog
import display.DimensionUtils

/**
 * One shopping list (extra [EXTRA_LIST], a ProductList): its items, users and reminder; rename, invite by phone,
 * share, copy to the cart, and delete (owner) or leave (invited). Answers RESULT_OK when the list changed.
 */
class ProductListDetailActivity : BaseActivity() {
    companion object {
        const val REQUEST_CODE = 13
        const val EXTRA_LIST = "list"

        /** Puts [items] in the cart: the market's current item for each, with the list's amount. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun copyToCart(items: List<ProductListItem>, onDone: () -> Unit) {
            val marketId = SessionState.getCurrentMarket()?.id ?: ""
            // The amounts are keyed by itemId. With associate a repeated itemId keeps its last
            // amount: items (7, 2) and (7, 3) give 7 to 3.
            val amounts = items.associate { it.itemId to it.amount }
            // The ids are sent in list order for the current market, or an empty id without one.
            // MergeMixesIntoCartAction gets the cart, onDone and the amounts map. The cast passes
            // it as the (List<Mix>?, String?) callback that getItemsByIds takes.
            ApiClient.service.getItemsByIds(marketId, items.map { it.itemId }.toIntArray(),
                MergeMixesIntoCartAction(CartManager.getInstance(), onDone, amounts) as (List<Mix>?, String?) -> Unit)
        }
    }

    /**
     * This is set first thing in onCreate. After a successful rename its name is updated in place.
     */
    lateinit var receivedList: ProductList

    /**
     * This holds the last items loaded and stays empty until the first answer. copyItemsToCart
     * reads it, so a copy made before the load completes reports no items.
     */
    private var items: List<ProductListItem> = emptyList()
    private lateinit var nameView: TextView
    private lateinit var ownerView: TextView
    private lateinit var reminderView: TextView
    private lateinit var itemRows: LinearLayout
    private lateinit var userRows: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra is required: casting a missing one to the non-null ProductList throws.
        receivedList = intent.getSerializableExtra(EXTRA_LIST) as ProductList
        title = getString(R.string.listaDeCompras)
        val padding = DimensionUtils.dpToPx(16, this)
        val content = LinearLayout(this)
        content.orientation = LinearLayout.VERTICAL
        content.setPadding(padding, padding, padding, padding)
        nameView = TextView(this)
        nameView.textSize = 22f
        nameView.text = receivedList.name
        content.addView(nameView)
        ownerView = TextView(this)
        content.addView(ownerView)
        reminderView = TextView(this)
        content.addView(reminderView)
        content.addView(button(R.string.list_copy_to_cart) { copyItemsToCart() })
        content.addView(button(R.string.list_rename) { rename() })
        content.addView(button(R.string.list_reminder) { editReminder() })
        content.addView(button(R.string.list_invite) { invite() })
        content.addView(button(R.string.list_share) { ShareListAction(this).invoke() })
        // The label, like the action behind it, is chosen from isOwner.
        content.addView(button(if (receivedList.isOwner) R.string.remove_list else R.string.leave_list) { remove() })
        content.addView(header(R.string.list_items_title))
        itemRows = LinearLayout(this)
        itemRows.orientation = LinearLayout.VERTICAL
        content.addView(itemRows)
        content.addView(header(R.string.list_users_title))
        userRows = LinearLayout(this)
        userRows.orientation = LinearLayout.VERTICAL
        content.addView(userRows)
        val scroll = ScrollView(this)
        scroll.addView(content)
        setContentView(scroll)
        // refresh runs last because its callbacks write into the views created above.
        refresh()
    }

    private fun button(text: Int, onClick: () -> Unit): Button {
        val button = Button(this)
        button.setText(text)
        button.setOnClickListener { onClick() }
        return button
    }

    private fun header(text: Int): TextView {
        val header = TextView(this)
        header.setText(text)
        header.textSize = 18f
        header.setPadding(0, DimensionUtils.dpToPx(16, this), 0, 0)
        return header
    }

    private fun phone(): String = TextHelper.onlyDigits(AppContext.getPreferences().getString("TELEFONE1"))

    private fun toast(text: String) = ToastHolder.show(this, text, Toast.LENGTH_LONG)

    /** Loads the items, the users and the reminder again. */
    fun refresh() {
        val id = receivedList.id
        // Each callback checks isFinishing before touching views. A null item list is shown as
        // empty.
        ApiClient.service.getProductListItems(id) { list, _, ownerName, error ->
            if (!isFinishing) showItems(list.orEmpty(), ownerName, error)
        }
        ApiClient.service.getProductListUsers(id) { users, _ ->
            if (!isFinishing) showUsers(users.orEmpty())
        }
        ApiClient.service.getListReminder(id) { weekday, interval, time, _ ->
            if (!isFinishing) showReminder(weekday, interval, time)
        }
    }

    private fun showItems(list: List<ProductListItem>, ownerName: String?, error: String?) {
        items = list
        // The owner line appears only for an invited customer whose owner name came back.
        // Otherwise it is blank.
        ownerView.text = if (receivedList.isOwner || ownerName == null) "" else getString(R.string.list_owner, ownerName)
        itemRows.removeAllViews()
        // The error text takes precedence over list_no_items, the same rule as on the lists
        // screen.
        if (list.isEmpty()) {
            val empty = TextView(this)
            empty.text = error ?: getString(R.string.list_no_items)
            itemRows.addView(empty)
        }
        for (item in list) {
            val row = TextView(this)
            // list_item_line gets the amount and the description, or an empty text when the item
            // has no product.
            row.text = getString(R.string.list_item_line, item.amount, item.product?.description ?: "")
            itemRows.addView(row)
        }
    }

    private fun showUsers(users: List<String>) {
        userRows.removeAllViews()
        for (user in users) {
            val row = TextView(this)
            // Users arrive as plain strings, and each one is shown through PhoneFormatter.
            row.text = PhoneFormatter.formatPhone(user)
            userRows.addView(row)
        }
    }

    private fun showReminder(weekday: Int?, interval: Int?, time: String?) {
        // The weekday is an index into list_weekdays, the same array the reminder spinner lists,
        // so a saved position maps back to its day. A null weekday means no reminder. For weekday
        // 2 with no time and no interval, the text gets days[2], "--:--" and 1.
        val days = resources.getStringArray(R.array.list_weekdays)
        reminderView.text = if (weekday == null) getString(R.string.list_reminder_none)
        else getString(R.string.list_reminder_text, days[weekday], time ?: "--:--", interval ?: 1)
    }

    private fun copyItemsToCart() {
        if (items.isEmpty()) {
            toast(getString(R.string.list_no_items))
            return
        }
        // This dialog stays local. The onDone passed to copyToCart is what dismisses it.
        val loading = LoadingDialog(this)
        loading.show()
        copyToCart(items) { loading.dismiss() }
    }

    private fun rename() {
        val input = EditText(this)
        input.setText(receivedList.name)
        AlertDialog.Builder(this)
            .setTitle(R.string.list_rename_title)
            .setView(input)
            .setPositiveButton(R.string.save_list) { _, _ ->
                val name = input.text.toString().trim()
                // The name is trimmed, so a blank name is refused here without any request.
                if (name.isEmpty()) {
                    toast(getString(R.string.list_name_empty))
                } else {
                    ApiClient.service.renameProductList(receivedList.id, phone(), name) { error ->
                        if (error == null) {
                            // The in-memory list and the title are updated only after the server
                            // accepts. RESULT_OK makes ProductListActivity reload when this screen
                            // closes.
                            receivedList.name = name
                            nameView.text = name
                            setResult(Activity.RESULT_OK)
                            toast(getString(R.string.list_renamed))
                        } else {
                            toast(getString(R.string.list_error, error))
                        }
                    }
                }
            }
            .setNegativeButton(R.string.cancelar, null)
            .show()
    }

    private fun editReminder() {
        val form = LinearLayout(this)
        form.orientation = LinearLayout.VERTICAL
        val padding = DimensionUtils.dpToPx(16, this)
        form.setPadding(padding, 0, padding, 0)
        val weekday = Spinner(this)
        // The selected position is sent as the weekday, the same index showReminder reads back.
        weekday.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, resources.getStringArray(R.array.list_weekdays))
        form.addView(weekday)
        val time = EditText(this)
        time.setHint(R.string.list_reminder_time)
        time.inputType = InputType.TYPE_CLASS_DATETIME or InputType.TYPE_DATETIME_VARIATION_TIME
        form.addView(time)
        val interval = EditText(this)
        interval.setHint(R.string.list_reminder_interval)
        interval.inputType = InputType.TYPE_CLASS_NUMBER
        // The interval starts at 1, and text that is not a number is also sent as 1.
        interval.setText("1")
        form.addView(interval)
        // Both save and remove share this callback. Its refresh reloads all three sections, so the
        // reminder line shows what the server now holds.
        val saved: (String?) -> Unit = { error ->
            if (!isFinishing) {
                toast(if (error == null) getString(R.string.list_reminder_saved) else getString(R.string.list_reminder_error, error))
                refresh()
            }
        }
        AlertDialog.Builder(this)
            .setTitle(R.string.list_reminder)
            .setView(form)
            .setPositiveButton(R.string.save_list) { _, _ ->
                ApiClient.service.saveListReminder(receivedList.id, weekday.selectedItemPosition,
                    interval.text.toString().toIntOrNull() ?: 1, time.text.toString().trim().ifEmpty { null }, saved)
            }
            .setNeutralButton(R.string.list_reminder_remove) { _, _ ->
                ApiClient.service.saveListReminder(receivedList.id, null, null, null, saved)
            }
            .setNegativeButton(R.string.cancelar, null)
            .show()
    }

    /** Asks for a phone number and looks its customer up; InviteUserCallback goes on from there. */
    @Suppress("UNCHECKED_CAST")
    private fun invite() {
        val input = EditText(this)
        input.setHint(R.string.list_invite_hint)
        input.inputType = InputType.TYPE_CLASS_PHONE
        AlertDialog.Builder(this)
            .setTitle(R.string.list_invite_title)
            .setView(input)
            .setPositiveButton(R.string.list_invite) { _, _ ->
                val phone = TextHelper.onlyDigits(input.text.toString())
                // When the input has no digits, the dialog just closes and no request is made.
                if (phone.isNotEmpty()) {
                    val loading = LoadingDialog(this)
                    // This dialog goes into the shared LoadingDialogHolder slot, while
                    // copyItemsToCart keeps its own. The dialog itself is not passed to
                    // InviteUserCallback.
                    LoadingDialogHolder.dialog = loading
                    loading.show()
                    // The cast passes InviteUserCallback, built with this activity and the digits,
                    // as the (UserProfile?, String?) callback that getCustomerByPhone takes.
                    ApiClient.service.getCustomerByPhone(phone, false, InviteUserCallback(this, phone) as (UserProfile?, String?) -> Unit)
                }
            }
            .setNegativeButton(R.string.cancelar, null)
            .show()
    }

    /** Deletes the list when the customer owns it, or leaves it when invited to it. */
    private fun remove() {
        // Ownership is read once, and it picks the message, the buttons and the request alike.
        val owner = receivedList.isOwner
        AlertDialog.Builder(this)
            .setMessage(getString(if (owner) R.string.remove_list_question else R.string.leave_list_question, receivedList.name))
            .setPositiveButton(if (owner) R.string.remove_list else R.string.leave_list) { _, _ ->
                val done: (String?) -> Unit = { error ->
                    if (error == null) {
                        toast(getString(if (owner) R.string.list_removed else R.string.list_left))
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        toast(getString(R.string.list_error, error))
                    }
                }
                // Delete and leave share the same done callback. On success the screen closes with
                // RESULT_OK; on an error it stays open and shows the error.
                if (owner) {
                    ApiClient.service.deleteProductList(receivedList.id, phone(), done)
                } else {
                    ApiClient.service.leaveProductList(receivedList.id, phone(), done)
                }
            }
            .setNegativeButton(R.string.cancelar, null)
            .show()
    }
}
