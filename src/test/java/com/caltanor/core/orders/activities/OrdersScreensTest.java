/*
 * Robolectric tests that drive the order screens against the backend held by the class rule. Each
 * test places an order with Orders.place using the fixed CEP and phone. It then opens the list or
 * the detail activity and acts on its dialogs. Finally it checks what the backend stored: the
 * order's status or slot, a rating, or review answers, along with the toasts and dialogs that
 * appeared. stored() finds the backend's JSON copy of an order by id, and pressOption reaches the
 * options dialog through the detail's menu listener. Checks wait with Await instead of asserting
 * at once, so results that land after the triggering call are still seen.
 */
package com.caltanor.core.orders.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanor.core.orders.model.Order;
import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiClient;
import app.dialog.RatingDialog;
import app.orders.ui.MenuItemClickListener;
import app.orders.ui.OrderOptionsAction;
import caltanor.fgl.com.mercantildahora.R;
import core.AppContext;
import datasource.MarketDataSource;
import kotlin.Unit;
import support.Await;
import support.Orders;
import support.BackendRule;
import support.Screens;

@RunWith(RobolectricTestRunner.class)
public class OrdersScreensTest {
    /**
     * One rule instance is set up for the whole class, so every test here talks to the same
     * backend.
     */
    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    private static final String CEP = "80420090";
    private static final String PHONE = "41987654321";

    /**
     * Built from the same ApiClient service that the screens under test use.
     */
    private final MarketDataSource api = ApiClient.INSTANCE.getService();

    private static Order placeOrder() {
        return Orders.place(CEP, PHONE);
    }

    private JsonObject stored(Order order) {
        // Matches on the numeric id. findFirst().get() throws NoSuchElementException when the
        // backend holds no such order, which fails the test at the lookup.
        return BACKEND.backend.getOrders().stream().filter(o -> o.get("id").getAsInt() == order.getId()).findFirst().get();
    }

    private OrderDetailActivity detail(Order order) {
        // The order travels to the detail screen as the "order_description" extra. setup() drives
        // the activity through create, start and resume, so its views exist on return.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order_description", order);
        return Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
    }

    /** Opens the detail's options dialog, presses [button] (change the time or cancel) and returns the dialog that follows. */
    private AlertDialog pressOption(OrderDetailActivity activity, int button) {
        // Invoking the listener directly opens the options dialog without building or clicking a
        // real menu item.
        new MenuItemClickListener(activity).onMenuItemClick(null);
        AlertDialog options = (AlertDialog) Screens.nextDialog(null);
        // Checking the message first makes the test fail here, rather than on a later click, if
        // some other dialog opened.
        assertEquals(activity.getString(R.string.cancel_order_dialog_text), Screens.message(options));
        options.getButton(button).performClick();
        return (AlertDialog) Screens.nextDialog(options);
    }

    @Test
    public void ordersOfThePhoneAreListed() {
        Order order = placeOrder();
        // The list screen reads the phone from this preference, so it must be set before the
        // activity is built.
        AppContext.getPreferences().putString("TELEFONE1", PHONE);
        OrdersActivity activity = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        RecyclerView list = activity.binding.recyclerView;
        // The adapter is only attached once the orders have arrived, so the test waits for it
        // before laying out.
        Await.until(() -> list.getAdapter() != null);
        // RecyclerView creates no child rows until it is measured and laid out. The 1080 by 5000
        // bounds give it room to show the placed order's row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        assertTrue(Screens.visibleTexts(list).contains("Pedido " + order.getNumber()));
    }

