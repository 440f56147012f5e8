/*
 * Handles a Fuel response whose outcome is reported as a single string. Failures go to
 * ErrorMessageCallback and successes to StringResultCallback. The generic three-argument invoke
 * casts its arguments and returns Unit.
 */
package app.crm;

import app.responses.ErrorMessageCallback;
import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;
import com.github.kittinunf.result.Result;
import com.github.kittinunf.result.ResultKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AuthorizeResponseCallback extends Lambda implements Function3 {
    public final Function1<String, Unit> callback;

    public AuthorizeResponseCallback(Function1<? super String, Unit> callback) {
        super(3);
        this.callback = (Function1<String, Unit>) callback;
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        invoke((Request) p1, (Response) p2, (Result) p3);
        return Unit.INSTANCE;
    }

    /**
     * Each registration fires only for its own outcome, so the callback runs once per response.
     */
    public final void invoke(Request request, Response response, Result result) {
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(response, "response");
        Intrinsics.checkNotNullParameter(result, "result");
        // The ErrorMessageCallback wrapper is registered before the StringResultCallback one.
        ResultKt.failure(result, new ErrorMessageCallback(this.callback));
        ResultKt.success(result, new StringResultCallback(this.callback));
    }
}
