/*
 * Handles a successful market-app-info response. The "app_infos" array is read from the JSON body
 * via ResponseJson.getArray and converted with MarketAppInfo.Companion.fromJson. The result goes
 * to the callback with a null error string.
 */
package app.responses;

import com.caltanor.core.model.MarketAppInfo;

import java.util.List;

import org.json.JSONArray;

import app.api.mock.ResponseJson;
import com.github.kittinunf.fuel.json.FuelJson;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class MarketAppInfosSuccessHandler extends Lambda implements Function1 {
    public final Function2<List<MarketAppInfo>, String, Unit> callback;

    public MarketAppInfosSuccessHandler(Function2<? super List<MarketAppInfo>, ? super String, Unit> callback) {
        this.callback = (Function2<List<MarketAppInfo>, String, Unit>) (Function2) callback;
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        invoke((FuelJson) obj);
        return Unit.INSTANCE;
    }

    private void invoke(FuelJson it) {
        // An exception from reading or converting the array propagates out, and the callback is
        // not reached.
        JSONArray appInfosJSON = ResponseJson.getArray(it, "it", "app_infos");
        this.callback.invoke(MarketAppInfo.Companion.fromJson(appInfosJSON), null);
    }
}