    @Test
    public void detailShowsTheItemsAndCancelsWithAReason() {
        Order order = placeOrder();
        AppContext.getPreferences().putString("TELEFONE1", PHONE);
        OrderDetailActivity activity = detail(order);
        LinearLayout items = activity.findViewById(R.id.order_items_list);
        Await.until(() -> items.getChildCount() > 0);
        // The expected text comes from the backend's stored items, not from the Order object, so
        // the check covers what the server actually holds.
        String firstItem = stored(order).getAsJsonArray("items").get(0).getAsJsonObject().get("description").getAsString();
        assertTrue(Screens.visibleTexts(items).get(0).contains(firstItem));

        // The negative button is the cancel path. Confirming with the reason field still empty
        // must only show the toast and leave the order "received".
        AlertDialog reason = pressOption(activity, AlertDialog.BUTTON_NEGATIVE);
        reason.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Await.until(() -> "Por favor, digite um motivo de cancelamento.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("received", stored(order).get("status").getAsString());

        // The options dialog is reopened for the second attempt. The first reason dialog stays
        // open after the toast, but the flow is run again from the start.
        AlertDialog second = pressOption(activity, AlertDialog.BUTTON_NEGATIVE);
        Screens.views(second.getWindow().getDecorView(), EditText.class).get(0).setText("Comprei no lugar errado");
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The status is polled because the cancellation reaches the backend asynchronously. The
        // reason is asserted only after that.
        Await.until(() -> "cancelled".equals(stored(order).get("status").getAsString()));
        assertEquals("Comprei no lugar errado", stored(order).get("cancellation_reason").getAsString());
        Dialog result = Screens.nextDialog(second);
        assertEquals(activity.getString(R.string.cancelamentoEnviado), Screens.title(result));
    }

    @Test
    public void changingTheTimeStoresTheNewSlot() {
        Order order = placeOrder();
        // The slot is captured before any change so the wait below can detect that it moved.
        String before = stored(order).get("deliver_start_time").getAsString();
        OrderDetailActivity activity = detail(order);
        // The positive button is the change-time path and leads to a list of delivery slots.
        AlertDialog slots = pressOption(activity, AlertDialog.BUTTON_POSITIVE);
        // At least two slots are required so that position 1, clicked next, exists and differs
        // from the first entry.
        assertTrue(slots.getListView().getCount() > 1);
        slots.getListView().performItemClick(null, 1, 1);
        Await.until(() -> !before.equals(stored(order).get("deliver_start_time").getAsString()));
        Await.until(() -> "Pedido alterado com sucesso".equals(ShadowToast.getTextOfLatestToast()));
        // Besides the backend, the activity's own model must reflect the new slot.
        assertNotEquals(before, activity.model.order.getDeliverStartTime());
    }

    @Test
    public void aRatingReachesTheStubWithItsScoresAndText() {
        Order order = placeOrder();
        OrdersActivity activity = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        // The completion callback sets this holder, and Await.value waits for it to be filled.
        AtomicReference<Boolean> done = new AtomicReference<>();
        RatingDialog dialog = new RatingDialog(activity, String.valueOf(order.getMarketId()), order.getNumber(), () -> {
            done.set(true);
            // The callback is a Kotlin function type, so it must return Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        dialog.show();
        dialog.binding.punctualityRatingBar.setRating(5);
        dialog.binding.qualityRatingBar.setRating(4);
        dialog.binding.varietyRatingBar.setRating(3);
        dialog.binding.commentEditText.setText("Chegou tudo certo");
        ((Button) dialog.binding.continueButton).performClick();
        assertTrue(Await.value(done));
        // The rating is found by order number. The three bars map to r_delivery_time,
        // r_items_quality and r_items_variety, checked with the values 5, 4 and 3.
        JsonObject rating = BACKEND.backend.getState().ratings().stream()
                .filter(r -> order.getNumber().equals(r.get("order_number").getAsString())).findFirst().get();
        assertEquals(5, rating.get("r_delivery_time").getAsInt());
        assertEquals(4, rating.get("r_items_quality").getAsInt());
        assertEquals(3, rating.get("r_items_variety").getAsInt());
        assertEquals("Chegou tudo certo", rating.get("review").getAsString());
    }

    @Test
    public void ratingFromTheListLeadsToTheMarketsCustomReview() {
        Order order = placeOrder();
        OrdersActivity activity = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        // Invoking the list's options action for the order opens a RatingDialog, fetched next.
        new OrderOptionsAction(activity).invoke(order);
        RatingDialog rating = (RatingDialog) Screens.nextDialog(null);
        rating.binding.punctualityRatingBar.setRating(4);
        rating.binding.qualityRatingBar.setRating(4);
        rating.binding.varietyRatingBar.setRating(5);
        ((Button) rating.binding.continueButton).performClick();
        // Continuing from the rating opens the market's custom review form as a separate
        // AlertDialog.
        AlertDialog review = (AlertDialog) Screens.nextDialog(rating);
        View form = review.getWindow().getDecorView();
        // Checking the first radio button is what yields the answer "Sim" asserted below. The
        // first text field becomes the second answer.
        Screens.views(form, RadioButton.class).get(0).setChecked(true);
        Screens.views(form, EditText.class).get(0).setText("Mais variedade de frutas");
        review.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The test waits until any answer has been stored and then reads the first one, matching
        // it to this order by order_id.
        Await.until(() -> !BACKEND.backend.getState().reviewAnswers().isEmpty());
        JsonObject answers = BACKEND.backend.getState().reviewAnswers().get(0);
        assertEquals(order.getId(), answers.get("order_id").getAsInt());
        assertEquals("Sim", answers.getAsJsonArray("custom_review_answers_attributes").get(0).getAsJsonObject().get("answer").getAsString());
        assertEquals("Mais variedade de frutas", answers.getAsJsonArray("custom_review_answers_attributes").get(1).getAsJsonObject().get("answer").getAsString());
        Await.until(() -> "Obrigado pela sua opinião!".equals(ShadowToast.getTextOfLatestToast()));
    }
}
