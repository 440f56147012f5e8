/*
 * Handles a successful custom-bags response. The "custom_bags" array is taken from the JSON body
 * through ResponseJson.getArray, converted with CustomBag.Companion.fromJson, and the list is
 * passed to the callback with a null error string.
 */
package app.responses;

import com.caltanor.core.model.CustomBag;

import java.util.List;

import org.json.JSONArray;

import app.api.mock.ResponseJson;
import com.github.kittinunf.fuel.json.FuelJson;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class CustomBagsSuccessHandler extends Lambda implements Function1 {
    public final Function2<List<CustomBag>, String, Unit> callback;

    public CustomBagsSuccessHandler(Function2<? super List<CustomBag>, ? super String, Unit> callback) {
        this.callback = (Function2<List<CustomBag>, String, Unit>) (Function2) callback;
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        invoke((FuelJson) obj);
        return Unit.INSTANCE;
    }

    private void invoke(FuelJson it) {
        // If reading or converting the array throws, the exception leaves invoke and the callback
        // is never called for this response.
        JSONArray customBagsJson = ResponseJson.getArray(it, "it", "custom_bags");
        CustomBag.Companion companion = CustomBag.Companion;
        this.callback.invoke(companion.fromJson(customBagsJson), null);
    }
}
