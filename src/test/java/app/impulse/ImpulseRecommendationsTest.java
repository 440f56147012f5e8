/*
 * Runs the home page's offers call against the test backend, then checks what the impulse layer
 * adds. Adding MixListContinuation as the offers callback chains the recommendation fetch after
 * the offers arrive. The page's products must equal the offers plus
 * ImpulseRecommendations.recommendations, a static field the chain fills. Category and cart events
 * sent by ImpulseTracker must reach the backend's collect log with the market and device id, and
 * must narrow the next recommendations to the cart product's category. When the backend is set to
 * fail, the page keeps only the offers and carries an error message.
 */
package app.impulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.caltanor.core.model.impulse.ImpulseRecommendation;
import com.caltanor.core.products.model.Mix;
import com.caltanor.core.products.model.Product;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.api.ApiClient;
import core.AppContext;
import kotlin.Pair;
import kotlin.Unit;
import support.Await;
import support.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class ImpulseRecommendationsTest {
    /**
     * A class rule, so one backend serves every test here, and its event log and flags persist
     * from test to test.
     */
    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    private static final String MARKET = "3";

    @Before
    public void setUp() {
        // The stored current market is JSON with only an id, so the calls below run against market
        // 3. Clearing the failing flag keeps the fallback test's setting from reaching the next
        // test.
        AppContext.getPreferences().putString("CURRENT_MARKET_V7", "{\"id\":\"" + MARKET + "\"}");
        BACKEND.backend.getImpulse().setFailing(false);
    }

    private static Set<Integer> productIds(List<Mix> mixes) {
        Set<Integer> ids = new HashSet<>();
        for (Mix mix : mixes) {
            for (Product product : mix.getProducts()) {
                ids.add(product.getProductId());
            }
        }
        return ids;
    }

    /**
     * Recommendation product ids are strings, while Product ids are ints. Parsing them lets the
     * two sets compare; a non-numeric id would throw NumberFormatException.
     */
    private static Set<Integer> ids(List<ImpulseRecommendation> recommendations) {
        Set<Integer> ids = new HashSet<>();
        for (ImpulseRecommendation r : recommendations) {
            ids.add(Integer.parseInt(r.getProductId()));
        }
        return ids;
    }

    /** The page's offers, then the recommendations appended (the chain MixListContinuation makes). */
    private Pair<List<Mix>, String> offersThenRecommendations() {
        // The callback may run after getOffers returns, so its mixes and error are passed out
        // through an AtomicReference and read with Await.value.
        AtomicReference<Pair<List<Mix>, String>> result = new AtomicReference<>();
        ApiClient.INSTANCE.getService().getOffers(MARKET, null, 0,
                new MixListContinuation(0, new ArrayList<>(), MARKET, (mixes, error) -> {
                    result.set(new Pair<>(mixes, error));
                    return Unit.INSTANCE;
                }));
        return Await.value(result);
    }

    private List<Mix> offers() {
        AtomicReference<List<Mix>> result = new AtomicReference<>();
        ApiClient.INSTANCE.getService().getOffers(MARKET, null, 0, (mixes, error) -> {
            result.set(mixes);
            return Unit.INSTANCE;
        });
        return Await.value(result);
    }

    /**
     * Polls the backend's event log until at least count events of the given type exist. Each poll
     * rebuilds the list from scratch and stores it, so the returned list is the one from the poll
     * that passed. It holds each event's "body" object, not the whole envelope.
     */
    private List<JsonObject> events(String type, int count) {
        AtomicReference<List<JsonObject>> found = new AtomicReference<>();
        Await.until(() -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject event : BACKEND.backend.getImpulse().getEvents()) {
                if (type.equals(event.get("type").getAsString())) {
                    list.add(event.getAsJsonObject("body"));
                }
            }
            found.set(list);
            return list.size() >= count;
        });
        return found.get();
    }

    @Test
    public void homePageShowsTheRecommendedProductsTheStubComputed() {
        Set<Integer> offered = productIds(offers());
        Pair<List<Mix>, String> page = offersThenRecommendations();
        assertNull(page.getSecond());
        Set<Integer> recommended = ids(ImpulseRecommendations.recommendations);
        assertFalse(recommended.isEmpty());
        // The expected page is the union of offers and recommendations. A recommended product that
        // is also offered is counted once, because both sides are sets.
        Set<Integer> expected = new HashSet<>(offered);
        expected.addAll(recommended);
        assertEquals(expected, productIds(page.getFirst()));
        // The widget's impression URL was called.
        Await.until(() -> BACKEND.backend.getImpulse().getCalledUrls().contains("/impression/home-top"));
    }

    @Test
    public void categoryAndCartViewsReachTheCollectServiceAndNarrowTheRecommendations() {
        Product inCart = offers().get(0).getProducts().get(0);
        ImpulseTracker.sendCategoryView(List.of("2"));
        JsonObject category = events("category", 1).get(0);
        assertEquals("2", category.getAsJsonArray("categories").get(0).getAsString());
        assertEquals(MARKET, category.get("salesChannel").getAsString());
        // The event must carry the same device id the app holds in AppContext, which ties the
        // event to this install.
        assertEquals(AppContext.uniqueDeviceId, category.get("deviceId").getAsString());

        ImpulseTracker.sendCartView(List.of(inCart));
        JsonObject cart = events("cart", 1).get(0);
        List<String> pids = new ArrayList<>();
        for (JsonElement item : cart.getAsJsonArray("items")) {
            pids.add(item.getAsJsonObject().get("pid").getAsString());
        }
        // The cart event lists one item per cart product, carrying the product id as a string
        // under "pid".
        assertEquals(List.of(String.valueOf(inCart.getProductId())), pids);

        // The next recommendations are other products of the cart's categories.
        offersThenRecommendations();
        Set<Integer> recommended = ids(ImpulseRecommendations.recommendations);
        assertFalse(recommended.isEmpty());
        assertFalse(recommended.contains(inCart.getProductId()));
        // Builds the set of every catalog product that shares a category_id with the cart product.
        // It includes the cart product itself, which the previous assertion already excludes from
        // the recommendations.
        Set<Integer> sameCategory = new HashSet<>();
        for (JsonObject p : BACKEND.backend.getCatalog().productsOf(MARKET)) {
            if (p.get("product_id").getAsInt() == inCart.getProductId()) {
                for (JsonObject q : BACKEND.backend.getCatalog().productsOf(MARKET)) {
                    if (q.get("category_id").equals(p.get("category_id"))) {
                        sameCategory.add(q.get("product_id").getAsInt());
                    }
                }
            }
        }
        assertTrue(sameCategory.containsAll(recommended));
    }

    @Test
    public void failingRecommendationCallFallsBackToTheOffersWithItsMessage() {
        Set<Integer> offered = productIds(offers());
        BACKEND.backend.getImpulse().setFailing(true);
        Pair<List<Mix>, String> page = offersThenRecommendations();
        // On failure, the continuation still delivers the offers, with a non-null message beside
        // them.
        assertNotNull(page.getSecond());
        assertEquals(offered, productIds(page.getFirst()));
    }
}
