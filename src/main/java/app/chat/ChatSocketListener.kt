package app.chat

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.product.list.ChatListItem
import com.caltanor.core.chat.model.ChatMessage
import com.google.gson.Gson
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * Receives the chat's messages, one JSON message per frame ({"content", "created_at_date",
 * "created_at_time", "is_from_market"}), and appends them to the view model's list on the main
 * thread, with a date header before the first message of each date.
 */
class ChatSocketListener(private val viewModel: ChatViewModel) : WebSocketListener() {
    override fun onMessage(webSocket: WebSocket, text: String) {
        val message = Gson().fromJson(text, ChatMessage::class.java)
        Handler(Looper.getMainLooper()).post {
            val messages = viewModel.getMessages() as MutableLiveData<MutableList<ChatListItem>>
            val list = messages.value ?: return@post
            if (list.lastOrNull { it.message != null }?.message?.createdAtDate != message.createdAtDate)
                list.add(ChatListItem(date = message.createdAtDate))
            list.add(ChatListItem(message = message))
            messages.value = list
        }
    }
}
