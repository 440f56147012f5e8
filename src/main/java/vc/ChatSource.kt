package vc

import androidx.lifecycle.LiveData
import app.product.list.ChatListItem

/** A chat the chat screen shows: its messages with date headers, sending, closing. */
interface ChatSource {
    fun getMessages(): LiveData<MutableList<ChatListItem>>

    fun sendMessage(message: String, callback: (Boolean) -> Unit)

    fun close()

    fun getUserToken(): String
}
