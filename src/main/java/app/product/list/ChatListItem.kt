package app.product.list

import com.caltanor.core.chat.model.ChatMessage

/** One row of the chat list: a date header ([date]) or a [message]. */
data class ChatListItem(val date: String? = null, val message: ChatMessage? = null)
