/*
 * Reports purchase and add-to-cart events to Facebook app events, Firebase Analytics and
 * AppsFlyer. logPurchase and logAddToCart collect values from the current order or the product,
 * plus the current market. That market comes from SessionState; when it is null, it is parsed from
 * the JSON stored under "CURRENT_MARKET_V7" and cached back into SessionState. Each method builds
 * one parameter map per service and sends it. Facebook sends are skipped when the facebook_app_id
 * string resource is empty, and AppsFlyer sends when configValue is empty. Firebase is always
 * called.
 */
package app.crm;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.GsonBuilder;
import com.caltanor.core.enums.AntifraudStatus;
import com.caltanor.core.enums.OrderItemOrigin;
import com.caltanor.core.model.Market;
import com.caltanor.core.model.PaymentType;
import com.caltanor.core.products.model.Product;
import com.caltanor.core.singletons.CurrentOrder;

import app.impulse.PreferencesStore;
import app.impulse.SessionState;

import common.AppConfig;
import core.AppContext;
import common.AppConfigManager;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import caltanor.fgl.com.mercantildahora.R;

import util.BundleUtils;

public final class AnalyticsTracker {
    public static final AnalyticsTracker INSTANCE = new AnalyticsTracker();
    public static final String configValue;

    static {
        // Read once when the class loads. If AppConfigManager has no config yet, checkNotNull
        // throws during class initialization, so the config must be loaded before this class is
        // first touched.
        AppConfig config = AppConfigManager.Companion.getInstance().config;
        Intrinsics.checkNotNull(config);
        configValue = config.appsFlyerKey;
    }

