package app.responses;

import com.caltanor.core.products.model.Mix;

import java.util.List;

import org.json.JSONArray;

import app.api.mock.ResponseJson;
import com.github.kittinunf.fuel.json.FuelJson;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Success handler for mixes read from the "mixes" array through ResponseJson. The message argument
 * is always null here.
 */
public final class MixesSuccessHandler extends Lambda implements Function1 {
    public final Function2<List<Mix>, String, Unit> callback;

    public MixesSuccessHandler(Function2<? super List<Mix>, ? super String, Unit> callback) {
        this.callback = (Function2<List<Mix>, String, Unit>) (Function2) callback;
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        invoke((FuelJson) obj);
        return Unit.INSTANCE;
    }

    private void invoke(FuelJson it) {
        JSONArray mixesJSON = ResponseJson.getArray(it, "it", "mixes");
        Mix.Companion companion = Mix.Companion;
        this.callback.invoke(companion.fromJson(mixesJSON), null);
    }
}
