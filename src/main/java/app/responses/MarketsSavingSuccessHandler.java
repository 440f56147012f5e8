/*
 * Handles a successful markets response with side effects before the callback. The "markets" array
 * is read from the body object. The whole body is then loaded into the ClientAddresss singleton
 * and saved. Finally the converted market list is passed to the callback with a null error string.
 */
package app.responses;

import com.caltanor.core.model.Market;
import com.caltanor.core.singletons.ClientAddresss;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.github.kittinunf.fuel.json.FuelJson;
import util.JsonExtensions;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class MarketsSavingSuccessHandler extends Lambda implements Function1 {
    public final Function2<List<Market>, String, Unit> callback;

    public MarketsSavingSuccessHandler(Function2<? super List<Market>, ? super String, Unit> callback) {
        this.callback = (Function2<List<Market>, String, Unit>) (Function2) callback;
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        invoke((FuelJson) obj);
        return Unit.INSTANCE;
    }

    private void invoke(FuelJson it) {
        JSONObject responseJSON = it.obj();
        JSONArray marketsJson = JsonExtensions.getJsonArray(responseJSON, "markets");
        // The load must come before save() so that the saved state reflects this response. The
        // callback runs only after both steps finish, and it is skipped if either throws.
        ClientAddresss.Companion.getInstance().instantiateWithJson(responseJSON);
        ClientAddresss.Companion.getInstance().save();
        this.callback.invoke(Market.Companion.fromJson(marketsJson), null);
    }
}
