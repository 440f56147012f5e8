/*
 * Holds the session's current brand and market as static caches backed by JSON in preferences, and
 * answers CRM questions from the brand. Each getter fills its cache on first use by parsing the
 * stored JSON with Gson. An empty stored value or a parse failure returns null and leaves the
 * cache null, so the next call reads preferences again. setCurrentBrand updates the cache and the
 * stored JSON together.
 */
package app.impulse;

import android.content.Context;
import android.content.SharedPreferences;

import com.caltanor.core.activities.crm.CRMWebViewActivity;
import com.caltanor.core.activities.crm.ClubOffersActivity;
import com.caltanor.core.enums.CRMWebViewKind;
import com.caltanor.core.model.Market;
import com.caltanor.core.model.brand.Brand;
import com.caltanor.core.model.crm.CRMModule;
import com.caltanor.core.model.crm.CRMWebViewConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import core.AppContext;

public final class SessionState {
    public static Market currentMarket;
    public static Brand currentBrand;

    public static final Brand getCurrentBrand() {
        if (currentBrand == null) {
            try {
                Context context = AppContext.getContext();
                // The brand is read directly from the SharedPreferences file named after the
                // package plus "_preferences", in private mode (0), whereas the market and
                // setCurrentBrand use AppContext.getPreferences().
                SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName()
                        + "_preferences", 0);
                CharSequence stored = sharedPreferences.getString("CURRENT_BRAND_V7", "");
                // A missing key yields the default empty string, so a brand never stored returns
                // null without caching anything.
                if ((stored == null ? "" : stored).length() == 0) {
                    return null;
                }
                Gson gson = new GsonBuilder().create();
                String json = sharedPreferences.getString("CURRENT_BRAND_V7", "");
                // The key is read again for parsing, and the parsed brand is cached and returned.
                return currentBrand = gson.fromJson(json != null ? json : "", Brand.class);
            } catch (Exception e) {
                // Any read or parse failure leaves the cache null and returns null.
                currentBrand = null;
            }
        }
        return currentBrand;
    }

    public static final Market getCurrentMarket() {
        if (currentMarket == null) {
            try {
                PreferencesStore preferences = AppContext.getPreferences();
                if (preferences.getString("CURRENT_MARKET_V7").length() == 0) {
                    return null;
                }
                String json = preferences.getString("CURRENT_MARKET_V7");
                // Same lazy pattern as the brand: an empty value returns null, otherwise the
                // parsed market is cached.
                return currentMarket = new GsonBuilder().create().fromJson(json, Market.class);
            } catch (Exception e) {
                currentMarket = null;
            }
        }
        return currentMarket;
    }

    public static final void setCurrentBrand(Brand brand) {
        currentBrand = brand;
        // Cache and stored JSON change together, so a later process start restores this brand.
        AppContext.getPreferences().putString("CURRENT_BRAND_V7", new GsonBuilder().create().toJson(brand));
    }

    /**
     * Screen for the club offers: the CRM web view when one is configured and it is not a complement.
     */
    public static final Class<?> getCrmActivityClass() {
        CRMModule module = getCrmModule();
        CRMWebViewConfig webViewConfig;
        CRMWebViewKind kind;
        if (module != null && (webViewConfig = module.getWebViewConfig()) != null) {
            kind = webViewConfig.getKind();
        } else {
            kind = null;
        }
        // A missing config also gives a null kind, which passes this test, so the lookup below
        // decides. Only a present config whose kind is not COMPLEMENT selects the web view.
        if (kind != CRMWebViewKind.COMPLEMENT) {
            CRMModule currentModule = getCrmModule();
            if ((currentModule != null ? currentModule.getWebViewConfig() : null) != null) {
                return CRMWebViewActivity.class;
            }
        }
        return ClubOffersActivity.class;
    }

    public static final CRMModule getCrmModule() {
        Brand brand = getCurrentBrand();
        // Each CRM helper goes through getCurrentBrand, which reads preferences while the cache is
        // empty.
        return brand == null ? null : brand.getCrmModule();
    }

    public static final boolean hasCrmModule() {
        Brand brand = getCurrentBrand();
        return (brand == null ? null : brand.getCrmModule()) != null;
    }

    public static final boolean hasModule(com.caltanor.core.model.brand.Module module) {
        Brand brand = getCurrentBrand();
        return brand == null ? false : brand.hasModule(module);
    }

    public static final Market currentMarket() {
        return getCurrentMarket();
    }

    public static final Brand currentBrand() {
        return getCurrentBrand();
    }

    public static final boolean isModuleEnabled(com.caltanor.core.model.brand.Module module) {
        return hasModule(module);
    }
}
