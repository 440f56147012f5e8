package support;

import com.caltanor.core.enums.DeliveryType;
import com.caltanor.core.model.DeliveryMethod;
import com.caltanor.core.model.Market;
import com.caltanor.core.products.model.Mix;
import com.caltanor.core.products.model.Product;
import com.caltanor.core.singletons.ClientAddresss;
import com.caltanor.core.singletons.CurrentOrder;
import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.api.ApiClient;
import app.cart.CartManager;
import app.impulse.SessionState;
import core.AppContext;
import kotlin.Unit;
import org.robolectric.RuntimeEnvironment;

/** Leaves the session as the entry screen does once a market and a delivery method are chosen. */
public final class Session {
    private Session() {
    }

    /** The first market serving [cep], kept in the session and the preferences. */
    public static Market chooseMarket(String cep) {
        AtomicReference<List<Market>> markets = new AtomicReference<>();
        ApiClient.INSTANCE.getService().getMarketsByNeighborhood(cep, null, 67, (list, error) -> {
            markets.set(list);
            return Unit.INSTANCE;
        });
        Market market = Await.value(markets).get(0);
        SessionState.currentMarket = market;
        AppContext.getPreferences().putString("CURRENT_MARKET_V7", new Gson().toJson(market));
        return market;
    }

    /** [chooseMarket], then its first delivery method for [cep], with the tutorial already seen. */
    public static Market chooseMarketAndDelivery(String cep) {
        Market market = chooseMarket(cep);
        AppContext.getPreferences().putBoolean("SHOW_TUTORIAL", true);
        ClientAddresss.Companion.getInstance().setCep(cep);
        AtomicReference<List<DeliveryMethod>> methods = new AtomicReference<>();
        ApiClient.INSTANCE.getService().getDeliveryMethods(market.getId(), DeliveryType.DELIVERY, null, cep, "physical", null,
                (list, error) -> {
                    methods.set(list);
                    return Unit.INSTANCE;
                });
        CurrentOrder.Companion.getInstance().setDeliveryMethod(Await.value(methods).get(0));
        return market;
    }

    /** The market's item [id], as the backend sends it. */
    public static Product item(String marketId, int id) {
        AtomicReference<List<Mix>> mixes = new AtomicReference<>();
        ApiClient.INSTANCE.getService().getItemsByIds(marketId, new int[]{id}, (list, error) -> {
            mixes.set(list);
            return Unit.INSTANCE;
        });
        for (Mix mix : Await.value(mixes)) {
            for (Product product : mix.getProducts()) {
                if (product.getId() == id) {
                    return product;
                }
            }
        }
        throw new AssertionError("no item " + id);
    }

    /** Adds [quantity] units of [product] the way the app's screens do (CartManager.addProduct, with its stock check). */
    public static void addToCart(Product product, int quantity) {
        CartManager.addProduct(CartManager.Companion.getInstance(), product, RuntimeEnvironment.getApplication(), null,
                quantity, null, null, null, 32 | 16);
    }
}
