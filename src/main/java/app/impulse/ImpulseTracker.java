package app.impulse;

import com.caltanor.core.model.Market;
import com.caltanor.core.model.UserProfile;
import com.caltanor.core.model.brand.Brand;
import com.caltanor.core.products.model.Product;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.core.AppContext;

import org.json.JSONObject;

public final class ImpulseTracker {
    /**
     * Builds the fields shared by every tracking event. Missing brand keys or market id are sent
     * as empty strings, and user is added only when the profile has an id.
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
        // The profile is used without a null check, so a current profile must exist.
        UserProfile profile = UserProfile.Companion.getCurrent();
        zd.f[] pairs = new zd.f[5];
        pairs[0] = new zd.f<>("apiKey", apiKey);
        pairs[1] = new zd.f<>("secretKey", secretKey);
        // Loads the device id once, creating and storing a new one when none is saved.
        if (AppContext.uniqueDeviceId == null) {
            AppContext.uniqueDeviceId = AppContext.getPreferences().getString("UNIQUE_DEVICE_ID");
            // A stored empty string counts as no id. Later calls reuse the cached value without
            // reading preferences again.
            if (AppContext.uniqueDeviceId.length() == 0) {
                AppContext.uniqueDeviceId = UUID.randomUUID().toString();
                PreferencesStore preferences = AppContext.getPreferences();
                String storedId = AppContext.uniqueDeviceId;
                if (storedId == null) {
                    storedId = "";
                }
                preferences.putString("UNIQUE_DEVICE_ID", storedId);
            }
        }
        String deviceId = AppContext.uniqueDeviceId;
        if (deviceId == null) {
            deviceId = "";
        }
        pairs[2] = new zd.f<>("deviceId", deviceId);
        pairs[3] = new zd.f<>("source", "app");
        pairs[4] = new zd.f<>("salesChannel", id);
        Map map = ae.o_2.w(pairs);
        if (profile.getId() != null) {
            String userId = String.valueOf(profile.getId());
            map.put("user", k8.e0_2.k(new zd.f<>("id", userId)));
        }
        return map;
    }

    /**
     * Sends one cart view event listing each product by id. An empty list still sends the event,
     * with no items.
     */
    public static final void sendCartView(List<Product> products) {
        zd.f[] pairs = new zd.f[1];
        ArrayList items = new ArrayList<>(ae.e_2.D(products, 10));
        for (Product product : products) {
            String productId = String.valueOf(product.getProductId());
            items.add(k8.e0_2.k(new zd.f<>("pid", productId)));
        }
        pairs[0] = new zd.f<>("items", items);
        Map map = ae.o_2.w(pairs);
        // Default fields are merged after the event field, so any default key with the same name
        // would overwrite it.
        map.putAll(defaultParameters());
        String body = new JSONObject(ae.o_2.A(map)).toString();
        yc.e_2.e(p4.x_2.a.a(yc.u_2.k("https://collect.chaordicsystems.com/v7/events/views/cart", p4.v_2.POST, null, 2),
                body, null, 2, null), CartViewLogger.INSTANCE);
    }

    /**
     * Category ids are sent as given, alongside the default fields.
     */
    public static final void sendCategoryView(List<String> categoryIds) {
        Map map = ae.o_2.w(new zd.f<>("categories", categoryIds));
        map.putAll(defaultParameters());
        String body = new JSONObject(ae.o_2.A(map)).toString();
        yc.e_2.e(p4.x_2.a.a(yc.u_2.k("https://collect.chaordicsystems.com/v7/events/views/category", p4.v_2.POST, null,
                2), body, null, 2, null), CategoryViewLogger.INSTANCE);
    }

    public static final void sendHomeView() {
        String body = new JSONObject(ae.o_2.A(defaultParameters())).toString();
        yc.e_2.e(p4.x_2.a.a(yc.u_2.k("https://collect.chaordicsystems.com/v7/events/views/home", p4.v_2.POST, null, 2),
                body, null, 2, null), HomeViewLogger.INSTANCE);
    }
}
