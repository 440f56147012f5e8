/*
 * Handles a JSON mock payload for markets. It reads the "markets" array and loads the
 * ClientAddresss singleton from the same object, then saves it. After that it parses the markets
 * and launches MockResultContinuation on the main dispatcher with the callback and the list. All
 * parsing and saving happen on the calling thread, and only the delivery is posted to main.
 */
package app.api.mock;

import com.caltanor.core.model.Market;
import com.caltanor.core.singletons.ClientAddresss;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import util.JsonExtensions;
import com.github.kittinunf.fuel.json.FuelJson;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class MarketListHandler extends Lambda implements Function1 {
    public final Function2<List<Market>, String, Unit> callback;

    @Override
    public Object invoke(Object mock) {
        JSONObject jsonResponse = ((FuelJson) mock).obj();
        JSONArray marketsArray = JsonExtensions.getJsonArray(jsonResponse, "markets");
        // The mock response also carries the client addresses
        ClientAddresss.Companion.getInstance().instantiateWithJson(jsonResponse);
        // Saving comes after instantiateWithJson, so the values just loaded from this payload are
        // the ones persisted.
        ClientAddresss.Companion.getInstance().save();
        List<Market> markets = Market.Companion.fromJson(marketsArray);
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new MockResultContinuation(callback, markets, null));
        return Unit.INSTANCE;
    }

    public MarketListHandler(Function2<? super List<Market>, ? super String, Unit> callback) {
        // Arity 1, since the payload is the only argument.
        super(1);
        this.callback = (Function2<List<Market>, String, Unit>) (Function2) callback;
    }
}
