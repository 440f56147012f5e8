/*
 * Drives the shopping-lists screen under Robolectric against a backend held by a class rule. Each
 * test first creates its state through the API service. It then opens the market menu and follows
 * the lists button to ProductListActivity. It confirms an action through an AlertDialog, then
 * checks both the screen and what the API or the backend store reports afterwards. One test covers
 * the owner removing a list, the other an invited member leaving a list that another phone owns.
 */
package com.caltanor.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.caltanor.core.model.ProductList;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.api.ApiClient;
import app.impulse.SessionState;
import caltanor.fgl.com.mercantildahora.R;
import core.AppContext;
import kotlin.Unit;
import support.Await;
import support.Session;
import support.BackendRule;
import support.Screens;

/** The shopping lists of market 3 for the stored phone, reached from the market's menu. */
@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest {
    /**
     * A class rule is set up once for the whole class, not once per test, so the tests share one
     * backend; each test works on a list name of its own.
     */
    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    /**
     * The phone the API calls use as list owner or invitee; it has the same digits as the
     * formatted number chooseMarket stores under TELEFONE1.
     */
    private static final String PHONE = "41988887777";

    @Before
    public void chooseMarket() {
        Session.chooseMarket("80420090");
        AppContext.getPreferences().putString("TELEFONE1", "(41) 98888-7777");
    }

    private static List<String> listNames() {
        AtomicReference<List<ProductList>> lists = new AtomicReference<>();
        // The service answers through a Kotlin callback, hence the Unit.INSTANCE return; the
        // AtomicReference carries the result over to Await.value, which waits for it.
        ApiClient.INSTANCE.getService().getProductLists(SessionState.currentMarket.getId(), PHONE, (list, error) -> {
            lists.set(list);
            return Unit.INSTANCE;
        });
        List<String> names = new ArrayList<>();
        // Callers only check for names, so the lists are reduced to their names in the order the
        // service returned them.
        for (ProductList list : Await.value(lists)) {
            names.add(list.getName());
        }
        return names;
    }

    @Test
    public void aSavedListIsShownFromTheMenuAndItsRemovalReachesTheStub() {
        AtomicReference<String> saved = new AtomicReference<>();
        // Creates the list directly through the service, owned by PHONE, with one item: product
        // 3001, amount 2.
        ApiClient.INSTANCE.getService().saveProductList(SessionState.currentMarket.getId(), null, "Feira", PHONE,
                List.of(Map.of("product_id", 3001, "amount", 2)), null, false, error -> {
                    // A null error becomes "ok", so a failed save makes the assertion below print
                    // the error text instead.
                    saved.set(error == null ? "ok" : error);
                    return Unit.INSTANCE;
                });
        assertEquals("ok", Await.value(saved));

        MarketMenuActivity menu = Robolectric.buildActivity(MarketMenuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MarketMenuActivity.class)).setup().get();
        menu.findViewById(R.id.menu_lists_button).performClick();
        // Screens.follow yields the activity that the menu button's click started, which here is
        // the lists screen.
        ProductListActivity lists = (ProductListActivity) Screens.follow(menu);
        // The lists arrive asynchronously, so the test waits for the list's name before it
        // searches for buttons.
        Await.until(() -> Screens.visibleTexts(lists.getWindow().getDecorView()).contains("Feira"));

        // Every button labelled with the remove string is clicked; the loop does not stop after
        // the first match.
        for (Button button : Screens.views(lists.getWindow().getDecorView(), Button.class)) {
            if (lists.getString(R.string.remove_list).contentEquals(button.getText())) {
                button.performClick();
            }
        }
        // Removal asks for confirmation first, and the dialog's positive button gives it.
        AlertDialog confirm = (AlertDialog) Screens.nextDialog(null);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The empty-state text appearing shows that the screen reloaded after the removal.
        Await.until(() -> Screens.visibleTexts(lists.getWindow().getDecorView()).contains(lists.getString(R.string.no_lists)));
        // listNames asks the API afresh, so this checks that the removal reached the backend, not
        // only the screen.
        assertFalse(listNames().contains("Feira"));
    }

    @Test
    public void anInvitedCustomerLeavesTheListInsteadOfDeletingIt() {
        AtomicReference<String> saved = new AtomicReference<>();
        // The list belongs to another phone, so PHONE only gains access through the invitation
        // made below.
        ApiClient.INSTANCE.getService().saveProductList(SessionState.currentMarket.getId(), null, "Da vizinha", "41911112222",
                List.of(Map.of("product_id", 3001, "amount", 1)), null, false, error -> {
                    saved.set(error == null ? "ok" : error);
                    return Unit.INSTANCE;
                });
        assertEquals("ok", Await.value(saved));
        // Stays -1 unless the store holds a list named "Da vizinha"; if several match, the last
        // one found supplies the id.
        int listId = -1;
        for (com.google.gson.JsonObject list : BACKEND.backend.getLists()) {
            if ("Da vizinha".equals(list.get("name").getAsString())) {
                listId = list.get("id").getAsInt();
            }
        }
        AtomicReference<String> invited = new AtomicReference<>();
        // Makes PHONE a member of that list, which is why it then shows up on PHONE's lists
        // screen.
        ApiClient.INSTANCE.getService().inviteToProductList(listId, PHONE, error -> {
            invited.set(error == null ? "ok" : error);
            return Unit.INSTANCE;
        });
        assertEquals("ok", Await.value(invited));

        MarketMenuActivity menu = Robolectric.buildActivity(MarketMenuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MarketMenuActivity.class)).setup().get();
        menu.findViewById(R.id.menu_lists_button).performClick();
        ProductListActivity lists = (ProductListActivity) Screens.follow(menu);
        Await.until(() -> Screens.visibleTexts(lists.getWindow().getDecorView()).contains("Da vizinha"));
        // For a member, no visible text equals the remove label; the member gets the leave label
        // instead.
        assertFalse(Screens.visibleTexts(lists.getWindow().getDecorView()).contains(lists.getString(R.string.remove_list)));

        for (Button button : Screens.views(lists.getWindow().getDecorView(), Button.class)) {
            if (lists.getString(R.string.leave_list).contentEquals(button.getText())) {
                button.performClick();
            }
        }
        AlertDialog confirm = (AlertDialog) Screens.nextDialog(null);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The list vanishing from the screen marks the leave as done.
        Await.until(() -> !Screens.visibleTexts(lists.getWindow().getDecorView()).contains("Da vizinha"));
        assertFalse(listNames().contains("Da vizinha"));
        // stillThere ORs over every stored list, so any single list with that name makes it true;
        // together with the check above, this shows that leaving drops PHONE's access while the
        // list itself stays in the store.
        boolean stillThere = false;
        for (com.google.gson.JsonObject list : BACKEND.backend.getLists()) {
            stillThere |= "Da vizinha".equals(list.get("name").getAsString());
        }
        assertEquals(true, stillThere);
    }
}
