/*
 * Builds a share message for the current shopping list and opens the system chooser for a
 * plain-text ACTION_SEND. The market name comes from SessionState.currentMarket. If that is empty,
 * it comes from a JSON copy kept in preferences, which is then cached back into SessionState. The
 * message is the list_share_text string filled with the market name, the app name and the
 * configured application id, and it is sent as both subject and text.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;

import com.caltanor.core.activities.ProductListDetailActivity;
import com.caltanor.core.model.Market;

import com.google.gson.GsonBuilder;
import app.impulse.PreferencesStore;
import app.impulse.SessionState;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import common.AppConfigManager;
import core.AppContext;
import common.AppConfig;
import caltanor.fgl.com.mercantildahora.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;


/** Shares the current list via an ACTION_SEND chooser. */
public final class ShareListAction extends Lambda implements Function0 {
    public final ProductListDetailActivity activity;

    public ShareListAction(ProductListDetailActivity activity) { super(0); this.activity = activity; }

    @Override public Object invoke() {
        Activity activity = this.activity;
        Object[] args = new Object[3];
        Market market = SessionState.currentMarket;
        if (market == null) {
            try {
                PreferencesStore preferencesStore = AppContext.getPreferences();
                // Only a non-empty stored string is parsed; an empty one leaves market null and
                // does not touch SessionState.
                if (!(preferencesStore.readString("CURRENT_MARKET_V7").length() == 0)) {
                    String marketJson = preferencesStore.readString("CURRENT_MARKET_V7");
                    Intrinsics.checkNotNullParameter(marketJson, "marketJson");
                    market = new GsonBuilder().create().fromJson(marketJson, Market.class);
                    SessionState.currentMarket = market;
                }
            } catch (Exception unused) {
                SessionState.currentMarket = null;
                market = SessionState.currentMarket;
            }
        }
        // A missing market puts null into the first format argument instead of stopping the share.
        args[0] = market == null ? null : market.getName();
        args[1] = this.activity.getString(R.string.app_name);
        AppConfigManager config = AppConfigManager.Companion.getInstance();
        AppConfig appInfo = config.config;
        Intrinsics.checkNotNull(appInfo);
        args[2] = appInfo.applicationId;
        String message = activity.getString(R.string.list_share_text, args);
        Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.list_share_text,\n                    WhiteLabelHelper.Shared.currentMarket?.name,\n                    getString(R.string.app_name),\n                    WhiteLabelHelper.currentApplicationId)");
        Intent sendIntent = new Intent("android.intent.action.SEND");
        sendIntent.setType("text/plain");
        sendIntent.putExtra("android.intent.extra.SUBJECT", message);
        sendIntent.putExtra("android.intent.extra.TEXT", message);
        this.activity.startActivity(Intent.createChooser(sendIntent, "Compartilhe usando..."));
        return Unit.INSTANCE;
    }
}
