/*
 * Tests CartActivity on market 3. It covers the cart lines and total, the stock limit on add, the
 * stock check run when the screen opens, and save as list. It also walks a scheduled-delivery
 * order through the schedule, form, payment and confirmation screens, and covers the
 * recommended-products sheet shown on the first continue. Before each test, the market is chosen,
 * a phone is stored, the sheet is marked as already shown, and the shared CartManager is cleared.
 * Screens open through Robolectric, and each test then waits for async work with Await. Results
 * are checked in the views, toasts and dialogs, and in the backend's stored orders and lists.
 */
package com.caltanor.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.caltanor.core.model.DeliveryMethod;
import com.caltanor.core.model.OperatingDay;
import com.caltanor.core.model.OperatingTime;
import com.caltanor.core.model.ProductList;
import com.caltanor.core.singletons.ClientAddresss;
import com.caltanor.core.singletons.CurrentOrder;
import com.google.gson.JsonObject;
import com.caltanor.core.products.model.Product;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.api.ApiClient;
import app.cart.CartManager;
import app.impulse.SessionState;
import caltanor.fgl.com.mercantildahora.R;
import core.AppContext;
import format.CurrencyFormatter;
import kotlin.Pair;
import kotlin.Unit;
import support.Await;
import support.Orders;
import support.Session;
import support.BackendRule;
import support.Settle;
import support.Screens;