    /**
     * A missing payment name, market name or order number is sent as "". The three services treat
     * "Antifraude" differently. Facebook and AppsFlyer get it only for an online payment, while
     * Firebase always gets it. For example, an offline order of 19.9 sends value 19.9 to all three
     * but "Antifraude" only to Firebase.
     */
    public final void logPurchase(Context context, AntifraudStatus antifraudStatus) {
        String paymentMethod;
        String marketName;
        Intrinsics.checkNotNullParameter(context, "activity");
        Intrinsics.checkNotNullParameter(antifraudStatus, "antifraudStatus");
        CurrentOrder.Companion currentOrder = CurrentOrder.Companion;
        // This one total becomes Facebook's purchase amount, Firebase's "value", and AppsFlyer's
        // "af_revenue" and "af_price".
        double totalOrderPrice = currentOrder.getInstance().getTotalPrice();
        PaymentType paymentType = currentOrder.getInstance().getPaymentType();
        // Starts as the empty fallback used for every missing value and may later hold the order
        // number.
        String emptyOrOrderNumber = "";
        if (paymentType == null || (paymentMethod = paymentType.getName()) == null) {
            paymentMethod = emptyOrOrderNumber;
        }
        Market market = SessionState.currentMarket;
        if (market == null) {
            try {
                PreferencesStore preferences = AppContext.getPreferences();
                // The stored string is parsed only when it is non-empty; otherwise market stays
                // null and its name falls back to "".
                if (!preferences.getString("CURRENT_MARKET_V7").isEmpty()) {
                    String marketJson = preferences.getString("CURRENT_MARKET_V7");
                    SessionState.currentMarket = new GsonBuilder().create().fromJson(marketJson, Market.class);
                    market = SessionState.currentMarket;
                }
            } catch (Exception e) {
                SessionState.currentMarket = null;
                market = null;
            }
        }
        if (market == null || (marketName = market.getName()) == null) {
            marketName = emptyOrOrderNumber;
        }
        String orderId = currentOrder.getInstance().getOrderNumber();
        if (orderId == null) {
            orderId = emptyOrOrderNumber;
        }
        // id keeps the order number, or "", before emptyOrOrderNumber can change below; the
        // Firebase and AppsFlyer maps use id.
        String id = orderId;
        if ((context.getString(R.string.facebook_app_id).length() > 0 ? 1 : 0) != 0) {
            com.facebook.appevents.AppEventsLogger inst = com.facebook.appevents.AppEventsLogger.newLogger(context);
            String orderNumber = currentOrder.getInstance().getOrderNumber();
            if (orderNumber != null) {
                // From here it holds the order number, which becomes the Pedido value.
                emptyOrOrderNumber = orderNumber;
            }
            Map params = kotlin.collections.MapsKt.mutableMapOf(new Pair<>("Mercado", marketName), new Pair<>("FormaDePagamento", paymentMethod), new Pair<>("Pedido", emptyOrOrderNumber), new Pair<>("fb_currency", "BRL"));
            PaymentType currentPaymentType = currentOrder.getInstance().getPaymentType();
            // The payment type is read again from CurrentOrder instead of reusing paymentType; a
            // null type counts as not online.
            if ((currentPaymentType == null || !currentPaymentType.isOnlinePayment() ? 0 : 1) != 0) {
                params.put("Antifraude", antifraudStatus.getDisplayName());
            }
            // Going through String.valueOf keeps the short decimal form. For example, 19.9 becomes
            // 19.9 rather than the long binary expansion that new BigDecimal(19.9) would give.
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(totalOrderPrice));
            Currency instance = Currency.getInstance("BRL");
            Bundle bundle = BundleUtils.toBundle(params, null, 1);
            inst.logPurchase(bigDecimal, instance, bundle);
        }
        // Unlike the Facebook and AppsFlyer maps, this map holds "Antifraude" from the start,
        // whatever the payment type.
        Map firebaseEventParams = kotlin.collections.MapsKt.mutableMapOf(new Pair<>("Mercado", marketName), new Pair<>("FormaDePagamento", paymentMethod), new Pair<>("Pedido", id), new Pair<>("Antifraude", antifraudStatus.getDisplayName()), new Pair<>("currency", "BRL"), new Pair<>("value", Double.valueOf(totalOrderPrice)));
        Map afEventParams = kotlin.collections.MapsKt.mutableMapOf(new Pair<>("af_revenue", Double.valueOf(totalOrderPrice)), new Pair<>("af_currency", "BRL"), new Pair<>("af_price", Double.valueOf(totalOrderPrice)), new Pair<>("Mercado", marketName), new Pair<>("FormaDePagamento", paymentMethod), new Pair<>("Pedido", id));
        PaymentType purchasePaymentType = currentOrder.getInstance().getPaymentType();
        // For an online payment, AppsFlyer gains "Antifraude"; the put into the Firebase map
        // replaces the value with the same display name.
        if ((purchasePaymentType != null && purchasePaymentType.isOnlinePayment() ? 1 : 0) != 0) {
            String displayName = antifraudStatus.getDisplayName();
            afEventParams.put("Antifraude", displayName);
            displayName = antifraudStatus.getDisplayName();
            firebaseEventParams.put("Antifraude", displayName);
        }
        // AppsFlyer is sent before Firebase; each gets its map through toMap.
        logAppsFlyerEvent(context, "af_purchase", kotlin.collections.MapsKt.toMap(afEventParams));
        logFirebaseEvent("purchase", kotlin.collections.MapsKt.toMap(firebaseEventParams));
    }

    /**
     * Sends nothing when facebook_app_id is empty. Otherwise the call depends on which of
     * valueToSum and eventParams are present: both give a value plus a Bundle, only the value
     * gives the value with a null Bundle, only the params give a Bundle, and neither gives the
     * bare event name.
     */
    public final void logFacebookEvent(Context activity, String eventName, Double valueToSum, Map<String, ? extends Object> eventParams) {
        if ((activity.getString(R.string.facebook_app_id).length() > 0 ? 1 : 0) != 0) {
            com.facebook.appevents.AppEventsLogger logger = com.facebook.appevents.AppEventsLogger.newLogger(activity);
            if (valueToSum != null && eventParams != null) {
                double value = valueToSum.doubleValue();
                Bundle bundle = BundleUtils.toBundle(eventParams, null, 1);
                logger.logEvent(eventName, value, bundle);
            } else if (valueToSum != null && eventParams == null) {
                logger.logEvent(eventName, valueToSum.doubleValue(), null);
            } else if (valueToSum != null || eventParams == null) {
                logger.logEvent(eventName, null);
            } else {
                Bundle bundle2 = BundleUtils.toBundle(eventParams, null, 1);
                logger.logEvent(eventName, bundle2);
            }
        }
    }

    /**
     * Uses the FirebaseAnalytics instance for the default FirebaseApp's application context, so
     * the default FirebaseApp must already be initialized. Nothing is checked first: every call
     * logs the event.
     */
    public final void logFirebaseEvent(String eventName, Map<String, ? extends Object> eventParams) {
        // creates the shared FirebaseAnalytics instance on first use
            // The check is repeated under the lock, so concurrent first calls create only one
            // instance.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(com.google.firebase.FirebaseApp.getInstance().getApplicationContext());
        Intrinsics.checkNotNull(analytics);
        Bundle bundle = BundleUtils.toBundle(eventParams, null, 1);
        analytics.logEvent(eventName, bundle);
    }

    public final void logAppsFlyerEvent(Context activity, String eventName, Map<String, ? extends Object> eventParams) {
        // configValue is the AppsFlyer key; an empty key turns every AppsFlyer send into a no-op.
        if ((configValue.length() > 0 ? 1 : 0) != 0) {
            AppsFlyerLib.getInstance().logEvent(activity, eventName, (Map) eventParams);
        }
    }

    /**
     * Sends to Facebook, Firebase and AppsFlyer in that order. A null description becomes "", and
     * a null origin, or an origin with no string value, becomes "sem_origem".
     */
    public final void logAddToCart(Context activity, Product product, OrderItemOrigin origin) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(product, "product");
        int productId = product.getId();
        double productPrice = product.getPrice();
        String productDescription = product.getDescription();
        String marketName = "";
        if (productDescription == null) {
            productDescription = "";
        }
        String originName = "sem_origem";
        String origemName = origin != null ? origin.getStringValue() : null;
        if (origemName != null) {
            originName = origemName;
        }
        // This is the same market lookup and fallback as in logPurchase, so either method may fill
        // SessionState.currentMarket.
        Market market = SessionState.currentMarket;
        if (market == null) {
            try {
                PreferencesStore preferences = AppContext.getPreferences();
                if ((!preferences.getString("CURRENT_MARKET_V7").isEmpty() ? 1 : 0) != 0) {
                    String marketJson = preferences.getString("CURRENT_MARKET_V7");
                    Intrinsics.checkNotNullParameter(marketJson, "marketJson");
                    SessionState.currentMarket = new GsonBuilder().create().fromJson(marketJson, Market.class);
                    market = SessionState.currentMarket;
                }
            } catch (Exception e) {
                SessionState.currentMarket = null;
                market = null;
            }
        }
        if (market != null) {
            String name = market.getName();
            if (name != null) {
                marketName = name;
            }
        }
        Map fbEventParams = kotlin.collections.MapsKt.mapOf(new Pair<>("Mercado", marketName), new Pair<>("fb_content", productDescription), new Pair<>("fb_content_type", originName), new Pair<>("fb_currency", "BRL"), new Pair<>("fb_content_id", Integer.valueOf(productId)));
        // Firebase "price" is the unit price, while "value" is product.getTotalInCart().
        // Facebook's valueToSum and AppsFlyer's "af_price" both use the unit price.
        Map firebaseEventParams = kotlin.collections.MapsKt.mapOf(new Pair<>("Mercado", marketName), new Pair<>("content_type", originName), new Pair<>("content", productDescription), new Pair<>("item_id", Integer.valueOf(productId)), new Pair<>("currency", "BRL"), new Pair<>("price", Double.valueOf(productPrice)), new Pair<>("value", product.getTotalInCart()));
        Map afEventParams = kotlin.collections.MapsKt.mapOf(new Pair<>("Mercado", marketName), new Pair<>("af_content", productDescription), new Pair<>("af_currency", "BRL"), new Pair<>("af_price", Double.valueOf(productPrice)), new Pair<>("af_content_id", Integer.valueOf(productId)), new Pair<>("af_content_type", originName));
        logFacebookEvent(activity, "fb_mobile_add_to_cart", Double.valueOf(productPrice), fbEventParams);
        logFirebaseEvent("add_to_cart", firebaseEventParams);
        logAppsFlyerEvent(activity, "af_add_to_cart", afEventParams);
    }
}
