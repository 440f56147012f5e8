/*
 * Adapts a (request, response, result) completion to a callback that takes a Mix list and a
 * String. Its wiring matches MixListErrorHandler. Result's helpers mean only the branch for the
 * Result variant fires.
 */
package app.api.mock;

import com.caltanor.core.products.model.Mix;

import java.util.List;
import app.responses.MixesArrayHandler;
import app.responses.MixesEmptyFailureHandler;
import com.github.kittinunf.result.Result;
import com.github.kittinunf.result.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class MixListHandler extends Lambda implements Function3 {
    public final Function2<List<Mix>, String, Unit> callback;

    @Override
    public Object invoke(Object request, Object response, Object result) {
        // The cast assumes a Result as the third argument; any other type throws
        // ClassCastException.
        Result apiResult = (Result) result;
        // Successes go through MixesArrayHandler and errors through MixesEmptyFailureHandler, and both wrap
        // the same Mix list callback.
        ResultKt.success(apiResult, new MixesArrayHandler(callback));
        ResultKt.failure(apiResult, new MixesEmptyFailureHandler(callback));
        return Unit.INSTANCE;
    }

    public MixListHandler(Function2<? super List<Mix>, ? super String, Unit> callback) {
        super(3);
        // The unchecked double cast removes the wildcard bounds.
        this.callback = (Function2<List<Mix>, String, Unit>) (Function2) callback;
    }
}
