/*
 * Backs a chat screen. On construction it either loads the chat for the given market id or creates
 * a new chat, passing Connector or Sender objects built from this view model as the API callbacks.
 * connect opens a WebSocket to the chat's endpoint and attaches ChatMessagesListener to the room's
 * messages. Both use chatId, so it must be set before connect runs. close detaches both. Messages
 * live in a lazily created LiveData list, which the listener reaches through the ChatRoom
 * interface.
 */
package app.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.caltanor.core.model.Market
import com.caltanor.core.model.UserProfile
import app.impulse.SessionState
import core.AppContext
import common.AppConfigManager
import app.product.list.ChatListItem
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import app.api.ApiClient as ApiProvider
import vc.ChatSource

class ChatViewModel(private val marketId: Int?, title: String, private val userToken: String):
    ViewModel(), ChatSource, ChatRoom {

    /**
     * The LiveData is created on first access with an empty list, so the listener's apply block
     * finds a non-null list.
     */
    private val messages = lazy(MessagesInitializer)

    var chatId: Int? = null

    /**
     * This is assigned only in connect, so close needs connect to have run first, because reading
     * an unassigned lateinit throws.
     */
    private lateinit var webSocket: WebSocket

    init {
        marketId?.apply {
            ApiProvider.instance().loadChat(this, Connector(this@ChatViewModel))
        } ?: run {
            ApiProvider.instance().createChat(
                AppContext.preferences().getString("TELEFONE1"), UserProfile.current().name ?: "",
                AppContext.preferences().getString("PUSH_USER_ID_KEY"),
                (SessionState.currentMarket ?: try {
                    val preferences = AppContext.preferences()
                    if (preferences.getString("CURRENT_MARKET_V7").isNotEmpty())
                        Market.fromJson(preferences.getString("CURRENT_MARKET_V7")).also {
                            SessionState.currentMarket = it
                        }
                    else
                        null
                } catch (e: Exception) {
                    SessionState.currentMarket = null

                    null
                })?.id ?: "",
                Sender(this)
            )
        }
    }

    override fun getMessages(): MutableLiveData<MutableList<ChatListItem>> = messages.value

    /** The chat's room in the Realtime Database, under its id. */
    override fun getChatRef(): DatabaseReference = FirebaseDatabase.getInstance().getReference("chats/$chatId")

    /** Reads the room's messages once the chat is connected. */
    private val roomListener = ChatMessagesListener(this)

    override fun sendMessage(message: String, callback: (Boolean) -> Unit) {
        // A chatId that is not yet set is sent as 0.
        ApiProvider.instance().sendMessage(chatId ?: 0, message, SendCallback(callback))
    }

    override fun close() {
        // 1000 is the WebSocket status code for normal closure.
        webSocket.close(1000, "Activity Stopped")
        // Removal needs the same listener instance and the same path that connect used, so chatId
        // has to stay the same between connect and close.
        getChatRef().child("messages").removeEventListener(roomListener)
    }

    override fun getUserToken(): String = userToken

    private object MessagesInitializer: () -> MutableLiveData<MutableList<ChatListItem>> {
        override fun invoke() = MutableLiveData<MutableList<ChatListItem>>(mutableListOf())
    }

    companion object {
        @JvmStatic
        fun connect(chatViewModel: ChatViewModel) {
            // the chat socket lives on the API host, reached over wss instead of https
            val url = "${AppConfigManager.getInstance().config!!.serverUrl}/mapp/v1/chats/${chatViewModel.chatId}"
                .replace("https", "wss")
            val request = Request.Builder()
                .url(url)
                .build()
            val listener = ChatSocketListener(chatViewModel)
            chatViewModel.webSocket = OkHttpClient().newWebSocket(request, listener)
            // A value listener receives the current messages once and then every later change, and
            // each delivery rebuilds the whole list.
            chatViewModel.getChatRef().child("messages").addValueEventListener(chatViewModel.roomListener)
        }
    }

    class SendCallback(private val callback: (Boolean) -> Unit): (String?) -> Unit {
        override fun invoke(bodyString: String?) {
            // The call counts as a success only when the API passes no body, so any body reports
            // false.
            callback(bodyString == null)
        }
    }
}
