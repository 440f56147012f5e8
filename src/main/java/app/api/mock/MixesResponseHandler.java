/*
 * Parses the "mixes" array of a JSON mock payload into Mix objects, then posts them with the
 * callback to the main dispatcher through MockResultContinuation. Parsing runs on the calling
 * thread. Any throwable raised along the way is rethrown as the same object.
 */
package app.api.mock;

import com.caltanor.core.products.model.Mix;

import java.util.List;

import org.json.JSONArray;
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

public final class MixesResponseHandler extends Lambda implements Function1 {
    public final Function2<List<Mix>, String, Unit> callback;

    @Override
    public Object invoke(Object payload) {
        try {
            JSONObject responseJson = ((FuelJson) payload).obj();
            // getJSONArray throws JSONException when "mixes" is missing or is not an array, and
            // the catch below rethrows it.
            JSONArray jsonArray = responseJson.getJSONArray("mixes");
            List<Mix> mixes = Mix.Companion.fromJson(jsonArray);
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new MockResultContinuation(callback, mixes, null));
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw is never reached; it only lets the method
            // end without a return.
            throw sneakyThrow(thrown);
        }
    }

    public MixesResponseHandler(Function2<? super List<Mix>, ? super String, Unit> callback) {
        super(1);
        this.callback = (Function2<List<Mix>, String, Unit>) (Function2) callback;
    }

    // Rethrows checked exceptions without wrapping them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so this unchecked cast lets a
        // checked exception leave without a throws clause.
        throw (T) thrown;
    }
}
