/*
 * Runs each MarketDataSource call through ApiClient against the test backend and checks the
 * results in the backend's stored data. Market lookup by postal code also writes the postal code
 * and neighborhood id into the ClientAddresss singleton. A lookup for an unserved code gives a
 * null list. Orders are placed and then cancelled; product lists are saved, renamed and deleted by
 * phone; a saved customer is found again by phone. Every call answers through a callback, so
 * results are passed out through atomics and waited on with the support Await helpers.
 */
package app.responses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.caltanor.core.model.Market;
import com.caltanor.core.model.ProductList;
import com.caltanor.core.model.UserProfile;
import com.caltanor.core.products.model.Category;
import com.caltanor.core.products.model.Mix;
import com.caltanor.core.singletons.ClientAddresss;
import com.google.gson.JsonObject;

import app.api.ApiClient;
import datasource.MarketDataSource;
import kotlin.Unit;
import support.Await;
import support.Orders;
import support.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class MarketRemoteDataSourceTest {
    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    private static final String CEP = "80420090";
    private static final String PHONE = "41987654321";

    private final MarketDataSource api = ApiClient.INSTANCE.getService();

    /**
     * Uses a separate done flag rather than Await.value because the unserved-postal-code test
     * expects a null list. A null value alone could not tell "answered with null" from "not
     * answered yet".
     */
    private List<Market> markets(String cep) {
        AtomicBoolean done = new AtomicBoolean();
        AtomicReference<List<Market>> found = new AtomicReference<>();
        api.getMarketsByNeighborhood(cep, null, 67, (list, error) -> {
            found.set(list);
            done.set(true);
            return Unit.INSTANCE;
        });
        Await.until(done::get);
        return found.get();
    }

    private List<Mix> offers(String marketId) {
        AtomicReference<List<Mix>> mixes = new AtomicReference<>();
        api.getOffers(marketId, null, 0, (list, error) -> {
            mixes.set(list);
            return Unit.INSTANCE;
        });
        return Await.value(mixes);
    }

    @Test
    public void servedPostalCodeFindsItsMarketsAndStoresTheAddress() {
        List<Market> found = markets(CEP);
        assertFalse(found.isEmpty());
        // The lookup also fills the shared ClientAddresss singleton. Later calls in the same run
        // can read the postal code and neighborhood from it.
        assertEquals(CEP, ClientAddresss.Companion.getInstance().getCep());
        assertTrue(ClientAddresss.Companion.getInstance().getNeighborhoodId() > 0);
    }

    @Test
    public void postalCodeThatNoMarketServesAnswersNoMarketAndNoError() {
        assertNull(markets("86010000"));
    }

    @Test
    public void categoriesAndOfferMixesLoad() {
        String marketId = markets(CEP).get(0).getId();
        AtomicReference<List<Category>> categories = new AtomicReference<>();
        api.getCategories(marketId, (list, error) -> {
            categories.set(list);
            return Unit.INSTANCE;
        });
        assertFalse(Await.value(categories).isEmpty());
        List<Mix> mixes = offers(marketId);
        assertFalse(mixes.isEmpty());
        assertFalse(mixes.get(0).getProducts().isEmpty());
    }

    @Test
    public void placedOrderIsListedAndCanBeCancelled() {
        // Orders.place fails unless the order is created and listed for the phone.
        int orderId = Orders.place(CEP, PHONE).getId();

        AtomicReference<Boolean> cancelled = new AtomicReference<>();
        // The cancel call takes the order id, a free-text reason and the phone the order was
        // placed with, and answers with a Boolean.
        api.cancelOrder(orderId, "Comprei no lugar errado", PHONE, ok -> {
            cancelled.set(ok);
            return Unit.INSTANCE;
        });
        assertTrue(Await.value(cancelled));
        // Success must also be visible in the backend's own record, whose status becomes
        // "cancelled".
        JsonObject stored = BACKEND.backend.getOrders().stream()
                .filter(o -> o.get("id").getAsInt() == orderId).findFirst().get();
        assertEquals("cancelled", stored.get("status").getAsString());
    }

    @Test
    public void listIsSavedRenamedAndDeleted() {
        String marketId = markets(CEP).get(0).getId();
        AtomicReference<String> saved = new AtomicReference<>();
        // The save callback gets only an error, which is null on success. It is mapped to "ok" so
        // that Await.value has a non-null value to wait on, and so a failure shows its message in
        // the assertion.
        api.saveProductList(marketId, null, "Churrasco", PHONE, new ArrayList<Map<String, Object>>(), null, false, error -> {
            saved.set(error == null ? "ok" : error);
            return Unit.INSTANCE;
        });
        assertEquals("ok", Await.value(saved));
        // The new list's id is not returned by the save call, so the list is found again by name
        // among the phone's lists.
        ProductList list = lists(marketId).stream().filter(l -> "Churrasco".equals(l.getName())).findFirst().get();

        AtomicReference<String> renamed = new AtomicReference<>();
        api.renameProductList(list.getId(), PHONE, "Festa", error -> {
            renamed.set(error == null ? "ok" : error);
            return Unit.INSTANCE;
        });
        assertEquals("ok", Await.value(renamed));
        // The rename keeps the id and changes only the name, so the same id must now carry
        // "Festa".
        assertTrue(lists(marketId).stream().anyMatch(l -> l.getId() == list.getId() && "Festa".equals(l.getName())));

        AtomicReference<String> deleted = new AtomicReference<>();
        api.deleteProductList(list.getId(), PHONE, error -> {
            deleted.set(error == null ? "ok" : error);
            return Unit.INSTANCE;
        });
        assertEquals("ok", Await.value(deleted));
        assertTrue(lists(marketId).stream().noneMatch(l -> l.getId() == list.getId()));
    }

    /**
     * Fetches the lists for the given market and the test phone. Each step of the save, rename and
     * delete test calls it to read the backend's current state.
     */
    private List<ProductList> lists(String marketId) {
        AtomicReference<List<ProductList>> lists = new AtomicReference<>();
        api.getProductLists(marketId, PHONE, (list, error) -> {
            lists.set(list);
            return Unit.INSTANCE;
        });
        return Await.value(lists);
    }

    @Test
    public void savedCustomerIsFoundByPhone() {
        // saveCustomer takes no profile argument, so the test fills in the current user object
        // that the call sends.
        UserProfile me = UserProfile.Companion.getCurrentUser();
        me.setName("Ana Souza");
        me.setTelephone(PHONE);
        me.setEmail("ana@example.com");
        AtomicReference<UserProfile> saved = new AtomicReference<>();
        api.saveCustomer((profile, error) -> {
            saved.set(profile);
            return Unit.INSTANCE;
        });
        assertNotNull(Await.value(saved).getId());

        AtomicReference<UserProfile> found = new AtomicReference<>();
        // Looks the customer up by the phone just saved. The returned id must equal the id the
        // backend gave on save.
        api.getCustomerByPhone(PHONE, false, (profile, error) -> {
            found.set(profile);
            return Unit.INSTANCE;
        });
        assertEquals(saved.get().getId(), Await.value(found).getId());
        assertEquals("Ana Souza", found.get().getName());
    }
}
