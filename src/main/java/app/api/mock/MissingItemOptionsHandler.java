/*
 * Adapts a (request, response, result) completion to a callback that takes a MissingItemOption
 * list and a String. Result's helpers run MissingItemOptionsSuccessHandler only for a success and
 * MissingItemOptionsErrorHandler only for a failure, and both wrap the same callback. Request and
 * response go unused.
 */
package app.api.mock;

import com.caltanor.core.model.MissingItemOption;

import java.util.List;
import app.responses.MissingItemOptionsErrorHandler;
import app.responses.MissingItemOptionsSuccessHandler;
import com.github.kittinunf.result.Result;
import com.github.kittinunf.result.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class MissingItemOptionsHandler extends Lambda implements Function3 {
    public final Function2<List<MissingItemOption>, String, Unit> callback;

    @Override
    public Object invoke(Object request, Object response, Object result) {
        Result apiResult = (Result) result;
        ResultKt.success(apiResult, new MissingItemOptionsSuccessHandler(callback));
        ResultKt.failure(apiResult, new MissingItemOptionsErrorHandler(callback));
        return Unit.INSTANCE;
    }

    public MissingItemOptionsHandler(Function2<? super List<MissingItemOption>, ? super String, Unit> callback) {
        super(3);
        // The double cast strips the wildcard bounds; it is unchecked.
        this.callback = (Function2<List<MissingItemOption>, String, Unit>) (Function2) callback;
    }
}
