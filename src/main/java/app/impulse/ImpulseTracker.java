/*
 * Builds the parameter map shared by the Impulse view events and posts the cart, category and home
 * view events as JSON to the configured collect URL. Each event starts from its own fields and
 * adds defaultParameters, whose values come from the current brand, market, device id and user
 * profile. Responses go to logger singletons that do nothing with them.
 */
package app.impulse;

import common.AppConfigManager;
import network.RequestExecutor;
import network.RequestFactory;
import com.caltanor.core.model.Market;
import com.caltanor.core.model.UserProfile;
import com.caltanor.core.model.brand.Brand;
import com.caltanor.core.products.model.Product;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import core.AppContext;

import org.json.JSONObject;
import com.github.kittinunf.fuel.core.Method;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.Charsets;

public final class ImpulseTracker {
    /**
     * Builds a new mutable map on each call with apiKey, secretKey, deviceId, source and
     * salesChannel, plus a nested user entry when the profile has an id. A missing brand, key or
     * market id is sent as an empty string.
     */
    public static final Map<String, Object> defaultParameters() {
        Brand currentBrand = SessionState.getCurrentBrand();
        String apiKey;
        if (currentBrand == null || (apiKey = currentBrand.getImpulseApiKey()) == null) {
            apiKey = "";
        }
        Brand currentBrand2 = SessionState.getCurrentBrand();
        String secretKey;
        if (currentBrand2 == null || (secretKey = currentBrand2.getImpulseSecretKey()) == null) {
            secretKey = "";
        }
        Market currentMarket = SessionState.getCurrentMarket();
        String id;
        if (currentMarket == null || (id = currentMarket.getId()) == null) {
            id = "";
        }
        UserProfile profile = UserProfile.Companion.getCurrent();
        Pair[] pairs = new Pair[5];
        pairs[0] = new Pair<>("apiKey", apiKey);
        pairs[1] = new Pair<>("secretKey", secretKey);
        // Loads the device id once, creating and storing a new one when none is saved.
        if (AppContext.uniqueDeviceId == null) {
            AppContext.uniqueDeviceId = AppContext.getPreferences().getString("UNIQUE_DEVICE_ID");
            if (AppContext.uniqueDeviceId.length() == 0) {
                AppContext.uniqueDeviceId = UUID.randomUUID().toString();
                PreferencesStore preferences = AppContext.getPreferences();
                String storedId = AppContext.uniqueDeviceId;
                if (storedId == null) {
                    storedId = "";
                }
                // Saving the generated id lets later calls and later launches reuse it through the
                // preferences read above.
                preferences.putString("UNIQUE_DEVICE_ID", storedId);
            }
        }
        String deviceId = AppContext.uniqueDeviceId;
        if (deviceId == null) {
            deviceId = "";
        }
        pairs[2] = new Pair<>("deviceId", deviceId);
        pairs[3] = new Pair<>("source", "app");
        pairs[4] = new Pair<>("salesChannel", id);
        Map map = MapsKt.mutableMapOf(pairs);
        if (profile.getId() != null) {
            String userId = String.valueOf(profile.getId());
            // The user id is sent nested and as a string, so an id of 42 adds "user": {"id":
            // "42"}.
            map.put("user", MapsKt.mapOf(new Pair<>("id", userId)));
        }
        return map;
    }

    public static final void sendCartView(List<Product> products) {
        Pair[] pairs = new Pair[1];
        ArrayList items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(products, 10));
        for (Product product : products) {
            String productId = String.valueOf(product.getProductId());
            // Each product becomes one item map keyed by pid, with its id sent as a string; for
            // ids 15 and 20 the items are [{"pid":"15"},{"pid":"20"}].
            items.add(MapsKt.mapOf(new Pair<>("pid", productId)));
        }
        pairs[0] = new Pair<>("items", items);
        Map map = MapsKt.mutableMapOf(pairs);
        // The default parameters are added after the event fields, so a default with the same key
        // would overwrite an event field.
        map.putAll(defaultParameters());
        String body = new JSONObject(MapsKt.toMap(map)).toString();
        // Posts the JSON body as UTF-8 to collectUrl plus the cart path, and CartViewLogger
        // receives the completion.
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(AppConfigManager.Companion.getInstance().config.collectUrl + "/v7/events/views/cart", Method.POST, null, null, 2)
                .body(body, Charsets.UTF_8), CartViewLogger.INSTANCE);
    }

    public static final void sendCategoryView(List<String> categoryIds) {
        // The category ids are sent as a JSON array under "categories".
        Map map = MapsKt.mutableMapOf(new Pair<>("categories", categoryIds));
        map.putAll(defaultParameters());
        String body = new JSONObject(MapsKt.toMap(map)).toString();
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(AppConfigManager.Companion.getInstance().config.collectUrl + "/v7/events/views/category", Method.POST, null, null,
                2).body(body, Charsets.UTF_8), CategoryViewLogger.INSTANCE);
    }

    public static Map<String, Object> trackingParameters() {
        // Returns the same map as defaultParameters, built anew on each call.
        return defaultParameters();
    }

    public static final void sendHomeView() {
        // The home view body holds only the default parameters.
        String body = new JSONObject(MapsKt.toMap(defaultParameters())).toString();
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(AppConfigManager.Companion.getInstance().config.collectUrl + "/v7/events/views/home", Method.POST, null, null, 2)
                .body(body, Charsets.UTF_8), HomeViewLogger.INSTANCE);
    }
}
