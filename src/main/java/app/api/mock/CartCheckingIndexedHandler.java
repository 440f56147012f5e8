/*
 * Routes a (request, response, result) completion to a callback that takes an Integer, a String,
 * an Integer, a CartCheckingProblem list and a String. Unlike the result-only handlers, it casts
 * the response too. It passes that Response, with the callback, to
 * CartCheckingIndexedSuccessHandler on success and to CartCheckingFailureHandler on failure.
 */
package app.api.mock;

import com.caltanor.core.model.CartCheckingProblem;

import java.util.List;
import app.responses.CartCheckingFailureHandler;
import com.github.kittinunf.fuel.core.Response;
import com.github.kittinunf.result.Result;
import com.github.kittinunf.result.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function5;

public final class CartCheckingIndexedHandler extends Lambda implements Function3 {
    public final Function5<Integer, String, Integer, List<CartCheckingProblem>, String, Unit> callback;

    @Override
    public Object invoke(Object request, Object response, Object result) {
        Response apiResponse = (Response) response;
        Result apiResult = (Result) result;
        ResultKt.success(apiResult, new CartCheckingIndexedSuccessHandler(callback, apiResponse));
        ResultKt.failure(apiResult, new CartCheckingFailureHandler(callback, apiResponse));
        return Unit.INSTANCE;
    }

    public CartCheckingIndexedHandler(Function5<? super Integer, ? super String, ? super Integer, ? super List<CartCheckingProblem>, ? super String, Unit> callback) {
        super(3);
        // The double cast drops the wildcard bounds so the field can hold exact type arguments;
        // the cast is unchecked.
        this.callback = (Function5<Integer, String, Integer, List<CartCheckingProblem>, String, Unit>) (Function5) callback;
    }
}
