/*
 * Drives the screen of one shopping list under Robolectric, reached as a customer would: through
 * the market menu, the lists screen and a tap on the list's name. Each test creates a list, either
 * through the cart's save dialog or directly through the API. It then acts on the list through the
 * screen's buttons and dialogs: copying items to the cart, renaming, removing, setting a reminder,
 * inviting or sharing. Results are checked on the screen, in toasts, in started intents and in the
 * backend's stored lists. The click helper finds buttons by their label, field takes a dialog's
 * first text field, and storedList looks a list up by name in the store.
 */
package com.caltanor.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.caltanor.core.model.UserProfile;
import com.caltanor.core.products.model.Product;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.api.ApiClient;
import app.cart.CartManager;
import app.impulse.PhoneFormatter;
import app.impulse.SessionState;
import caltanor.fgl.com.mercantildahora.R;
import common.AppConfigManager;
import core.AppContext;
import kotlin.Unit;
import support.Await;
import support.Session;
import support.BackendRule;
import support.Settle;
import support.Screens;

/** One shopping list of market 3, opened from the market's menu: items, rename, delete, invite, share, copy to the cart. */
@RunWith(RobolectricTestRunner.class)
public class ProductListDetailActivityTest {
    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    /**
     * The owner phone of every list saved here; chooseMarket stores the same digits, formatted,
     * under TELEFONE1.
     */
    private static final String PHONE = "41966665555";

    @Rule
    public final Settle settle = new Settle();

    @Before
    public void chooseMarket() {
        Session.chooseMarket("80420090");
        // openFromMenu waits for PHONE's formatted form on the detail screen, so this stored phone
        // must carry PHONE's digits.
        AppContext.getPreferences().putString("TELEFONE1", "(41) 96666-5555");
        AppContext.getPreferences().putBoolean("SHOWED_RECOMMENDED_CART_PRODUCTS", true);
        // Each test starts with an empty cart, so only the products it adds itself are counted.
        CartManager.Companion.getInstance().clear();
    }

    private static Product item(int id) {
        // Fetches the product with that id for the currently chosen market.
        return Session.item(SessionState.currentMarket.getId(), id);
    }

    private static void saveList(String name) {
        AtomicReference<String> saved = new AtomicReference<>();
        // Saves a list owned by PHONE with one item, product 3001 in amount 2; the test fails at
        // once unless the callback reports no error.
        ApiClient.INSTANCE.getService().saveProductList(SessionState.currentMarket.getId(), null, name, PHONE,
                List.of(Map.of("product_id", 3001, "amount", 2)), null, false, error -> {
                    saved.set(error == null ? "ok" : error);
                    return Unit.INSTANCE;
                });
        assertEquals("ok", Await.value(saved));
    }

    /** The stub's stored list of that name, or null. */
    private static JsonObject storedList(String name) {
        // Lists without a name field are skipped instead of throwing; the first list with a
        // matching name is returned.
        for (JsonObject list : BACKEND.backend.getLists()) {
            JsonElement listName = list.get("name");
            if (listName != null && name.equals(listName.getAsString())) {
                return list;
            }
        }
        return null;
    }

    private static List<String> texts(Activity activity) {
        return Screens.visibleTexts(activity.getWindow().getDecorView());
    }

    private static void click(Activity activity, int text) {
        for (Button button : Screens.views(activity.getWindow().getDecorView(), Button.class)) {
            // Only the first button whose text equals the resource string is clicked. When none
            // matches, the error message lists the visible texts.
            if (activity.getString(text).contentEquals(button.getText())) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + activity.getString(text) + " in " + texts(activity));
    }

