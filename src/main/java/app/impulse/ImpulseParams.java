/*
 * Assembles the query parameters for the recommendations service. It draws on the session's brand
 * keys and market, the current user profile, the app configuration and a per-install device id.
 * Missing brand or market values become empty strings, and entries whose value is null are dropped
 * before the list is returned.
 */
package app.impulse;

import com.caltanor.core.model.Market;
import com.caltanor.core.model.UserProfile;
import com.caltanor.core.model.brand.Brand;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import common.AppConfig;
import core.AppContext;
import common.AppConfigManager;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class ImpulseParams {
    public static final List<Pair<String, Object>> buildParams() {
        Brand brand = SessionState.getCurrentBrand();
        String impulseApiKey;
        if (brand == null || (impulseApiKey = brand.getImpulseApiKey()) == null) {
            impulseApiKey = "";
        }
        Brand secretBrand = SessionState.getCurrentBrand();
        String impulseSecretKey;
        if (secretBrand == null || (impulseSecretKey = secretBrand.getImpulseSecretKey()) == null) {
            impulseSecretKey = "";
        }
        Market market = SessionState.getCurrentMarket();
        String marketId;
        if (market == null || (marketId = market.getId()) == null) {
            marketId = "";
        }
        UserProfile profile = UserProfile.Companion.getCurrent();
        // Nine slots filled in a fixed order, and that order carries into the returned list.
        Pair[] params = new Pair[9];
        params[0] = new Pair<>("apiKey", impulseApiKey);
        params[1] = new Pair<>("secretKey", impulseSecretKey);
        // Load the stored device id once; generate and store a new one when none was saved yet
        if (AppContext.uniqueDeviceId == null) {
            AppContext.uniqueDeviceId = AppContext.getPreferences().getString("UNIQUE_DEVICE_ID");
            if (AppContext.uniqueDeviceId.length() == 0) {
                AppContext.uniqueDeviceId = UUID.randomUUID().toString();
                // Storing the new id under the same key means a later process start reads it back
                // instead of generating another.
                PreferencesStore preferences = AppContext.getPreferences();
                String generatedId = AppContext.uniqueDeviceId;
                preferences.putString("UNIQUE_DEVICE_ID", generatedId == null ? "" : generatedId);
            }
        }
        String deviceId = AppContext.uniqueDeviceId;
        params[2] = new Pair<>("deviceId", deviceId != null ? deviceId : "");
        params[3] = new Pair<>("source", "app");
        AppConfig homologationConfig = AppConfigManager.Companion.getInstance().config;
        params[4] = new Pair<>("homologation", homologationConfig.homologation);
        AppConfig dummyConfig = AppConfigManager.Companion.getInstance().config;
        params[5] = new Pair<>("dummy", dummyConfig.homologation);
        params[6] = new Pair<>("productFormat", "onlyIds");
        params[7] = new Pair<>("salesChannel", marketId);
        params[8] = new Pair<>("userId", profile.getId());
        Iterable allParams = CollectionsKt.listOf(params);
        ArrayList result = new ArrayList<>();
        // Filtering keeps the array order. The entries defaulted to "" above, and the literal
        // values, always survive; only the config flags or the user id could drop out.
        for (Object param : allParams) {
            if (((Pair) param).getSecond() != null) {
                result.add(param);
            }
        }
        return result;
    }

    /**
     * Delegates to buildParams, so each call rebuilds the list from the current session state.
     */
    public static List<Pair<String, Object>> queryParameters() {
        return buildParams();
    }
}