/** The cart of market 3 (Curitiba, Batel): lines and total, the stock limit, the cart check, save as list. */
@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {
    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    private static final String PHONE = "41999990000";

    @Rule
    public final Settle settle = new Settle();

    @Before
    public void chooseMarket() {
        Session.chooseMarket("80420090");
        // TELEFONE1 is the phone the cart uses for lists. Setting SHOWED_RECOMMENDED_CART_PRODUCTS
        // to true skips the recommendation sheet, so continue goes straight on; only the sheet
        // test sets it back to false.
        AppContext.getPreferences().putString("TELEFONE1", PHONE);
        AppContext.getPreferences().putBoolean("SHOWED_RECOMMENDED_CART_PRODUCTS", true);
        // CartManager is a singleton, so without this step items from an earlier test would stay
        // in the cart.
        CartManager.Companion.getInstance().clear();
    }

    /**
     * Looks up a product of the currently chosen market by id, so prices and stock come from that
     * market's catalog.
     */
    private static Product item(int id) {
        return Session.item(SessionState.currentMarket.getId(), id);
    }

    private static CartActivity open() {
        CartActivity activity = Robolectric.buildActivity(CartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CartActivity.class)).setup().get();
        // Opening the screen may show a loading dialog while the cart check runs. The test waits
        // until there is none, or it has closed, before reading views.
        Await.until(() -> app.loading.LoadingDialogHolder.dialog == null || !app.loading.LoadingDialogHolder.dialog.isShowing());
        // Lays out the views so the RecyclerView creates its rows before visibleTexts reads them.
        Screens.layout(activity);
        return activity;
    }

    @Test
    public void twoProductsShowTwoLinesAndTheirTotal() {
        Product first = item(3001);
        Product second = item(3002);
        Session.addToCart(first, 1);
        Session.addToCart(second, 2);

        CartActivity activity = open();

        List<String> texts = Screens.visibleTexts(activity.binding.cartRecyclerView);
        assertTrue(texts.toString(), texts.contains(first.getDescription()));
        assertTrue(texts.toString(), texts.contains(second.getDescription()));
        // The total is the sum of price times quantity: one of the first product plus two of the
        // second, formatted as currency.
        assertEquals(CurrencyFormatter.format(first.getPrice() + 2 * second.getPrice()),
                activity.binding.totalText.getText().toString());
    }

    @Test
    public void anAddOverTheStockIsRefusedWithItsMessage() {
        Product product = item(3003);
        // One unit over the stock is enough: the add is refused as a whole, leaving the cart empty
        // instead of capped at the stock.
        Session.addToCart(product, (int) product.getStock() + 1);

        assertTrue(CartManager.Companion.getInstance().items.isEmpty());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.maxStockReachedWarning), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aProblemOfTheCartCheckIsShown() {
        Product product = item(3003);
        // The stock fell after the product was put in the cart.
        CartManager.Companion.getInstance().items.put(product.getId(), new Pair<>(product, (int) product.getStock() + 5));

        open();

        Dialog dialog = Screens.nextDialog(null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cart_problems_title), Screens.title(dialog));
        assertTrue(Screens.message(dialog), Screens.message(dialog).contains(product.getDescription()));
        // The check caps the line at the available stock, so the quantity drops from stock + 5 to
        // stock.
        assertEquals(Integer.valueOf((int) product.getStock()), CartManager.Companion.getInstance().items.get(product.getId()).getSecond());
    }

    @Test
    public void continueWithAMethodOfPreparationTimeOpensTheInformationScreen() {
        Session.chooseMarketAndDelivery("80420090");
        DeliveryMethod express = new DeliveryMethod();
        // A method with a preparation time sends continue to the information form, with no
        // schedule screen in between.
        express.setPreparationTime(60);
        CurrentOrder.getInstance().setDeliveryMethod(express);
        Session.addToCart(item(3001), 2);
        CartActivity activity = open();

        activity.binding.continueButton.performClick();

        assertEquals(InformationActivity.class.getName(), Screens.nextIntent(activity).getComponent().getClassName());
    }

    @Test
    public void anOrderOfAScheduledMethodGoesThroughTheScheduleTheFormAndThePaymentToTheBackend() {
        String phone = "41988881212";
        AppContext.getPreferences().putString("TELEFONE1", phone);
        Session.chooseMarketAndDelivery("80420090");
        // Neighborhood 2 and item 3012 are the data this test uses for the order that goes through
        // the schedule screen.
        ClientAddresss.Companion.getInstance().setNeighborhoodId(2);
        Session.addToCart(item(3012), 2);
        CartActivity cart = open();

        cart.binding.continueButton.performClick();
        ScheduleActivity schedule = (ScheduleActivity) Screens.follow(cart);
        Await.until(() -> schedule.binding.recyclerView.getAdapter() != null && !schedule.days.isEmpty());
        // The grid's rows: each day's title, then its windows; the first open window is tapped.
        int position = 0;
        search:
        for (OperatingDay day : schedule.days) {
            position++;
            for (OperatingTime time : day.getOperatingTimes()) {
                if (time.getEnabled()) {
                    break search;
                }
                position++;
            }
        }
        // The target row may be off screen. Scrolling and laying out first makes sure
        // findViewHolderForAdapterPosition gets a view holder.
        schedule.binding.recyclerView.scrollToPosition(position);
        Screens.layout(schedule);
        schedule.binding.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();

        InformationActivity form = (InformationActivity) Screens.follow(schedule);
        Await.until(() -> form.binding.continueButton.getVisibility() == View.VISIBLE);
        Orders.fillForm(form.binding);
        form.binding.continueButton.performClick();

        OrderFinalizationActivity payment = (OrderFinalizationActivity) Screens.follow(form);
        Await.until(() -> payment.getPaymentTypes() != null);
        payment.setDesiredPaymentType(payment.binding.payOnDeliveryRadioButton);
        PaymentTypesActivity types = (PaymentTypesActivity) Screens.follow(payment);
        Screens.layout(types);
        types.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The payment screen would get the chosen type back through onActivityResult, so the test
        // passes PaymentTypesActivity's result intent by hand, with request code 1.
        payment.onActivityResult(1, android.app.Activity.RESULT_OK, shadowOf(types).getResultIntent());
        payment.binding.finishOrderButton.performClick();

        assertEquals(ConfirmationActivity.class.getName(), Screens.nextIntent(payment).getComponent().getClassName());
        JsonObject order = BACKEND.backend.getOrders().stream()
                .filter(o -> phone.equals(o.get("phone_number").getAsString())).findFirst().get();
        // The order the backend stored for this phone must carry the start time of the window
        // chosen on the schedule screen.
        assertEquals(CurrentOrder.getInstance().getStartDTime(), order.get("deliver_start_time").getAsString());
    }

    @Test
    public void continueFirstOffersTheRecommendedProductsTheServiceComputed() {
        AppContext.getPreferences().putBoolean("SHOWED_RECOMMENDED_CART_PRODUCTS", false);
        Session.addToCart(item(3001), 1);
        // The controller is kept, rather than only the activity, so the test can recreate the
        // screen later.
        ActivityController<CartActivity> screen = Robolectric.buildActivity(CartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CartActivity.class)).setup();
        CartActivity activity = screen.get();

        activity.binding.continueButton.performClick();

        Await.until(() -> activity.getSupportFragmentManager().findFragmentByTag("RecommendedProductsBottomSheet") != null);
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("RecommendedProductsBottomSheet");
        Await.until(() -> sheet.getDialog() != null && sheet.getDialog().isShowing());
        List<String> texts = Screens.visibleTexts(sheet.getDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(item(3002).getDescription()));
        // Showing the sheet sets the flag, so the sheet is not offered again on the next continue.
        assertTrue(AppContext.getPreferences().getBoolean("SHOWED_RECOMMENDED_CART_PRODUCTS"));

        // Turned while the sheet shows: the screen comes back, and the sheet, which lost its mixes, closes.
        screen.recreate();
        Await.until(() -> screen.get().getSupportFragmentManager().findFragmentByTag("RecommendedProductsBottomSheet") == null);
    }

    @Test
    public void savingTheCartAsAListCreatesTheList() {
        Session.addToCart(item(3001), 1);
        Session.addToCart(item(3002), 3);
        CartActivity activity = open();

        activity.binding.saveListButton.performClick();
        AlertDialog dialog = (AlertDialog) Screens.nextDialog(null);
        ((EditText) dialog.findViewById(R.id.editDialog)).setText("Churrasco");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The list_created toast shows that the save finished. The lists are read only after it
        // appears.
        Await.until(() -> activity.getString(R.string.list_created).equals(ShadowToast.getTextOfLatestToast()));

        AtomicReference<List<ProductList>> lists = new AtomicReference<>();
        ApiClient.INSTANCE.getService().getProductLists(SessionState.currentMarket.getId(), PHONE, (list, error) -> {
            lists.set(list);
            return Unit.INSTANCE;
        });
        List<String> names = new ArrayList<>();
        for (ProductList list : Await.value(lists)) {
            names.add(list.getName());
        }
        assertTrue(names.toString(), names.contains("Churrasco"));
    }

    @Test
    public void savingAsAListWithNoPhoneStoredAsksForThePhoneFirst() {
        // An empty stored phone makes save as list ask for a phone before it asks for the list
        // name.
        AppContext.getPreferences().putString("TELEFONE1", "");
        Session.addToCart(item(3001), 1);
        CartActivity activity = open();

        activity.binding.saveListButton.performClick();
        AlertDialog prompt = (AlertDialog) Screens.nextDialog(null);
        ((EditText) prompt.findViewById(R.id.phoneAreaCodeEditText)).setText("41");
        ((EditText) prompt.findViewById(R.id.phoneNumberEditText)).setText("977776666");
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the phone prompt opens the name dialog, which is the next dialog after the
        // prompt.
        AlertDialog dialog = (AlertDialog) Screens.nextDialog(prompt);
        ((EditText) dialog.findViewById(R.id.editDialog)).setText("Feira");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Await.until(() -> activity.getString(R.string.list_created).equals(ShadowToast.getTextOfLatestToast()));
        AtomicReference<List<ProductList>> lists = new AtomicReference<>();
        // The saved phone is the area code followed by the number: "41" + "977776666" gives
        // "41977776666". The list is looked up under that phone.
        ApiClient.INSTANCE.getService().getProductLists(SessionState.currentMarket.getId(), "41977776666", (list, error) -> {
            lists.set(list);
            return Unit.INSTANCE;
        });
        assertEquals("Feira", Await.value(lists).get(0).getName());
    }
}
