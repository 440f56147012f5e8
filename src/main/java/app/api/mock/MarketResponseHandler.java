/*
 * Turns a JSON mock payload into one Market for a (Market, String) callback. The payload's object
 * is rendered to text and parsed by a default Gson, and the result goes through
 * MockResultContinuation.
 */
package app.api.mock;

import com.caltanor.core.model.Market;

import org.json.JSONObject;
import com.github.kittinunf.fuel.json.FuelJson;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import com.google.gson.GsonBuilder;

public final class MarketResponseHandler extends Lambda implements Function1 {
    public final Function2<Market, String, Unit> callback;

    @Override
    public Object invoke(Object mock) {
        JSONObject object = ((FuelJson) mock).obj();
        // String.valueOf renders the org.json object as JSON text, because Gson parses text here.
        // A fresh default Gson then maps fields to Market by name.
        Market market = new GsonBuilder().create().fromJson(String.valueOf(object), Market.class);
        // Delivers the parsed market on the main dispatcher
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new MockResultContinuation(callback, market, null));
        return Unit.INSTANCE;
    }

    public MarketResponseHandler(Function2<? super Market, ? super String, Unit> callback) {
        // Arity 1 matches the single payload argument of Function1.
        super(1);
        this.callback = (Function2<Market, String, Unit>) callback;
    }
}
