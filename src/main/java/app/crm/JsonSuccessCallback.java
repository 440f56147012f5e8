/*
 * Success handler for JSON requests that hands the parsed object to the JSONObject callback.
 */
package app.crm;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class JsonSuccessCallback extends Lambda implements Function1 {
    public final Function1<JSONObject, Unit> callback;

    public JsonSuccessCallback(Function1<? super JSONObject, Unit> callback) {
        super(1);
        this.callback = (Function1<JSONObject, Unit>) callback;
    }

    /**
     * Entry point for Kotlin's Function1; an argument that is not a FuelJson fails at the cast.
     */
    @Override
    public Object invoke(Object p1) {
        invoke((com.github.kittinunf.fuel.json.FuelJson) p1);
        return Unit.INSTANCE;
    }

    /**
     * Passes the JSONObject from it.obj() on unchanged; a null argument throws before the callback
     * runs.
     */
    public final void invoke(com.github.kittinunf.fuel.json.FuelJson it) {
        Intrinsics.checkNotNullParameter(it, "it");
        this.callback.invoke(it.obj());
    }
}
