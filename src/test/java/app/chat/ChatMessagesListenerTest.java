/*
 * Drives ChatMessagesListener through a Realtime Database reference under Robolectric: the test
 * writes messages under a chat's messages child, and the listener fills the Room's LiveData with
 * date headers and messages. The chat node's no_market_message value is read back after each write
 * and awaited until it matches who spoke last. Room is a minimal ChatRoom giving the listener its
 * LiveData and reference.
 */
package app.chat;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.MutableLiveData;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.product.list.ChatListItem;
import kc.DateFormatsKt;
import support.Await;

/** The Realtime Database chat: its messages shown with date headers, and whether the market has answered. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessagesListenerTest {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * A fixed start time in milliseconds, so the day headers are the same on every run.
     */
    private static final long FIRST = 1_765_000_000_000L;

    private static final class Room implements ChatRoom {
        /**
         * Starts empty, so rows can read getValue before the first update.
         */
        final MutableLiveData<List<ChatListItem>> messages = new MutableLiveData<>(new ArrayList<>());
        final DatabaseReference chatRef;

        Room(String path) {
            chatRef = FirebaseDatabase.getInstance().getReference(path);
        }

        @Override
        public MutableLiveData<List<ChatListItem>> getMessages() {
            return messages;
        }

        @Override
        public DatabaseReference getChatRef() {
            return chatRef;
        }
    }

    /**
     * One message as stored: text, creation time in milliseconds, and whether the market sent it.
     */
    private static Map<String, Object> message(String content, long createdAt, boolean fromMarket) {
        return Map.of("content", content, "created_at", createdAt, "is_from_market", fromMarket);
    }

    /**
     * Reads the chat node once; null while nothing exists there, otherwise the no_market_message
     * child of its map.
     */
    private static Object noMarketMessage(Room room) {
        DataSnapshot chat = room.chatRef.get().getResult();
        return chat.getValue() == null ? null : ((Map<?, ?>) chat.getValue()).get("no_market_message");
    }

    /** The rows shown: a header's date, or a message's content. */
    private static List<String> rows(Room room) {
        List<String> rows = new ArrayList<>();
        for (ChatListItem item : room.messages.getValue()) {
            // A header item has no message, so its date stands for the row.
            rows.add(item.getMessage() == null ? item.getDate() : item.getMessage().getContent());
        }
        return rows;
    }

    @Test
    public void messagesShowWithDateHeadersAndTheMarketsAnswerIsNoted() {
        Room room = new Room("chats/order-1");
        room.chatRef.child("messages").addValueEventListener(new ChatMessagesListener(room));
        room.chatRef.child("messages").updateChildren(Map.of(
                "m1", message("Bom dia", FIRST, false),
                "m2", message("O pedido saiu?", FIRST + 60_000, false)));
        // Two messages on one day make three rows: one header, then both messages.
        Await.until(() -> rows(room).size() == 3);
        String firstDay = DateFormatsKt.formatDate(new Date(FIRST));
        assertEquals(List.of(firstDay, "Bom dia", "O pedido saiu?"), rows(room));
        // The message row also carries its time, formatted the same way the app formats it.
        assertEquals(DateFormatsKt.formatTime(new Date(FIRST)), room.messages.getValue().get(1).getMessage().getCreatedAtTime());
        Await.until(() -> Boolean.TRUE.equals(noMarketMessage(room)));

        room.chatRef.child("messages").updateChildren(Map.of("m3", message("Saiu sim", FIRST + DAY, true)));
        // A message one day later gets its own header first: five rows.
        Await.until(() -> rows(room).size() == 5);
        assertEquals(List.of(firstDay, "Bom dia", "O pedido saiu?", DateFormatsKt.formatDate(new Date(FIRST + DAY)), "Saiu sim"), rows(room));
        // The market's answer turns the flag false.
        Await.until(() -> Boolean.FALSE.equals(noMarketMessage(room)));
    }
}
