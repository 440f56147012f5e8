/*
 * Drives RecommendationFetcher directly as the callback of the offers call, with no
 * MixListContinuation around it. The offers are first stored as section 0 in
 * ImpulseRecommendations.mixesBySection. The fetcher then gets those offers and their error, and
 * reports mixes and a message to the test's lambda. With the backend set to fail, the fetcher must
 * still hand back a non-empty page and the message "Impulse error".
 */
package app.impulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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

import app.api.ApiClient;
import core.AppContext;
import kotlin.Pair;
import kotlin.Unit;
import support.Await;
import support.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class RecommendationFetcherTest {
    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    private static final String MARKET = "3";

    @Before
    public void setUp() {
        AppContext.getPreferences().putString("CURRENT_MARKET_V7", "{\"id\":\"" + MARKET + "\"}");
        BACKEND.backend.getImpulse().setFailing(false);
        // The fetcher works on the current section of the static ImpulseRecommendations state.
        // Resetting it to 0 makes that section the one home() fills.
        ImpulseRecommendations.currentSectionId = 0;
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

    /** The offers, stored as section 0, then the home recommendations merged into it. */
    private Pair<List<Mix>, String> home() {
        AtomicReference<Pair<List<Mix>, String>> result = new AtomicReference<>();
        ApiClient.INSTANCE.getService().getOffers(MARKET, null, 0, (offers, error) -> {
            // Storing the offers before invoke is the order the fetcher needs, since it merges
            // into the stored section rather than only the list passed to it.
            ImpulseRecommendations.mixesBySection.put(0, offers);
            new RecommendationFetcher(MARKET, (mixes, message) -> {
                result.set(new Pair<>(mixes, message));
                return Unit.INSTANCE;
            }).invoke(offers, error);
            return Unit.INSTANCE;
        });
        return Await.value(result);
    }

    @Test
    public void failingRecommendationCallFallsBackToTheOffersWithItsMessage() {
        BACKEND.backend.getImpulse().setFailing(true);
        Pair<List<Mix>, String> page = home();
        // The exact text is pinned, so changing the fetcher's failure message breaks this test.
        assertEquals("Impulse error", page.getSecond());
        assertFalse(page.getFirst().isEmpty());
    }
}
