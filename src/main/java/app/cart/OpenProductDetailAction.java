/*
 * Function called with a Boolean. When true, it opens the product detail screen for this product's
 * barcode and the current market id; when false, it does nothing. The market comes from the
 * SessionState cache or, failing that, from JSON stored under CURRENT_MARKET_V7, which is then
 * cached.
 */
package app.cart;

import android.content.Context;
import android.content.Intent;

import core.AppContext;

import kotlin.Unit;

import com.caltanor.core.activities.ProductDetailActivity;
import com.caltanor.core.model.Market;
import com.caltanor.core.products.model.Product;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.GsonBuilder;

import kotlin.jvm.internal.Lambda;

import app.impulse.PreferencesStore;
import app.impulse.SessionState;

import base.BaseActivity;

/** Opens the product detail screen for the product when invoked with true. */
final public class OpenProductDetailAction extends Lambda implements Function1 {
    public final Context context;
    public final Product product;

    public OpenProductDetailAction(Context context, Product product) {
        super(1);
        this.context = context;
        this.product = product;
    }

    @Override public Object invoke(Object obj) {
        Boolean valid = (Boolean) obj;
        if (valid.booleanValue()) {
            String marketId;
            Market market = SessionState.currentMarket;
            if (market == null) {
                try {
                    PreferencesStore prefs = AppContext.getPreferences();
                    // An empty stored string leaves market null. A read or parse failure also
                    // clears the cached market.
                    if (prefs.getString("CURRENT_MARKET_V7").length() != 0) {
                        String json = prefs.getString("CURRENT_MARKET_V7");
                        Intrinsics.checkNotNullParameter(json, "json");
                        market = new GsonBuilder().create().fromJson(json, Market.class);
                        SessionState.currentMarket = market;
                    } else {
                        market = null;
                    }
                } catch (Exception e) {
                    SessionState.currentMarket = null;
                    market = null;
                }
            }
            // A missing market and a market with a null id both send an empty market id.
            if (market != null) {
                marketId = market.getId();
            } else {
                marketId = "";
            }
            if (marketId == null) {
                marketId = "";
            }
            // The context must be a BaseActivity, since it is cast to one to start the screen.
            Intent intent = new Intent(context, ProductDetailActivity.class);
            intent.putExtra("deeplink_market_id", marketId);
            intent.putExtra("deeplink_barcode", product.getBarcode());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // NEW_TASK combined with CLEAR_TASK starts the detail screen in a fresh task, clearing
            // the activities already in that task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ((BaseActivity) context).startActivity(intent);
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
