/*
 * Handles a successful missing-item-options response. The "missing_items_options" array is read
 * from the JSON body through ResponseJson.getArray and converted by
 * MissingItemOption.Companion.fromJson. The list is passed to the callback with a null error
 * string.
 */
package app.responses;

import com.caltanor.core.model.MissingItemOption;

import java.util.List;

import org.json.JSONArray;

import app.api.mock.ResponseJson;
import com.github.kittinunf.fuel.json.FuelJson;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class MissingItemOptionsSuccessHandler extends Lambda implements Function1 {
    public final Function2<List<MissingItemOption>, String, Unit> callback;

    public MissingItemOptionsSuccessHandler(Function2<? super List<MissingItemOption>, ? super String, Unit> callback) {
        this.callback = (Function2<List<MissingItemOption>, String, Unit>) (Function2) callback;
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        invoke((FuelJson) obj);
        return Unit.INSTANCE;
    }

    private void invoke(FuelJson it) {
        JSONArray customBagsJson = ResponseJson.getArray(it, "it", "missing_items_options");
        MissingItemOption.Companion companion = MissingItemOption.Companion;
        // Runs only if reading and converting both succeed; any exception from them leaves invoke
        // without calling back.
        this.callback.invoke(companion.fromJson(customBagsJson), null);
    }
}
