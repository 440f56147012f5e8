/*
 * Runs the app under Robolectric with the config's mockApi flag on, set before and cleared after
 * each test. The first test walks from the entry screen's postal-code search through the single
 * delivery method to the products drawer and one category's products. The second saves two lists
 * through the API service, deletes one on the lists screen, and checks the JSON kept in
 * preferences and that the stub backend never held it.
 */
package app.api.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanor.core.activities.MarketMenuActivity;
import com.caltanor.core.activities.ProductListActivity;
import com.caltanor.core.products.activities.ProductsActivity;
import com.caltanor.core.singletons.CurrentOrder;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.api.ApiClient;
import app.impulse.SessionState;
import caltanor.fgl.com.mercantildahora.R;
import common.AppConfigManager;
import core.AppContext;
import kotlin.Unit;
import support.Await;
import support.BackendRule;
import support.Screens;
import support.Session;

/** Issue 25: the app with the settings' mock_api on, answering from the bundled files and keeping lists on the device. */
@RunWith(RobolectricTestRunner.class)
public class MerconnectApiMockTest {
    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    @Before
    public void selectTheMock() {
        // The flag lives on the instance getInstance returns, so it stays set for every request
        // the test triggers.
        AppConfigManager.Companion.getInstance().config.mockApi = true;
    }

    @After
    public void backToTheBackend() {
        // JUnit runs @After even when a test fails, so the flag does not carry into the next
        // test's requests.
        AppConfigManager.Companion.getInstance().config.mockApi = false;
        // The bundled brand and market stay out of the tests that follow.
        app.impulse.SessionState.currentBrand = null;
        app.impulse.SessionState.currentMarket = null;
    }

    @Test
    public void theStartReachesTheProductsScreenFromTheBundledFiles() {
        // The in-flight request count before launch; later, falling back to it means the requests
        // this test started have finished.
        int idle = qc.IdlingResourceCounter.getCount();
        Activity entry = Screens.follow(Screens.launch());
        Await.until(() -> entry.findViewById(R.id.editTextCEP).isShown());
        ((EditText) entry.findViewById(R.id.editTextCEP)).setText("80420090");
        entry.findViewById(R.id.findMarketsButton).performClick();

        // The bundled market restricts nothing: its one delivery method is offered at once.
        RecyclerView rows = Screens.deliveryMethods(entry);
        assertEquals(1, rows.getChildCount());
        assertTrue(Screens.visibleTexts(rows.getChildAt(0)).contains("Entrega agendada"));
        rows.getChildAt(0).performClick();

        // Tapping the row moves on to the products screen; the session's market and the order's
        // delivery method now hold the bundled ids 3 and 31.
        ProductsActivity products = (ProductsActivity) Screens.follow(entry);
        assertEquals("3", SessionState.getCurrentMarket().getId());
        assertEquals(31, CurrentOrder.Companion.getInstance().getDeliveryMethod().getId());
        NavigationView drawer = products.findViewById(R.id.sideNavigationView);
        // The drawer fills after the categories load, so the test waits for one expected title
        // before checking the whole set and the title left out.
        Await.until(() -> Screens.menuTitles(drawer.getMenu()).contains("Bebidas"));
        assertTrue(Screens.menuTitles(drawer.getMenu()).containsAll(List.of("Ofertas do Batel", "Hortifrúti", "Bebidas")));
        assertFalse(Screens.menuTitles(drawer.getMenu()).contains("Limpeza"));

        // The offers page settles first: its recommendations leave the category's mixes alone.
        Await.until(() -> qc.IdlingResourceCounter.getCount() <= idle);
        // Without subcategories a category is its own section, holding the bundled products.
        drawer.getMenu().performIdentifierAction(3, 0);
        // The drawer item with id 3 was triggered as if tapped; the list is compared whole, so
        // extra or reordered products keep the wait going.
        Await.until(() -> Screens.offered(products).equals(List.of("Banana prata (unidade aprox. 150 g)", "Refrigerante Cola 2 L")));
    }

    /**
     * Saves a one-product list for market 3 and waits for the callback, which gets null on success
     * and an error text otherwise; any error fails the test.
     */
    private static void saveList(String name) {
        AtomicReference<String> saved = new AtomicReference<>();
        ApiClient.INSTANCE.getService().saveProductList("3", null, name, "41988887777",
                List.of(Map.of("product_id", 3001, "amount", 2)), null, false, error -> {
                    // A null error becomes "ok", so the assertion below tells success from any
                    // error text.
                    saved.set(error == null ? "ok" : error);
                    // A Kotlin function returning Unit, called from Java, must return
                    // Unit.INSTANCE.
                    return Unit.INSTANCE;
                });
        assertEquals("ok", Await.value(saved));
    }

    @Test
    public void savedListsAreListedAndOneIsDeletedOnTheDevice() {
        Session.chooseMarket("80420090");
        AppContext.getPreferences().putString("TELEFONE1", "(41) 98888-7777");
        // The first id is 2, each next one the highest stored id plus one.
        saveList("Feira");
        saveList("Churrasco");
        // Each save appends to the TESTING_LISTS preference in save order, marked as owned.
        assertEquals("[{\"id\":2,\"name\":\"Feira\",\"is_owner\":true},{\"id\":3,\"name\":\"Churrasco\",\"is_owner\":true}]",
                AppContext.getPreferences().getString("TESTING_LISTS"));

        // setup() drives the menu screen through creation to a resumed, visible state before its
        // button is clicked.
        MarketMenuActivity menu = Robolectric.buildActivity(MarketMenuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MarketMenuActivity.class)).setup().get();
        menu.findViewById(R.id.menu_lists_button).performClick();
        ProductListActivity lists = (ProductListActivity) Screens.follow(menu);
        Await.until(() -> Screens.visibleTexts(lists.getWindow().getDecorView()).containsAll(List.of("Feira", "Churrasco")));
        // Clicks the first button showing the remove-list text; the assertions below show it
        // belongs to Feira.
        for (Button button : Screens.views(lists.getWindow().getDecorView(), Button.class)) {
            if (lists.getString(R.string.remove_list).contentEquals(button.getText())) {
                button.performClick();
                break;
            }
        }
        ((AlertDialog) Screens.nextDialog(null)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The confirm dialog's positive button deleted the list; the screen updates later, so wait
        // for Feira to go before checking Churrasco stays.
        Await.until(() -> !Screens.visibleTexts(lists.getWindow().getDecorView()).contains("Feira"));
        assertTrue(Screens.visibleTexts(lists.getWindow().getDecorView()).contains("Churrasco"));
        // Only Feira's entry leaves the device store; Churrasco keeps id 3.
        assertEquals("[{\"id\":3,\"name\":\"Churrasco\",\"is_owner\":true}]", AppContext.getPreferences().getString("TESTING_LISTS"));
        // The stub backend holds no list named Feira, so the save and the delete both stayed on
        // the device.
        for (JsonObject list : BACKEND.backend.getLists()) {
            assertFalse("Feira".equals(list.get("name").getAsString()));
        }
    }
}
