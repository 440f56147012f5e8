/*
 * Parses a JSON mock payload whose root is an array into SimplifiedMarket objects. It then posts
 * the list with the callback to the main dispatcher through MockResultContinuation. Parsing runs
 * on the calling thread.
 */
package app.api.mock;

import com.caltanor.core.model.SimplifiedMarket;

import java.util.List;
import com.github.kittinunf.fuel.json.FuelJson;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class SimplifiedMarketListHandler extends Lambda implements Function1 {
    public final Function2<List<SimplifiedMarket>, String, Unit> callback;

    @Override
    public Object invoke(Object mock) {
        // array() expects the payload root to be a JSON array, unlike MarketListHandler, which
        // reads a named field of an object.
        List<SimplifiedMarket> markets = SimplifiedMarket.Companion.fromJson(((FuelJson) mock).array());
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new MockResultContinuation(callback, markets, null));
        return Unit.INSTANCE;
    }

    public SimplifiedMarketListHandler(Function2<? super List<SimplifiedMarket>, ? super String, Unit> callback) {
        // Arity 1, since the payload is the only argument.
        super(1);
        this.callback = (Function2<List<SimplifiedMarket>, String, Unit>) (Function2) callback;
    }
}
