package app.chat;

import androidx.lifecycle.MutableLiveData;

import com.google.firebase.database.DatabaseReference;

import java.util.List;

import app.product.list.ChatListItem;

/** A chat kept in the Realtime Database: its message list and its database node (ChatViewModel is one). */
public interface ChatRoom {
    MutableLiveData<List<ChatListItem>> getMessages();

    DatabaseReference getChatRef();
}
