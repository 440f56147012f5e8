/*
 * Adapts a (request, response, result) completion to a single String callback, wired the same way
 * as StringErrorHandler. Result's helpers run EmptyStringSuccessHandler for a success and
 * ErrorMessageCallback for a failure. Request and response are ignored.
 */
package app.api.mock;

import app.responses.EmptyStringSuccessHandler;
import app.responses.ErrorMessageCallback;
import com.github.kittinunf.result.Result;
import com.github.kittinunf.result.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class StringResultHandler extends Lambda implements Function3 {
    public final Function1<String, Unit> callback;

    @Override
    public Object invoke(Object request, Object response, Object result) {
        // The cast assumes the third argument is a Result; any other type throws
        // ClassCastException.
        Result apiResult = (Result) result;
        ResultKt.success(apiResult, new EmptyStringSuccessHandler(callback));
        ResultKt.failure(apiResult, new ErrorMessageCallback(callback));
        return Unit.INSTANCE;
    }

    public StringResultHandler(Function1<? super String, Unit> callback) {
        super(3);
        this.callback = (Function1<String, Unit>) callback;
    }
}
