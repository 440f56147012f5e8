/*
 * Tests the market menu screen against the class-wide stub backend. One test opens the information
 * screen and checks its hours against the same delivery times fetched straight from the API
 * client, that formatTimes leaves out a window that has ended, and the payment types listed. The
 * other places an order, writes the preferences that mark its rating as pending, goes through the
 * market choice, the rating and the custom review, and then checks what the stub recorded.
 */
package com.caltanor.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanor.core.model.Market;
import com.caltanor.core.model.OperatingDay;
import com.caltanor.core.model.OperatingTime;
import com.caltanor.core.orders.model.Order;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiClient;
import app.dialog.OrderRatingScreen;
import app.dialog.RatingDialog;
import app.impulse.PreferencesStore;
import caltanor.fgl.com.mercantildahora.R;
import core.AppContext;
import kotlin.Unit;
import support.Await;
import support.BackendRule;
import support.Orders;
import support.Screens;
import support.Session;

@RunWith(RobolectricTestRunner.class)
public class MarketMenuActivityTest {
    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    private static final String CEP = "80420090";

    private static MarketMenuActivity open() {
        return Robolectric.buildActivity(MarketMenuActivity.class).setup().get();
    }

    /** An hour-long window starting at [start]. */
    private static OperatingTime window(long start) {
        OperatingTime time = new OperatingTime();
        time.setStartTime(new Date(start));
        // 3_600_000 ms is one hour.
        time.setEndTime(new Date(start + 3_600_000));
        return time;
    }

    @Test
    public void theMarketsInformationShowsItsNextHoursAndPaymentTypes() {
        Market market = Session.chooseMarket(CEP);
        MarketMenuActivity menu = open();
        menu.findViewById(R.id.menu_info_button).performClick();
        BrandInfoActivity info = (BrandInfoActivity) Screens.follow(menu);
        Await.until(() -> info.binding.infoText.getText().length() > 0);
        AtomicReference<List<OperatingDay>> days = new AtomicReference<>();
        // The times are fetched through the API client, so the expected text comes from the same
        // formatter applied to the same data as the screen's; the Kotlin callback has to return
        // Unit.INSTANCE.
        ApiClient.INSTANCE.getService().getDeliveryTimes(null, null, null, market.getId(), (list, warning, error) -> {
            days.set(list);
            return Unit.INSTANCE;
        });
        assertTrue(Await.value(days).size() > 0);
        assertEquals("Próximos horários:\n" + OperatingDay.Companion.formatTimes(days.get()), info.binding.hoursText.getText().toString());
        // A window that has already ended is left out of the next hours.
        long now = System.currentTimeMillis();
        OperatingDay today = new OperatingDay();
        // One window started two hours ago and ended an hour ago; the other starts an hour from
        // now.
        today.setOperatingTimes(List.of(window(now - 7_200_000), window(now + 3_600_000)));
        SimpleDateFormat hours = new SimpleDateFormat("HH:mm", Locale.US);
        String next = OperatingDay.Companion.formatTimes(List.of(today));
        // Each start time is checked with the " - " that follows it, so a time that appears only
        // as an end time does not count.
        assertFalse(next.contains(hours.format(new Date(now - 7_200_000)) + " - "));
        assertTrue(next.contains(hours.format(new Date(now + 3_600_000)) + " - "));
        RecyclerView types = info.binding.paymentTypesList;
        // The list is measured and given bounds so that it lays out its rows and visibleTexts can
        // read them.
        types.measure(0, 0);
        types.layout(0, 0, 1080, 5000);
        assertTrue(Screens.visibleTexts(types).containsAll(List.of("Cartão na entrega", "Dinheiro", "Cartão de crédito pelo app")));
        assertTrue(info.binding.infoText.getText().toString().startsWith("Horário de funcionamento\nSegunda a sábado"));
    }

    @Test
    public void theLastOrdersRatingAndTheMarketsCustomReviewReachTheStub() {
        Market market = Session.chooseMarket(CEP);
        Order order = Orders.place(CEP, "41987650303");
        // as the confirmation screen leaves them once the order is placed
        PreferencesStore preferences = AppContext.getPreferences();
        preferences.putBoolean("AVALIACAO_PENDENTE_KEY", true);
        preferences.putString("LAST_ORDER_MARKET_ID_V2", market.getId());
        preferences.putString("LAST_ORDER_NUMBER_V2", order.getNumber());
        // Customer id 77 is checked later in the stored review answers.
        preferences.putInt("LAST_ORDER_CUSTOMER_ID_V2", 77);
        preferences.putInt("LAST_ORDER_ID_V2", order.getId());

        MarketMenuActivity menu = open();
        View rate = menu.findViewById(R.id.menu_rate_button);
        rate.performClick();
        OrderRatingScreen markets = (OrderRatingScreen) Screens.nextDialog(null);
        Await.until(() -> Screens.visibleTexts(markets.getWindow().getDecorView()).contains(market.getName()));
        // The rating screen shows one button per market; the one whose text is the chosen market's
        // name is clicked.
        for (Button button : Screens.views(markets.getWindow().getDecorView(), Button.class)) {
            if (market.getName().equals(button.getText().toString())) {
                button.performClick();
            }
        }
        RatingDialog rating = (RatingDialog) Screens.nextDialog(markets);
        rating.binding.punctualityRatingBar.setRating(5);
        rating.binding.qualityRatingBar.setRating(3);
        rating.binding.varietyRatingBar.setRating(4);
        rating.binding.commentEditText.setText("Entrega rápida");
        ((Button) rating.binding.continueButton).performClick();
        AlertDialog review = (AlertDialog) Screens.nextDialog(rating);
        // The first rating the stub recorded must carry this order's number and market, and the
        // ratings and comment that were set.
        JsonObject stored = BACKEND.backend.getState().ratings().get(0);
        assertEquals(order.getNumber(), stored.get("order_number").getAsString());
        assertEquals(market.getId(), stored.get("market_id").getAsString());
        assertEquals(5, stored.get("r_delivery_time").getAsInt());
        assertEquals("Entrega rápida", stored.get("review").getAsString());
        // The rate button is hidden once the rating has been sent.
        assertEquals(View.GONE, rate.getVisibility());

        View form = review.getWindow().getDecorView();
        // The second radio button is checked and the first text field filled; the stub stores them
        // in that order as the first and second answers.
        Screens.views(form, RadioButton.class).get(1).setChecked(true);
        Screens.views(form, EditText.class).get(0).setText("Sacolas mais firmes");
        review.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The answers reach the stub only after the positive button, so the test waits until at
        // least one is recorded.
        Await.until(() -> !BACKEND.backend.getState().reviewAnswers().isEmpty());
        JsonObject answers = BACKEND.backend.getState().reviewAnswers().get(0);
        assertEquals(order.getId(), answers.get("order_id").getAsInt());
        assertEquals(77, answers.get("customer_id").getAsInt());
        assertEquals(market.getId(), answers.get("market_id").getAsString());
        assertEquals("Não", answers.getAsJsonArray("custom_review_answers_attributes").get(0).getAsJsonObject().get("answer").getAsString());
        assertEquals("Sacolas mais firmes", answers.getAsJsonArray("custom_review_answers_attributes").get(1).getAsJsonObject().get("answer").getAsString());
    }
}
