/*
 * Tests run the payment step against one backend that the class rule holds. Before each test, the
 * code picks market 3 from the markets served for the CEP and saves the client's address. It then
 * puts delivery method 31 on the shared CurrentOrder singleton. Tests fill the cart, open the
 * activity, and work through the payment-types screen, dialogs and follow-on screens by hand,
 * passing each result back through onActivityResult. They then check CurrentOrder, the shown texts
 * and the orders the backend recorded. The tests share singletons and preferences, so the @Before
 * resets them and the @After overwrites the stored user profile.
 */
package com.caltanor.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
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

import com.caltanor.core.enums.DeliveryType;
import com.caltanor.core.model.DeliveryMethod;
import com.caltanor.core.model.Market;
import com.caltanor.core.model.OperatingDay;
import com.caltanor.core.model.OperatingTime;
import com.caltanor.core.model.PaymentType;
import com.caltanor.core.model.UserProfile;
import com.caltanor.core.singletons.ClientAddresss;
import com.caltanor.core.singletons.CurrentOrder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;

import app.api.ApiClient;
import app.cart.CartManager;
import app.cart.Client;
import app.impulse.SessionState;
import app.loading.LoadingDialogHolder;
import caltanor.fgl.com.mercantildahora.R;
import common.Utils;
import core.AppContext;
import format.CurrencyFormatter;
import kotlin.Unit;
import support.Await;
import support.BackendRule;
import support.Orders;
import support.Session;
import support.Settle;
import support.Screens;
import stubs.payment.PaymentStub;

