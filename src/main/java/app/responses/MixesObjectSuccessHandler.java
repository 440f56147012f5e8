/*
 * Handles a successful mixes response by reading "mixes" directly from the body object with
 * org.json. The array is converted by Mix.Companion.fromJson and passed to the callback with a
 * null error. A JSONException is rethrown unchecked rather than reported through the callback.
 */
package app.responses;

import com.caltanor.core.products.model.Mix;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.github.kittinunf.fuel.json.FuelJson;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class MixesObjectSuccessHandler extends Lambda implements Function1 {
    public final Function2<List<Mix>, String, Unit> callback;

    public MixesObjectSuccessHandler(Function2<? super List<Mix>, ? super String, Unit> callback) {
        this.callback = (Function2<List<Mix>, String, Unit>) (Function2) callback;
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        invoke((FuelJson) obj);
        return Unit.INSTANCE;
    }

    private void invoke(FuelJson it) {
        try {
            JSONObject responseJSON = it.obj();
            Mix.Companion companion = Mix.Companion;
            // getJSONArray throws JSONException when "mixes" is absent or not an array, so a body
            // like {} ends in the catch below and the callback is never called.
            JSONArray mixesJSON = responseJSON.getJSONArray("mixes");
            this.callback.invoke(companion.fromJson(mixesJSON), null);
        } catch (JSONException e) {
            // sneakyThrow never returns; writing throw in front of it tells the compiler this
            // branch ends, and the original JSONException is what actually propagates.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the exception object is thrown
        // unchanged with its own type and stack trace.
        throw (T) thrown;
    }
}
