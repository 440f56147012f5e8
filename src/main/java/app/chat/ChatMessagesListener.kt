/*
 * Rebuilds a chat room's display list from each snapshot of its messages, putting a date header
 * before each run of messages that share a formatted date, and publishes the list through the
 * room's messages LiveData. After each change it also queries the room for messages flagged as
 * coming from the market, and writes whether there are none back to the room as no_market_message.
 */
package app.chat

import android.util.Log
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.caltanor.core.chat.model.ChatMessage
import java.sql.Timestamp
import java.util.Date
import kc.formatDate
import kc.formatTime
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import app.product.list.ChatListItem

class ChatMessagesListener(private val viewModel: ChatRoom): ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        // An empty room returns here, so neither the displayed list nor the no_market_message flag
        // is updated.
        if (dataSnapshot.value == null)
            return

        val chatMessages = mutableListOf<ChatMessage>()
        for (child in dataSnapshot.children) {
            val data = child.value as Map<String, Any>
            val createdAt = data["created_at"] as Long
            // created_at is read as epoch milliseconds, and both Timestamp and Date take
            // milliseconds, so the value reaches the formatters unchanged.
            val timestamp = Timestamp(createdAt)
            val isFromMarket = data["is_from_market"] as Boolean
            val dateTime = Date(timestamp.time)
            chatMessages.add(ChatMessage(data["content"] as String, dateTime.formatDate(),
                dateTime.formatTime(), isFromMarket))
        }
        // The list is cleared and refilled in place, then assigned back so that observers are
        // notified. If the LiveData holds null, the block is skipped and null is assigned again.
        viewModel.messages.value = viewModel.messages.value?.apply {
            clear()
            // a date header goes before the first message of each date
            var viewModels = listOf<ChatListItem>()
            var lastGroup = ""
            for ((index, chatMessage) in chatMessages.withIndex()) {
                // Headers follow the order of the children. For example, dates A, A, B, A give
                // header A, two messages, header B, one message, then header A again with one
                // message.
                if (chatMessage.createdAtDate != lastGroup || index == 0) {
                    lastGroup = chatMessage.createdAtDate
                    viewModels += ChatListItem(date = lastGroup)
                }
                viewModels += ChatListItem(message = chatMessage)
            }
            addAll(viewModels)
        }

        val noMarketMessageRef = viewModel.chatRef.child("messages").orderByChild("is_from_market")
            .equalTo(true)
        val task = noMarketMessageRef.get()
        // The query is awaited on a background coroutine so that onDataChange returns without
        // blocking.
        GlobalScope.launch(kotlinx.coroutines.Dispatchers.Default) {
            task.await()
            viewModel.chatRef.updateChildren(mapOf(
                "no_market_message" to (task.result.value == null)))
        }
    }

    override fun onCancelled(error: DatabaseError) {
        Log.w("CHAT", "Failed to read value.", error.toException())
    }
}
