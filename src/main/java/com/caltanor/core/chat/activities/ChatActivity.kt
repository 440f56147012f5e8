/*
 * Sets up the message list, then either asks for the customer's phone or goes straight to
 * openChat. openChat builds the ChatViewModel, observes its messages and wires the send button.
 * The view model exists only after openChat has run, so onDestroy checks that before closing it.
 * ChatAdapter draws each ChatListItem either as a date header or as a message aligned by sender.
 */
package com.caltanor.core.chat.activities

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatViewModel
import app.crm.ToastHolder
import app.product.list.ChatListItem
import base.BaseActivity
import caltanor.fgl.com.mercantildahora.R
import core.AppContext

/**
 * The chat of one order (extras order_id, order_number), or without them the customer's chat with the
 * current market: its messages, and a field to send one.
 */
class ChatActivity : BaseActivity() {
    private lateinit var viewModel: ChatViewModel
    private val adapter = ChatAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat)
        // Empty when no number is passed; it only fills the title of an order chat.
        val orderNumber = intent.getStringExtra("order_number") ?: ""
        findViewById<TextView>(R.id.chat_title_text).text =
            if (intent.hasExtra("order_id")) getString(R.string.chat_title, orderNumber) else getString(R.string.talk_with_us)
        val list = findViewById<RecyclerView>(R.id.chat_messages_list)
        // stackFromEnd keeps a short conversation pinned to the bottom, next to the input.
        list.layoutManager = LinearLayoutManager(this).apply { stackFromEnd = true }
        list.adapter = adapter
        // The general chat is created under the customer's phone: the prompt asks for it first when none is stored.
        if (!intent.hasExtra("order_id") && AppContext.preferences().getString("TELEFONE1").isEmpty()) askPhone() else openChat()
    }

    /**
     * The entered phone is not passed on here; the callback only lets openChat run.
     */
    override fun onPhoneNumberEntered(phone: String) = openChat()

    /** Loads or creates the chat, once the customer's phone is known, and sends what the field holds. */
    private fun openChat() {
        val list = findViewById<RecyclerView>(R.id.chat_messages_list)
        // Without an order_id extra the view model gets null, not the default 0.
        viewModel = ChatViewModel(if (intent.hasExtra("order_id")) intent.getIntExtra("order_id", 0) else null,
            intent.getStringExtra("order_number") ?: "",
            AppContext.preferences().getString("PUSH_USER_ID_KEY"))
        // Each emission replaces the whole list, then the last item is scrolled into view so the
        // newest message shows.
        viewModel.getMessages().observe(this) { items ->
            adapter.items = items
            adapter.notifyDataSetChanged()
            if (items.isNotEmpty()) list.scrollToPosition(items.size - 1)
        }
        val input = findViewById<EditText>(R.id.chat_message_input)
        findViewById<Button>(R.id.chat_send_button).setOnClickListener {
            val text = input.text.toString().trim()
            // Blank or whitespace-only text is never sent.
            if (text.isEmpty()) return@setOnClickListener
            // The field is cleared only after a successful send, so a failed message stays for
            // another try.
            viewModel.sendMessage(text) { sent ->
                if (sent) input.text.clear()
                else ToastHolder.show(this, getString(R.string.chat_send_error), Toast.LENGTH_LONG)
            }
        }
    }

    override fun onDestroy() {
        // The socket exists once the chat id has come back.
        if (::viewModel.isInitialized && viewModel.chatId != null) viewModel.close()
        super.onDestroy()
    }

    private class ChatAdapter : RecyclerView.Adapter<ChatAdapter.Holder>() {
        var items: List<ChatListItem> = emptyList()

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val item: LinearLayout = view.findViewById(R.id.chat_item)
            val date: TextView = view.findViewById(R.id.chat_date_text)
            val text: TextView = view.findViewById(R.id.chat_message_text)
            val time: TextView = view.findViewById(R.id.chat_time_text)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.chat_message_item, parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            val message = item.message
            // A row with no message is a date header showing only the date; a message row hides
            // the date and shows text and time.
            holder.date.visibility = if (message == null) View.VISIBLE else View.GONE
            holder.text.visibility = if (message == null) View.GONE else View.VISIBLE
            holder.time.visibility = holder.text.visibility
            holder.date.text = item.date
            if (message == null) return
            // Market messages sit at the start on grey; the customer's sit at the end on green.
            holder.item.gravity = if (message.isFromMarket) Gravity.START else Gravity.END
            holder.text.setBackgroundColor(Color.parseColor(if (message.isFromMarket) "#E0E0E0" else "#C8E6C9"))
            holder.text.text = message.content
            holder.time.text = message.createdAtTime
        }
    }
}