    /** Menu, "Listas", then a tap on the list [name]: the list's screen. */
    private static ProductListDetailActivity openFromMenu(String name) {
        MarketMenuActivity menu = Robolectric.buildActivity(MarketMenuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MarketMenuActivity.class)).setup().get();
        menu.findViewById(R.id.menu_lists_button).performClick();
        ProductListActivity lists = (ProductListActivity) Screens.follow(menu);
        Await.until(() -> texts(lists).contains(name));
        // Button extends TextView, so buttons are excluded; only a plain text view showing the
        // name is clicked, and that opens the list.
        for (TextView view : Screens.views(lists.getWindow().getDecorView(), TextView.class)) {
            if (!(view instanceof Button) && name.contentEquals(view.getText())) {
                view.performClick();
            }
        }
        ProductListDetailActivity detail = (ProductListDetailActivity) Screens.follow(lists);
        // Returns only after the screen shows both the owner's formatted phone and some text
        // containing " × ", so the list's data has loaded before the caller reads it.
        Await.until(() -> texts(detail).contains(PhoneFormatter.formatPhone(PHONE))
                && texts(detail).stream().anyMatch(text -> text.contains(" × ")));
        return detail;
    }

    private static EditText field(Dialog dialog) {
        // Takes the dialog's first EditText; get(0) throws if the dialog has none.
        return Screens.views(dialog.getWindow().getDecorView(), EditText.class).get(0);
    }

    @Test
    public void aListSavedFromTheCartShowsItsItemsAndCopiesThemBack() {
        Product first = item(3001);
        Product second = item(3002);
        // Puts the two products in the cart in amounts 1 and 3; the list saved from the cart
        // should keep both amounts.
        CartManager.addProduct(CartManager.Companion.getInstance(), first, RuntimeEnvironment.getApplication(), null, 1, null, null, null, 32 | 16);
        CartManager.addProduct(CartManager.Companion.getInstance(), second, RuntimeEnvironment.getApplication(), null, 3, null, null, null, 32 | 16);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CartActivity.class)).setup().get();
        // The save button is pressed only once the loading dialog is gone or was never created.
        Await.until(() -> app.loading.LoadingDialogHolder.dialog == null || !app.loading.LoadingDialogHolder.dialog.isShowing());
        cart.binding.saveListButton.performClick();
        AlertDialog save = (AlertDialog) Screens.nextDialog(null);
        ((EditText) save.findViewById(R.id.editDialog)).setText("Churrasco");
        save.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The list_created toast shows the save finished before the menu is opened.
        Await.until(() -> cart.getString(R.string.list_created).equals(ShadowToast.getTextOfLatestToast()));

        ProductListDetailActivity detail = openFromMenu("Churrasco");
        assertTrue(texts(detail).toString(), texts(detail).contains("Churrasco"));
        // Each item line is list_item_line filled with the amount and the description, so these
        // two checks show amounts 1 and 3 carried over from the cart.
        assertTrue(texts(detail).toString(), texts(detail).contains(detail.getString(R.string.list_item_line, 1, first.getDescription())));
        assertTrue(texts(detail).toString(), texts(detail).contains(detail.getString(R.string.list_item_line, 3, second.getDescription())));

        // The cart is emptied first so that exactly what the copy adds can be counted.
        CartManager.Companion.getInstance().clear();
        click(detail, R.string.list_copy_to_cart);
        // items is keyed by product id, and the second element of each value is compared with the
        // amount; after the copy, the values are 1 and 3 again.
        Await.until(() -> CartManager.Companion.getInstance().items.size() == 2);
        assertEquals(Integer.valueOf(1), CartManager.Companion.getInstance().items.get(first.getId()).getSecond());
        assertEquals(Integer.valueOf(3), CartManager.Companion.getInstance().items.get(second.getId()).getSecond());
    }

    @Test
    public void renamingAndDeletingChangeTheListInTheStub() {
        saveList("Semana");
        ProductListDetailActivity detail = openFromMenu("Semana");

        click(detail, R.string.list_rename);
        AlertDialog rename = (AlertDialog) Screens.nextDialog(null);
        field(rename).setText("Mercado do mês");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The list_renamed toast marks the rename as done before the screen and the store are
        // checked.
        Await.until(() -> detail.getString(R.string.list_renamed).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(detail).contains("Mercado do mês"));
        // The new name is stored and the old one is gone, so a rename changes the stored list
        // rather than adding a second one.
        assertTrue(storedList("Mercado do mês") != null);
        assertTrue(storedList("Semana") == null);

        click(detail, R.string.remove_list);
        AlertDialog confirm = (AlertDialog) Screens.nextDialog(rename);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Removing the list finishes the screen with RESULT_OK, which the test reads through the
        // activity's shadow.
        Await.until(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertTrue(storedList("Mercado do mês") == null);
    }

    @Test
    public void theReminderIsSavedInTheStubAndShown() {
        saveList("Mensal");
        ProductListDetailActivity detail = openFromMenu("Mensal");
        // A new list shows the no-reminder text until a reminder is set.
        Await.until(() -> texts(detail).contains(detail.getString(R.string.list_reminder_none)));

        click(detail, R.string.list_reminder);
        AlertDialog reminder = (AlertDialog) Screens.nextDialog(null);
        // Only the time is typed, and the weekday keeps its default: the store reports it as 0 and
        // the screen shows "domingo".
        field(reminder).setText("19:30");
        reminder.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The reminder line expected on screen is list_reminder_text filled with "domingo",
        // "19:30" and 1.
        String shown = detail.getString(R.string.list_reminder_text, "domingo", "19:30", 1);
        Await.until(() -> texts(detail).contains(shown));
        JsonObject stored = storedList("Mensal").getAsJsonObject("reminder");
        // The stored reminder keeps weekday 0 and the time exactly as typed.
        assertEquals(0, stored.get("weekday").getAsInt());
        assertEquals("19:30", stored.get("send_time").getAsString());
    }

    @Test
    public void invitingAKnownPhoneAddsThatUserAndAnUnknownOneSaysSo() {
        // Stores a profile with a name and phone and registers it as a customer through the API,
        // so the backend knows that phone. An empty profile is then stored in its place.
        UserProfile ana = new UserProfile();
        ana.setName("Ana Souza");
        ana.setTelephone("41977776666");
        ana.createOrUpdateStorage();
        AtomicReference<String> registered = new AtomicReference<>();
        ApiClient.INSTANCE.getService().saveCustomer((profile, error) -> {
            registered.set(error == null ? "ok" : error);
            return Unit.INSTANCE;
        });
        assertEquals("ok", Await.value(registered));
        new UserProfile().createOrUpdateStorage();
        saveList("Casa");
        ProductListDetailActivity detail = openFromMenu("Casa");

        click(detail, R.string.list_invite);
        AlertDialog ask = (AlertDialog) Screens.nextDialog(null);
        // The phone is typed formatted; the search below still finds the customer registered with
        // digits only.
        field(ask).setText("(41) 97777-6666");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The found dialog carries the customer's name in its message, and its positive button
        // sends the invitation.
        AlertDialog found = (AlertDialog) Screens.nextDialog(ask);
        assertEquals(detail.getString(R.string.usuarioEncontrado), Screens.title(found));
        assertEquals(detail.getString(R.string.desejaConvidarPessoa, "Ana Souza"), Screens.message(found));
        found.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Await.until(() -> detail.getString(R.string.conviteEnviado).equals(ShadowToast.getTextOfLatestToast()));
        // Once invited, the member's formatted phone appears on the screen, and the stored list's
        // members hold its digits.
        Await.until(() -> texts(detail).contains(PhoneFormatter.formatPhone("41977776666")));
        assertTrue(storedList("Casa").getAsJsonArray("members").toString().contains("41977776666"));

        click(detail, R.string.list_invite);
        AlertDialog askAgain = (AlertDialog) Screens.nextDialog(found);
        field(askAgain).setText("41900001111");
        askAgain.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A phone the backend does not know gets the not-found dialog instead, whose message shows
        // the number as "(41)90000-1111". The stored members stay unchanged.
        AlertDialog unknown = (AlertDialog) Screens.nextDialog(askAgain);
        assertEquals(detail.getString(R.string.usuarioNaoEncontrado), Screens.title(unknown));
        assertEquals(detail.getString(R.string.desejaConvidarPessoaNaoEncontrada, "(41)90000-1111"), Screens.message(unknown));
        assertFalse(storedList("Casa").getAsJsonArray("members").toString().contains("41900001111"));
    }

    @Test
    public void sharingSendsTheListTextThroughTheChooser() {
        saveList("Festa");
        ProductListDetailActivity detail = openFromMenu("Festa");

        click(detail, R.string.list_share);

        // Sharing starts a chooser, which wraps a plain-text ACTION_SEND intent.
        Intent chooser = Screens.nextIntent(detail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The expected text is list_share_text filled with the market's name, the app's name and
        // the configured applicationId. The last assertion makes sure the market's name really
        // ends up in it.
        String text = detail.getString(R.string.list_share_text, SessionState.currentMarket.getName(),
                detail.getString(R.string.app_name), AppConfigManager.Companion.getInstance().config.applicationId);
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(text, text.contains(SessionState.currentMarket.getName()));
    }
}
