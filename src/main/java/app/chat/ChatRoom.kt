package app.chat

import androidx.lifecycle.MutableLiveData
import app.product.list.ChatListItem
import com.google.firebase.database.DatabaseReference

/** A chat kept in the Realtime Database: its message list and its database node. */
interface ChatRoom {
    val messages: MutableLiveData<MutableList<ChatListItem>>
    val chatRef: DatabaseReference
}