/**
 * The payment step of market 3 (Curitiba, Batel), scheduled delivery (method 31) to Batel: the order
 * placed from it, coupons, installments, forbidden categories, and the choice of a delivery slot.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderFinalizationActivityTest {
    /**
     * One backend serves the whole class; tests read its recorded orders, customers, catalog and
     * payment stub through BACKEND.backend, so each test uses its own phone number to find its own
     * order.
     */
    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    /**
     * Kept as a string because it is compared with Market.getId and passed as-is to the services
     * and to Session.item.
     */
    private static final String MARKET = "3";

    @Rule
    public final Settle settle = new Settle();

    @Before
    public void chooseMarket() {
        // The service answers through a Kotlin callback, which must return Unit.INSTANCE; the
        // AtomicReference carries the list out of the lambda so that Await.value can read it.
        AtomicReference<List<Market>> markets = new AtomicReference<>();
        ApiClient.INSTANCE.getService().getMarketsByNeighborhood("80420090", null, 67, (list, error) -> {
            markets.set(list);
            return Unit.INSTANCE;
        });
        // The loop keeps the last market whose id matches; if none matches, market stays null and
        // that null is what the session and preferences receive.
        Market market = null;
        for (Market candidate : Await.value(markets)) {
            if (MARKET.equals(candidate.getId())) {
                market = candidate;
            }
        }
        // The same market goes both to the in-memory session and, as JSON, to preferences, so code
        // reading either place sees market 3.
        SessionState.currentMarket = market;
        AppContext.getPreferences().putString("CURRENT_MARKET_V7", new Gson().toJson(market));
        // The friend-credit and encrypted-checkout tests call this method again mid-test, so those
        // calls also wipe the cart and the order built up before them.
        CartManager.Companion.getInstance().clear();
        CurrentOrder.getInstance().clear();

        // Neighborhood id 2 here is the same id passed to getDeliveryMethods and getDeliveryTimes,
        // so the address, methods and slots all refer to one neighborhood.
        ClientAddresss address = ClientAddresss.Companion.getInstance();
        address.setCep("80420090");
        address.setStreet("Avenida do Batel");
        address.setNumber("100");
        address.setNeighborhood("Batel");
        address.setNeighborhoodId(2);
        address.setCity("Curitiba");
        address.setState("PR");
        address.save();

        AtomicReference<List<DeliveryMethod>> methods = new AtomicReference<>();
        ApiClient.INSTANCE.getService().getDeliveryMethods(MARKET, DeliveryType.DELIVERY, 2, "80420090", "physical", null, (list, error) -> {
            methods.set(list);
            return Unit.INSTANCE;
        });
        // If the backend offers no method 31, the assertNotNull below fails the setup, so no test
        // runs without a delivery method on the order.
        for (DeliveryMethod method : Await.value(methods)) {
            if (method.getId() == 31) {
                CurrentOrder.getInstance().setDeliveryMethod(method);
            }
        }
        assertNotNull(CurrentOrder.getInstance().getDeliveryMethod());
    }

    @After
    public void forgetTheUser() {
        // Writing a blank profile over the stored one keeps a profile saved by one test, such as
        // the friend-credit test's, from reaching the next.
        new UserProfile().createOrUpdateStorage();
    }

    /** The client ordering, with a phone number of its own so that each test is a first order. */
    private static void client(String phone) {
        // The phone is written both to the Client singleton and to the TELEFONE1 preference;
        // lastOrderOf later matches orders by this same phone.
        Client client = Client.getInstance();
        client.name = "Ana Teste";
        client.phoneNumber = phone;
        client.email = "ana@example.com";
        client.save();
        AppContext.getPreferences().putString("TELEFONE1", phone);
    }

    private static void add(int id, int quantity) {
        // Session.item looks the product up by id in market 3 before the given quantity is added
        // to the cart.
        Session.addToCart(Session.item(MARKET, id), quantity);
    }

    /** The first open delivery window of method 31. */
    private static OperatingTime firstOpenSlot() {
        AtomicReference<List<OperatingDay>> days = new AtomicReference<>();
        ApiClient.INSTANCE.getService().getDeliveryTimes(31, 2, null, MARKET, (list, warning, error) -> {
            days.set(list);
            return Unit.INSTANCE;
        });
        // Days and their windows are walked in the order served, so the first enabled window wins;
        // if none is enabled, the AssertionError below fails the test with a clear message instead
        // of a null slot.
        for (OperatingDay day : Await.value(days)) {
            for (OperatingTime time : day.getOperatingTimes()) {
                if (time.getEnabled()) {
                    return time;
                }
            }
        }
        throw new AssertionError("no open slot");
    }

    private static void awaitLoading() {
        // The null check comes first because the holder may never have shown a dialog.
        Await.until(() -> LoadingDialogHolder.dialog == null || !LoadingDialogHolder.dialog.isShowing());
    }

    private static OrderFinalizationActivity open() {
        // setup() runs the activity through create, start and resume; the waits that follow make
        // sure the payment types have loaded and the loading dialog is gone, so callers see the
        // totals already computed.
        OrderFinalizationActivity activity = Robolectric.buildActivity(OrderFinalizationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderFinalizationActivity.class)).setup().get();
        Await.until(() -> activity.getPaymentTypes() != null);
        awaitLoading();
        return activity;
    }

    /** Opens the payment types of one side, as the radio button does, and taps the type [id] there. */
    private static PaymentTypesActivity openPaymentTypes(OrderFinalizationActivity activity, boolean online) {
        // Passing a radio button makes the activity start PaymentTypesActivity; the test takes
        // that intent, starts the screen itself, and lays it out so that the recycler rows exist
        // for tap.
        activity.setDesiredPaymentType(online ? activity.binding.payOnlineRadioButton : activity.binding.payOnDeliveryRadioButton);
        Intent intent = Screens.nextIntent(activity);
        assertEquals(PaymentTypesActivity.class.getName(), intent.getComponent().getClassName());
        PaymentTypesActivity types = (PaymentTypesActivity) Screens.start(intent);
        Screens.layout(types);
        return types;
    }

    private static void tap(PaymentTypesActivity types, int paymentTypeId) {
        // The offered list comes from the intent extra "payment_types", and row i of the recycler
        // view is taken to show entry i. findViewHolderForAdapterPosition returns null for a row
        // that is not laid out, which is why openPaymentTypes lays the screen out first.
        @SuppressWarnings("unchecked")
        List<PaymentType> offered = (List<PaymentType>) types.getIntent().getSerializableExtra("payment_types");
        for (int i = 0; i < offered.size(); i++) {
            if (offered.get(i).getId() == paymentTypeId) {
                RecyclerView.ViewHolder row = types.recyclerView.findViewHolderForAdapterPosition(i);
                row.itemView.performClick();
                return;
            }
        }
        throw new AssertionError("payment type " + paymentTypeId + " not offered");
    }

    /** Chooses the type [id] of one side and hands the answer back to the payment step. */
    private static void choose(OrderFinalizationActivity activity, boolean online, int id) {
        // The types screen must finish with RESULT_OK. Its result intent is then handed back with
        // request code 1, and after that CurrentOrder must carry the chosen type's id.
        PaymentTypesActivity types = openPaymentTypes(activity, online);
        tap(types, id);
        assertTrue(types.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(types).getResultCode());
        activity.onActivityResult(1, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        assertEquals(id, CurrentOrder.getInstance().getPaymentType().getId());
    }

    private static JsonObject lastOrderOf(String phone) {
        // Orders are scanned in the backend's order and the last one with this phone is kept; null
        // means no order was placed, which several tests assert.
        JsonObject found = null;
        for (JsonObject order : BACKEND.backend.getOrders()) {
            if (phone.equals(order.get("phone_number").getAsString())) {
                found = order;
            }
        }
        return found;
    }

    @Test
    public void aFullOrderFromThePaymentStepIsCreatedWithItsPaymentTypeSlotAndTotals() {
        // Three units of 3001 and two of 3012 form the cart. The chosen slot's times, formatted by
        // Utils.formatTime, go on the order and must come back unchanged in deliver_start_time and
        // deliver_end_time.
        String phone = "41988880101";
        client(phone);
        add(3012, 2);
        add(3001, 3);
        OperatingTime slot = firstOpenSlot();
        CurrentOrder.getInstance().setDeliveryTimes(Utils.formatTime(slot.getStartTime()), Utils.formatTime(slot.getEndTime()));

        OrderFinalizationActivity activity = open();
        // Type 301 is chosen on the pay-on-delivery side.
        choose(activity, false, 301);
        // Read after the type is chosen, so the total is the one the finish button will send.
        double total = CurrentOrder.getInstance().getTotalPrice();
        double products = CartManager.Companion.getInstance().getTotal();
        // products, service 2.00, delivery to Batel 5.90 plus the round trip's 3.00
        assertEquals(products + 2.00 + 8.90, total, 0.001);
        assertEquals("Total: " + CurrencyFormatter.format(total), activity.binding.orderTotalTextView.getText().toString());

        // Finishing must both record the order in the backend and start ConfirmationActivity; the
        // id the backend gave the order is kept on CurrentOrder.
        activity.binding.finishOrderButton.performClick();

        Intent confirmationIntent = Screens.nextIntent(activity);
        assertEquals(ConfirmationActivity.class.getName(), confirmationIntent.getComponent().getClassName());
        JsonObject order = lastOrderOf(phone);
        assertNotNull(order);
        assertEquals(301, order.get("payment_type_id").getAsInt());
        assertEquals(31, order.get("delivery_method_id").getAsInt());
        assertEquals(Utils.formatTime(slot.getStartTime()), order.get("deliver_start_time").getAsString());
        assertEquals(Utils.formatTime(slot.getEndTime()), order.get("deliver_end_time").getAsString());
        assertEquals(total, order.get("total").getAsDouble(), 0.001);
        assertEquals(products, order.getAsJsonObject("totals").get("subtotal").getAsDouble(), 0.001);
        assertEquals(order.get("id").getAsInt(), CurrentOrder.getInstance().getId());

        // An ActivityController is kept, rather than only the activity, so that the confirmation
        // can be recreated below.
        ActivityController<ConfirmationActivity> shown = Robolectric.buildActivity(ConfirmationActivity.class, confirmationIntent).setup();
        ConfirmationActivity confirmation = shown.get();
        String number = order.get("number").getAsString();
        assertEquals(confirmation.getString(R.string.order_number, number), confirmation.binding.orderNumberTextView.getText().toString());
        assertEquals(CurrencyFormatter.format(total), confirmation.binding.totalPriceTextView.getText().toString());
        // By the time the confirmation is shown, the order number is stored under
        // LAST_ORDER_NUMBER_V2 and the cart has been emptied.
        assertEquals(number, AppContext.getPreferences().getString("LAST_ORDER_NUMBER_V2"));
        assertTrue(CartManager.Companion.getInstance().items.isEmpty());

        // Turned, the screen still shows the order.
        shown.recreate();
        // After recreate, shown.get() returns the new instance, so these checks read the rebuilt
        // screen's views.
        assertEquals(confirmation.getString(R.string.order_number, number), shown.get().binding.orderNumberTextView.getText().toString());
        assertEquals(CurrencyFormatter.format(total), shown.get().binding.totalPriceTextView.getText().toString());
    }

    @Test
    public void finishingWithNoPaymentTypeAsksForOneAndTheOrderGoesThroughOnceOneIsChosen() {
        String phone = "41988881010";
        client(phone);
        add(3012, 1);
        CurrentOrder.getInstance().setDeliveryTimes(Utils.formatTime(firstOpenSlot().getStartTime()), Utils.formatTime(firstOpenSlot().getEndTime()));
        OrderFinalizationActivity activity = open();

        // With no payment type set, the tap only shows a toast: no screen is started and no order
        // is sent until a type is chosen.
        activity.binding.finishOrderButton.performClick();
        Await.until(() -> "Por favor, escolha uma forma de pagamento.".equals(ShadowToast.getTextOfLatestToast()));

        choose(activity, false, 301);
        activity.binding.finishOrderButton.performClick();
        assertEquals(ConfirmationActivity.class.getName(), Screens.nextIntent(activity).getComponent().getClassName());
        assertEquals(301, lastOrderOf(phone).get("payment_type_id").getAsInt());
    }

    @Test
    public void friendCreditIsAppliedUpToWhatTheCustomerHasThoughThePerOrderLimitIsHigher() {
        // Bia's friend places a first order with her code, which earns her one referral's credit (15.00).
        UserProfile bia = new UserProfile();
        bia.setName("Bia Teste");
        bia.setTelephone("41988881111");
        bia.setDocument("52998224725");
        bia.createOrUpdateStorage();
        AtomicReference<UserProfile> saved = new AtomicReference<>();
        ApiClient.INSTANCE.getService().saveCustomer((profile, error) -> {
            saved.set(profile);
            return Unit.INSTANCE;
        });
        Await.value(saved);
        for (JsonObject customer : BACKEND.backend.getCustomers()) {
            if (customer.has("document") && "52998224725".equals(customer.get("document").getAsString())) {
                CurrentOrder.getInstance().setFriendCode(customer.get("friend_code").getAsString());
            }
        }
        Orders.place("80420090", "41988881212");

        // Choosing the market again clears the cart and CurrentOrder, including the friend code
        // set above. The client's phone then matches her profile's telephone, so the new order is
        // hers.
        chooseMarket();
        client("41988881111");
        add(3012, 5);
        OrderFinalizationActivity activity = open();
        // The campaign block becomes visible only once the campaign info has loaded, so the total
        // read next already reflects it.
        Await.until(() -> activity.binding.friendCampaignLinearLayout.getVisibility() == View.VISIBLE);
        double before = CurrentOrder.getInstance().getTotalPrice();
        // the limit, 20 % of the products, is above the credit
        assertTrue(activity.getFriendCampaignInfo().getCreditLimitPerOrder() > 15.0);

        // The credit is applied only after the confirmation dialog's positive button is pressed;
        // the wait then covers the discount arriving asynchronously.
        activity.applyFriendCampaignCredit(activity.binding.friendCampaignLinearLayout);
        ((AlertDialog) Screens.nextDialog(null)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Await.until(() -> CurrentOrder.getInstance().getFriendCampaignDiscount() > 0);

        // With 15.00 of credit and a higher per-order limit, the discount is the full 15.00 and
        // the total falls by exactly that amount.
        assertEquals(15.0, CurrentOrder.getInstance().getFriendCampaignDiscount(), 0.001);
        assertEquals(before - 15.0, CurrentOrder.getInstance().getTotalPrice(), 0.001);
    }

    @Test
    public void aCouponTheBackendKnowsLowersTheTotal() {
        client("41988880202");
        // Two units of 3012 make the 55.80 of products, so one unit costs 27.90.
        add(3012, 2);
        OrderFinalizationActivity activity = open();
        double before = CurrentOrder.getInstance().getTotalPrice();

        activity.showCouponSelection(activity.binding.couponsDescriptionTextView);
        // The coupon is typed into the dialog's editDialog field and sent with the positive
        // button; the discount manager's total turns positive once the backend accepts it.
        AlertDialog dialog = (AlertDialog) Screens.nextDialog(null);
        ((EditText) dialog.findViewById(R.id.editDialog)).setText("BEMVINDO10");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Await.until(() -> activity.getDiscountManager() != null && activity.getDiscountManager().getTotal() != null
                && activity.getDiscountManager().getTotal() > 0);
        awaitLoading();

        // 10 % of the 55.80 of products
        assertEquals(before - 5.58, CurrentOrder.getInstance().getTotalPrice(), 0.001);
        assertEquals("BEMVINDO10", CurrentOrder.getInstance().getCouponCode());
        assertEquals("Total: " + CurrencyFormatter.format(before - 5.58), activity.binding.orderTotalTextView.getText().toString());

        // A code the backend refuses leaves no discount, the earlier coupon's neither.
        activity.showCouponSelection(activity.binding.couponsDescriptionTextView);
        // The first dialog is passed so that the dialog returned is the new one rather than the
        // earlier coupon dialog.
        AlertDialog refused = (AlertDialog) Screens.nextDialog(dialog);
        ((EditText) refused.findViewById(R.id.editDialog)).setText("NAOEXISTE");
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A refused code sets the coupon code back to null and drops the earlier discount, so the
        // total returns to the amount without any coupon.
        Await.until(() -> CurrentOrder.getInstance().getCouponCode() == null);
        awaitLoading();
        assertEquals(null, CurrentOrder.getInstance().getCouponCode());
        assertEquals(before, CurrentOrder.getInstance().getTotalPrice(), 0.001);
        assertEquals("Total: " + CurrencyFormatter.format(before), activity.binding.orderTotalTextView.getText().toString());
    }

    @Test
    public void installmentsAreOfferedOnlyAboveTheirMinimum() {
        client("41988880303");
        // Five units of 3012 are 139.50 of products. The check below that the total is between 100
        // and 200 is what makes only 1x and 2x available.
        add(3012, 5);
        OrderFinalizationActivity activity = open();
        double total = CurrentOrder.getInstance().getTotalPrice();
        assertTrue(String.valueOf(total), total > 100 && total < 200);

        PaymentTypesActivity types = openPaymentTypes(activity, true);
        tap(types, 303);

        AlertDialog dialog = (AlertDialog) Screens.nextDialog(null);
        ListView list = dialog.getListView();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("1x", list.getAdapter().getItem(0));
        assertEquals("2x", list.getAdapter().getItem(1));
        // The toast is formatted with how far the total falls short of 200.00 and the count 3. For
        // example, with the first test's 10.90 of fees, the total is 150.40 and the gap is 49.60.
        assertEquals(types.getString(R.string.mensagemParcelamento, 200.0 - total, 3), ShadowToast.getTextOfLatestToast());

        // Picking row 1, "2x", finishes the types screen with parcels 2. CurrentOrder already
        // holds 2 parcels at this point, although onActivityResult is never called in this test.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(types.isFinishing());
        assertEquals(2, shadowOf(types).getResultIntent().getIntExtra("parcels", 0));
        assertEquals(2, CurrentOrder.getInstance().getNumberOfParcels());
    }

    @Test
    public void aForbiddenCategoryForThePaymentTypeIsRefused() {
        String phone = "41988880404";
        client(phone);
        // Product 3016 is in a category that payment type 304 does not accept, so finishing shows
        // the invalid-payment dialog naming that category.
        add(3016, 1);
        CurrentOrder.getInstance().setDeliveryTimes(Utils.formatTime(firstOpenSlot().getStartTime()), Utils.formatTime(firstOpenSlot().getEndTime()));
        OrderFinalizationActivity activity = open();
        choose(activity, false, 304);

        activity.binding.finishOrderButton.performClick();

        Dialog dialog = Screens.nextDialog(null);
        assertEquals("Forma de pagamento inválida", Screens.title(dialog));
        assertTrue(Screens.message(dialog), Screens.message(dialog).contains("Limpeza"));
        // After the refusal, the order is no longer marked in progress and the backend holds no
        // order for this phone.
        assertFalse(activity.getOrderInProgress());
        assertEquals(null, lastOrderOf(phone));
    }

    @Test
    public void choosingASlotStoresItsStartAndEndOnTheOrder() {
        client("41988880505");
        add(3001, 1);
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScheduleActivity.class)).setup().get();
        Await.until(() -> schedule.binding.recyclerView.getAdapter() != null);
        awaitLoading();

        // The grid's rows: each day's title, then its windows.
        List<OperatingTime> rows = new ArrayList<>();
        for (OperatingDay day : schedule.days) {
            rows.add(null);
            rows.addAll(day.getOperatingTimes());
        }
        int position = -1;
        for (int i = 0; i < rows.size() && position < 0; i++) {
            if (rows.get(i) != null && rows.get(i).getEnabled()) {
                position = i;
            }
        }
        // Position 0 is always a day title, so a window found at all sits above 0.
        assertTrue(position > 0);
        OperatingTime chosen = rows.get(position);
        // The row is scrolled to and the screen laid out so that a view holder exists at that
        // position before it is clicked.
        schedule.binding.recyclerView.scrollToPosition(position);
        Screens.layout(schedule);
        schedule.binding.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();

        // Clicking the window stores its formatted start and end on CurrentOrder and moves on to
        // InformationActivity.
        assertEquals(Utils.formatTime(chosen.getStartTime()), CurrentOrder.getInstance().getStartDTime());
        assertEquals(Utils.formatTime(chosen.getEndTime()), CurrentOrder.getInstance().getEndDTime());
        assertEquals(InformationActivity.class.getName(), Screens.nextIntent(schedule).getComponent().getClassName());
    }

    @Test
    public void cashAsksForTheChangeAndRefusesAnAmountThatIsNoNumberOrBelowTheTotal() {
        client("41988880606");
        add(3012, 1);
        OrderFinalizationActivity activity = open();
        double total = CurrentOrder.getInstance().getTotalPrice();

        PaymentTypesActivity types = openPaymentTypes(activity, false);
        tap(types, 302);
        // Tapping cash, type 302, opens the change dialog on the types screen itself.
        app.dialog.CashPaymentDialog dialog = (app.dialog.CashPaymentDialog) Screens.nextDialog(null);
        // "." and a comma decimal such as "100,00" are both refused as invalid values, so only
        // dot-style numbers are accepted.
        for (String notANumber : new String[]{".", "100,00"}) {
            dialog.binding.inputEditText.setText(notANumber);
            dialog.binding.confirmButton.performClick();
            assertEquals(notANumber, types.getString(R.string.valorInvalido), ShadowToast.getTextOfLatestToast());
        }
        // 10 is a number but below the order total, so the screen gets the below-cart message and
        // stays open.
        dialog.binding.inputEditText.setText("10");
        dialog.binding.confirmButton.performClick();
        assertEquals(types.getString(R.string.valorMenorCarrinho), ShadowToast.getTextOfLatestToast());
        assertFalse(types.isFinishing());

        // 100 is accepted: the amount is stored on CurrentOrder before the result is handed back,
        // and the pay-on-delivery description then shows change for 100.00.
        dialog.binding.inputEditText.setText("100");
        dialog.binding.confirmButton.performClick();
        assertTrue(types.isFinishing());
        assertEquals(100.0, CurrentOrder.getInstance().getCash(), 0.001);
        activity.onActivityResult(1, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        assertEquals(302, CurrentOrder.getInstance().getPaymentType().getId());
        assertEquals("Dinheiro - Troco para " + CurrencyFormatter.format(100.0),
                activity.binding.onDeliveryPaymentTypeDescriptionTextView.getText().toString());
        // Checked at the end: a single unit of 3012 plus fees costs under 100, so 100 counts as an
        // amount above the total.
        assertTrue(total < 100);
    }

    @Test
    public void aTotalOfZeroOrLessIsRefused() {
        String phone = "41988880707";
        client(phone);
        add(3001, 1);
        OrderFinalizationActivity activity = open();
        // credit above everything the order costs
        CurrentOrder.getInstance().setFriendCampaignDiscount(100.0);
        activity.updateTotals();
        assertTrue(CurrentOrder.getInstance().getTotalPrice() <= 0);

        activity.binding.finishOrderButton.performClick();

        // The finish button only shows the negative-order toast; the order is not marked in
        // progress and the backend records nothing for this phone.
        assertEquals(activity.getString(R.string.pedidoNegativo), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.getOrderInProgress());
        assertEquals(null, lastOrderOf(phone));
    }

    @Test
    public void aPicPayOrderSendsItsBuyerEncryptedAndTheConfirmationOffersThePaymentLink() throws Exception {
        // The market's key pair is the test's own: the backend serves its public half.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        // The public key's X.509 encoding goes into the catalog as Base64. chooseMarket is then
        // run again so that the stored market carries the key.
        BACKEND.backend.getCatalog().market(MARKET).addProperty("mpay_public_key", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        chooseMarket();
        client("41988880808");
        add(3012, 1);
        CurrentOrder.getInstance().setDeliveryTimes(Utils.formatTime(firstOpenSlot().getStartTime()), Utils.formatTime(firstOpenSlot().getEndTime()));
        OrderFinalizationActivity activity = open();
        // Type 305, on the online side, sends finishing to the checkout screen instead of straight
        // to the confirmation.
        choose(activity, true, 305);
        activity.binding.finishOrderButton.performClick();

        PicPayCheckoutActivity checkout = (PicPayCheckoutActivity) Screens.follow(activity);
        checkout.binding.nameEditText.setText("Ana");
        checkout.binding.lastNameEditText.setText("Teste");
        checkout.binding.phoneEditText.setText("41988880808");
        checkout.binding.emailEditText.setText("ana@example.com");
        checkout.binding.cpfEditText.setText("52998224725");
        // Confirming the buyer's data sends the payment authorization to the payment stub and
        // leads to the confirmation intent.
        checkout.findViewById(R.id.confirmButton).performClick();
        Intent confirmationIntent = Screens.nextIntent(checkout);

        PaymentStub payment = BACKEND.backend.getPayment();
        // The last payment id recorded by the stub belongs to this order; its authorization holds
        // the market, company and order id in clear text and the buyer data encrypted.
        String id = payment.paymentIds().get(payment.paymentIds().size() - 1);
        JsonObject sent = payment.authorization(id);
        assertEquals(MARKET, sent.get("market_id").getAsString());
        assertEquals("picpay", sent.get("company").getAsString());
        assertEquals(CurrentOrder.getInstance().getId(), sent.get("order_id").getAsInt());
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        // Each field is decrypted with the private half, using the same RSA/PKCS1 padding. The
        // phone and CPF come back in their formatted forms, and the value is the double total
        // turned into a string.
        String[][] fields = {{"buyer_first_name", "Ana"}, {"buyer_last_name", "Teste"}, {"buyer_phone_number", "(41)98888-0808"},
                {"buyer_email", "ana@example.com"}, {"buyer_document", "529.982.247-25"},
                {"order_number", CurrentOrder.getInstance().getOrderNumber()},
                {"value_to_authorize", String.valueOf(CurrentOrder.getInstance().getTotalPrice())}};
        for (String[] field : fields) {
            byte[] encrypted = Base64.getDecoder().decode(sent.getAsJsonObject("payment").get(field[0]).getAsString());
            assertEquals(field[0], field[1], new String(cipher.doFinal(encrypted), "UTF-8"));
        }

        // The confirmation gets a link made of the stub's URL, "/pay/" and the payment id; the
        // payment is not yet paid, so the screen shows the button that opens that link in a
        // browser.
        String link = confirmationIntent.getStringExtra("picpay_payment_url");
        assertEquals(payment.url() + "/pay/" + id, link);
        assertFalse(payment.isPaid(id));
        ConfirmationActivity confirmation = (ConfirmationActivity) Screens.start(confirmationIntent);
        Button goToPicPay = confirmation.findViewById(R.id.go_to_picpay_button);
        assertEquals(View.VISIBLE, goToPicPay.getVisibility());
        goToPicPay.performClick();
        Intent browser = shadowOf(confirmation).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(link, browser.getDataString());
    }

    @Test
    public void aCardOfTheWrongLengthOrPrefixIsRefusedAndAValidOneLetsTheOrderBePlaced() {
        String phone = "41988880909";
        client(phone);
        add(3012, 1);
        CurrentOrder.getInstance().setDeliveryTimes(Utils.formatTime(firstOpenSlot().getStartTime()), Utils.formatTime(firstOpenSlot().getEndTime()));
        OrderFinalizationActivity activity = open();
        PaymentTypesActivity types = openPaymentTypes(activity, true);
        // This takes the payment types' started-for-result entry off the queue, so that the call
        // after finishing returns the card form's request code.
        shadowOf(activity).getNextStartedActivityForResult(); // the payment types' request
        tap(types, 303);
        ListView parcels = ((AlertDialog) Screens.nextDialog(null)).getListView();
        // Row 0, "1x", is picked, and the types screen's result is handed back so that type 303 is
        // set before finishing.
        parcels.performItemClick(parcels.getAdapter().getView(0, null, parcels), 0, 0);
        activity.onActivityResult(1, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        activity.binding.finishOrderButton.performClick();

        OnlinePaymentActivity form = (OnlinePaymentActivity) Screens.follow(activity);
        int requestCode = shadowOf(activity).getNextStartedActivityForResult().requestCode;
        EditText card = form.findViewById(R.id.cardNumberInput);
        // The first number has 15 digits with the accepted prefix; the second has 16 digits with
        // another prefix. Both leave the error on the field and keep the form open.
        for (String refused : new String[]{"6365 9812 3456 789", "4111 1111 1111 1111"}) {
            card.setText(refused);
            form.findViewById(R.id.confirmButton).performClick();
            assertEquals(refused, "O n\u00famero do cart\u00e3o \u00e9 inv\u00e1lido", String.valueOf(card.getError()));
            assertFalse(form.isFinishing());
        }
        // A 16-digit number with the accepted prefix passes. Entering the CEP fills street,
        // neighborhood and city from a lookup, and the wait covers that lookup.
        card.setText("6365 9812 3456 7890");
        form.binding.cepInput.setText("80420090");
        Await.until(() -> form.binding.streetInput.getText().length() > 0);
        assertEquals("Batel", form.binding.neighborhoodInput.getText().toString());
        assertEquals("Curitiba", form.binding.cityInput.getText().toString());
        ((EditText) form.findViewById(R.id.numberInput)).setText("100");
        form.findViewById(R.id.confirmButton).performClick();
        // The form finishes without placing the order; the order is created only when its result
        // reaches the payment step with the form's request code.
        assertTrue(form.isFinishing());
        assertEquals(null, lastOrderOf(phone));

        activity.onActivityResult(requestCode, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertEquals(ConfirmationActivity.class.getName(), Screens.nextIntent(activity).getComponent().getClassName());
        assertEquals(303, lastOrderOf(phone).get("payment_type_id").getAsInt());
    }
}
