/*
 * Failure handler for JSON requests: whatever the error, the JSONObject callback receives null.
 */
package app.crm;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class JsonResultCallback extends Lambda implements Function1 {
    public final Function1<JSONObject, Unit> callback;

    public JsonResultCallback(Function1<? super JSONObject, Unit> callback) {
        super(1);
        this.callback = (Function1<JSONObject, Unit>) callback;
    }

    /**
     * Entry point for Kotlin's Function1; an argument that is not a FuelError fails at the cast.
     */
    @Override
    public Object invoke(Object p1) {
        invoke((com.github.kittinunf.fuel.core.FuelError) p1);
        return Unit.INSTANCE;
    }

    /**
     * The FuelError argument must be non-null but is otherwise ignored; the callback always receives
     * null.
     */
    public final void invoke(com.github.kittinunf.fuel.core.FuelError it) {
        Intrinsics.checkNotNullParameter(it, "it");
        this.callback.invoke(null);
    }
}
