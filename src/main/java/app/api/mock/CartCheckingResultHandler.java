/*
 * Routes a (request, response, result) completion to a callback that takes an Integer,
 * OrderTotals, a CartCheckingProblem list and a String. The Response and the Result are cast from
 * the arguments. Only the handler matching the Result variant runs, CartCheckingSuccessHandler or
 * CartCheckingErrorHandler, and each is built with both the callback and the Response.
 */
package app.api.mock;

import com.caltanor.core.model.CartCheckingProblem;
import com.caltanor.core.model.OrderTotals;

import java.util.List;
import com.github.kittinunf.fuel.core.Response;
import com.github.kittinunf.result.Result;
import com.github.kittinunf.result.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

public final class CartCheckingResultHandler extends Lambda implements Function3 {
    public final Function4<Integer, OrderTotals, List<CartCheckingProblem>, String, Unit> callback;

    @Override
    public Object invoke(Object request, Object response, Object result) {
        Response apiResponse = (Response) response;
        Result apiResult = (Result) result;
        ResultKt.success(apiResult, new CartCheckingSuccessHandler(callback, apiResponse));
        ResultKt.failure(apiResult, new CartCheckingErrorHandler(callback, apiResponse));
        return Unit.INSTANCE;
    }

    public CartCheckingResultHandler(Function4<? super Integer, ? super OrderTotals, ? super List<CartCheckingProblem>, ? super String, Unit> callback) {
        super(3);
        // The double cast removes the wildcard bounds so the field can hold exact type arguments.
        this.callback = (Function4<Integer, OrderTotals, List<CartCheckingProblem>, String, Unit>) (Function4) callback;
    }
}
