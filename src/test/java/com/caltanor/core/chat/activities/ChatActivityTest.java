/*
 * Tests the chat screen, both for one order and for the market's general chat, against the
 * backend's chat store. An order chat is opened as a customer would: the orders screen's row
 * button fires an intent with order_id and market_id, and that intent builds ChatActivity. The
 * general chat comes from the products screen's drawer, and its intent has no order_id. The
 * controller is kept in opened so that the after method can tear the screen down. expected
 * rebuilds the list the screen should show from the stored messages, and side reads which side a
 * message's bubble is on.
 */
package com.caltanor.core.chat.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanor.core.orders.activities.OrdersActivity;
import com.caltanor.core.products.activities.ProductsActivity;
import com.google.android.material.navigation.NavigationView;
import com.caltanor.core.orders.model.Order;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.ApiClient;
import caltanor.fgl.com.mercantildahora.R;
import core.AppContext;
import datasource.MarketDataSource;
import kotlin.Unit;
import support.Await;
import support.Orders;
import support.BackendRule;
import support.Screens;
import support.Session;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    /**
     * The postal code used to place orders and to choose the market and delivery.
     */
    private static final String CEP = "80420090";
    private static final String PHONE = "41987654321";

    private final MarketDataSource api = ApiClient.INSTANCE.getService();

    private static Order placeOrder() {
        return Orders.place(CEP, PHONE);
    }

    /** Opens the orders screen and, from the order's row, its chat, as the customer does. */
    private ChatActivity openChat(Order order) {
        // The customer's phone is stored before the orders screen is built.
        AppContext.getPreferences().putString("TELEFONE1", PHONE);
        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        RecyclerView list = orders.binding.recyclerView;
        Await.until(() -> list.getAdapter() != null);
        // The list is measured and laid out at 1080 by 5000 pixels so that its rows exist as child
        // views to search.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        // If several rows show the order's number, the last one wins. If none does, row stays null
        // and findViewById throws a NullPointerException.
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.visibleTexts(list.getChildAt(i)).contains("Pedido " + order.getNumber())) {
                row = list.getChildAt(i);
            }
        }
        row.findViewById(R.id.order_row_chat).performClick();
        Intent intent = Screens.nextIntent(orders);
        // The intent carries the order id as an int and the market id as a string.
        assertEquals(order.getId(), intent.getIntExtra("order_id", 0));
        assertEquals(String.valueOf(order.getMarketId()), intent.getStringExtra("market_id"));
        // The controller is kept so that leaveChat can pause, stop and destroy this screen.
        opened = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatActivity chat = opened.get();
        assertTrue(Screens.visibleTexts(chat.getWindow().getDecorView()).contains("Chat do pedido " + order.getNumber()));
        return chat;
    }

    /**
     * Null until a chat screen is opened; leaveChat skips the teardown while it is null.
     */
    private ActivityController<ChatActivity> opened;

    /** Closes the chat as leaving it does, so its socket ends with the test. */
    @After
    public void leaveChat() {
        if (opened != null) {
            opened.pause().stop().destroy();
        }
    }

    /** The chat the stub keeps for [order], once the app has opened it. */
    private JsonObject chatOf(Order order) {
        // Waits until the backend holds a chat for the order, then returns the first one it finds.
        Await.until(() -> BACKEND.backend.getChats().stream().anyMatch(c -> isChatOf(c, order)));
        return BACKEND.backend.getChats().stream().filter(c -> isChatOf(c, order)).findFirst().get();
    }

    private static boolean isChatOf(JsonObject chat, Order order) {
        // Chats with a JSON-null order_id are general chats. They are excluded before getAsInt,
        // which fails on a JSON null.
        return !chat.get("order_id").isJsonNull() && chat.get("order_id").getAsInt() == order.getId();
    }

    private static boolean isGeneralChatOf(JsonObject chat, String phone) {
        // A general chat has a null order_id and a phone_number equal to the given phone.
        return chat.get("order_id").isJsonNull() && phone.equals(chat.get("phone_number").getAsString());
    }

    private static RecyclerView messages(ChatActivity chat) {
        RecyclerView list = chat.findViewById(R.id.chat_messages_list);
        // Exact measure specs give the list a fixed 1080 by 5000 size, so its children are created
        // before their texts are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    /** The texts of the chat's list, top to bottom: date headers, and each message with its time. */
    private static List<String> shown(ChatActivity chat) {
        return Screens.visibleTexts(messages(chat));
    }

    /** The side a message's bubble sits on (Gravity.START for the market, END for the customer). */
    private static int side(ChatActivity chat, String content) {
        RecyclerView list = messages(chat);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (Screens.visibleTexts(item).contains(content)) {
                // The mask keeps only the horizontal, relative part of the gravity, so a bubble
                // with END | CENTER_VERTICAL gives END.
                return ((LinearLayout) item.findViewById(R.id.chat_item)).getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
            }
        }
        throw new AssertionError(content + " not shown");
    }

    /** What the list should show for the stored messages: a date header, then each message and its time. */
    private static List<String> expected(JsonObject chat) {
        List<String> texts = new ArrayList<>();
        // date starts null, so the first message always gets a header. For example, two messages
        // on one day and one on the next give date1, m1, t1, m2, t2, date2, m3, t3.
        String date = null;
        for (JsonElement element : chat.getAsJsonArray("messages")) {
            JsonObject message = element.getAsJsonObject();
            if (!message.get("created_at_date").getAsString().equals(date)) {
                date = message.get("created_at_date").getAsString();
                texts.add(date);
            }
            texts.add(message.get("content").getAsString());
            texts.add(message.get("created_at_time").getAsString());
        }
        return texts;
    }

    private void send(ChatActivity chat, String text) {
        EditText input = chat.findViewById(R.id.chat_message_input);
        input.setText(text);
        chat.findViewById(R.id.chat_send_button).performClick();
    }

    @Test
    public void openingTheChatOfAnOrderShowsItsPastMessages() {
        Order order = placeOrder();
        AtomicReference<Integer> chatId = new AtomicReference<>();
        // The order's chat is created through the API before the screen opens, so the messages can
        // be sent to its id.
        api.createOrderChat(order.getId(), (id, error) -> {
            chatId.set(id);
            return Unit.INSTANCE;
        });
        int id = Await.value(chatId);
        AtomicReference<Boolean> sent = new AtomicReference<>();
        api.sendChatMessage(id, "Posso trocar o arroz por feijão?", error -> {
            sent.set(error == null);
            return Unit.INSTANCE;
        });
        assertTrue(Await.value(sent));
        // The market's reply is put into the store directly, next to the customer's message.
        BACKEND.backend.replyFromMarket(id, "Pode sim, já trocamos.");

        ChatActivity chat = openChat(order);
        Await.until(() -> shown(chat).contains("Pode sim, já trocamos."));
        // Every message, date header and time shows in stored order. The customer's message sits
        // at END and the market's at START.
        assertEquals(expected(chatOf(order)), shown(chat));
        assertEquals(Gravity.END, side(chat, "Posso trocar o arroz por feijão?"));
        assertEquals(Gravity.START, side(chat, "Pode sim, já trocamos."));
    }

    @Test
    public void aSentMessageReachesTheStubAndAppearsInTheList() {
        Order order = placeOrder();
        ChatActivity chat = openChat(order);
        send(chat, "Podem entregar depois das 18h?");
        Await.until(() -> shown(chat).contains("Podem entregar depois das 18h?"));
        JsonObject stored = chatOf(order);
        // For a freshly placed order, the sent message is the stored chat's first one.
        JsonObject message = stored.getAsJsonArray("messages").get(0).getAsJsonObject();
        assertEquals("Podem entregar depois das 18h?", message.get("content").getAsString());
        // A message sent from the app is stored as not coming from the market.
        assertFalse(message.get("is_from_market").getAsBoolean());
        Await.until(() -> ((EditText) chat.findViewById(R.id.chat_message_input)).getText().length() == 0);
        // The message shows exactly once, even though it also comes back through the chat's
        // socket.
        assertEquals(1, Collections.frequency(shown(chat), "Podem entregar depois das 18h?"));
        assertEquals(expected(stored), shown(chat));
        assertEquals(Gravity.END, side(chat, "Podem entregar depois das 18h?"));
    }

    /** The products screen's drawer item "Fale conosco", with [phone] stored as the customer's (none when empty). */
    private ChatActivity openDrawerChat(String phone) {
        Session.chooseMarketAndDelivery(CEP);
        AppContext.getPreferences().putString("TELEFONE1", phone);
        // The brand, with its general chat, as the entry screen loads it.
        AtomicReference<com.caltanor.core.model.brand.Brand> brand = new AtomicReference<>();
        // The brand with id 67 is fetched through the API and made current before the products
        // screen is built.
        ApiClient.INSTANCE.getService().getBrand(67, (b, error) -> {
            brand.set(b);
            return Unit.INSTANCE;
        });
        app.impulse.SessionState.setCurrentBrand(Await.value(brand));
        ProductsActivity products = Robolectric.buildActivity(ProductsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductsActivity.class)).setup().get();
        NavigationView drawer = products.findViewById(R.id.sideNavigationView);
        // Fires the drawer item with that id as if it were tapped. The intent that results has no
        // order_id, which is what opens the general chat.
        drawer.getMenu().performIdentifierAction(999999, 0);
        Intent intent = Screens.nextIntent(products);
        assertFalse(intent.hasExtra("order_id"));
        opened = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatActivity chat = opened.get();
        assertTrue(Screens.visibleTexts(chat.getWindow().getDecorView()).contains("Fale conosco"));
        return chat;
    }

    @Test
    public void theDrawersChatItemOpensTheMarketsChatWhichSendsAMessage() {
        // The count is read before anything opens, so waiting for it to drop back means every
        // request started since has been answered.
        int idle = qc.IdlingResourceCounter.getCount();
        ChatActivity chat = openDrawerChat(PHONE);
        String market = app.impulse.SessionState.currentMarket.getId();
        // The general chat is created in the store under the phone stored as the customer's.
        Await.until(() -> BACKEND.backend.getChats().stream().anyMatch(c -> isGeneralChatOf(c, PHONE)));
        // The app has taken the new chat's id (and opened its socket) once its requests are answered.
        Await.until(() -> qc.IdlingResourceCounter.getCount() <= idle);
        send(chat, "Vocês têm pão sem glúten?");
        Await.until(() -> shown(chat).contains("Vocês têm pão sem glúten?"));
        JsonObject stored = BACKEND.backend.getChats().stream().filter(c -> isGeneralChatOf(c, PHONE)).findFirst().get();
        // The stored chat belongs to the currently chosen market.
        assertEquals(market, stored.get("market_id").getAsString());
        assertEquals("Vocês têm pão sem glúten?", stored.getAsJsonArray("messages").get(0).getAsJsonObject().get("content").getAsString());
        assertEquals(expected(stored), shown(chat));
    }

    @Test
    public void withNoPhoneStoredTheDrawersChatAsksForItAndIsCreatedUnderIt() {
        int idle = qc.IdlingResourceCounter.getCount();
        ChatActivity chat = openDrawerChat("");
        // With an empty stored phone, the screen first asks for the area code and the number in a
        // dialog.
        Dialog prompt = Screens.nextDialog(null);
        ((EditText) prompt.findViewById(R.id.phoneAreaCodeEditText)).setText("41");
        ((EditText) prompt.findViewById(R.id.phoneNumberEditText)).setText("912340000");
        ((AlertDialog) prompt).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The two fields are joined into "41912340000", and the general chat is created under that
        // phone.
        Await.until(() -> BACKEND.backend.getChats().stream().anyMatch(c -> isGeneralChatOf(c, "41912340000")));
        Await.until(() -> qc.IdlingResourceCounter.getCount() <= idle);
        send(chat, "Entregam no domingo?");
        Await.until(() -> shown(chat).contains("Entregam no domingo?"));
    }

    @Test
    public void aMarketReplyPushedByTheStubAppears() {
        Order order = placeOrder();
        ChatActivity chat = openChat(order);
        send(chat, "O pedido já saiu?");
        // the message comes back through the chat's socket, which is open from then on
        Await.until(() -> shown(chat).contains("O pedido já saiu?"));
        // The reply is pushed into the stored chat by its id, and the screen shows it without
        // being reopened.
        BACKEND.backend.replyFromMarket(chatOf(order).get("id").getAsInt(), "Saiu agora, chega em 30 minutos.");
        Await.until(() -> shown(chat).contains("Saiu agora, chega em 30 minutos."));
        assertEquals(expected(chatOf(order)), shown(chat));
        // The market's reply sits on the START side.
        assertEquals(Gravity.START, side(chat, "Saiu agora, chega em 30 minutos."));
    }
}
