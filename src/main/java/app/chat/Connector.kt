package app.chat

import android.util.Log

/** Takes the chat id the API answers with, keeps it on the view model and opens the chat's socket. */
class Connector(private val viewModel: ChatViewModel) : (Int?, String?) -> Unit {
    override fun invoke(chatId: Int?, error: String?) {
        if (chatId == null) {
            Log.w("CHAT", "Could not open the chat: $error")
            return
        }
        viewModel.chatId = chatId
        ChatViewModel.connect(viewModel)
    }
}

/** createChat answers like loadChat: the new chat's id or an error. */
typealias Sender = Connector
