/*
 * Handles the reply to creating an order and reports through a five-argument callback: order id,
 * order number, HTTP status code, cart problems and error message. On success, Gson maps the whole
 * body into an Order and the first three values are filled. On failure, the work goes to
 * CartCheckingFailureHandler, which gets the response as well as the callback.
 */
package app.responses;

import com.caltanor.core.model.CartCheckingProblem;
import com.caltanor.core.orders.model.Order;

import java.util.List;

import com.github.kittinunf.fuel.core.FuelError;
import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;
import com.github.kittinunf.fuel.json.FuelJson;
import com.github.kittinunf.result.Result;
import com.github.kittinunf.result.ResultKt;
import com.google.gson.Gson;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.internal.Lambda;

public final class CreateOrderResponseHandler extends Lambda implements Function3 {
    public final Function5<? super Integer, ? super String, ? super Integer, ? super List<CartCheckingProblem>, ? super String, Unit> callBack;

    public CreateOrderResponseHandler(Function5<? super Integer, ? super String, ? super Integer, ? super List<CartCheckingProblem>, ? super String, Unit> callBack) {
        this.callBack = callBack;
        super(3);
    }

    @Override
    public Object invoke(Object request, Object response, Object result) {
        invoke((Request) request, (Response) response, (Result<FuelJson, FuelError>) result);
        return Unit.INSTANCE;
    }

    private void invoke(Request request, Response response, Result<FuelJson, FuelError> result) {
        ResultKt.success(result, (Function1<FuelJson, Unit>) json -> {
            // getContent is the raw body text, so Gson maps the full reply into Order and not just
            // the two fields used here.
            Order order = new Gson().fromJson(json.getContent(), Order.class);
            // On success, the cart problems and the error stay null. The status code comes from
            // the response, not from the body.
            this.callBack.invoke(order.getId(), order.getNumber(), response.getStatusCode(), null, null);
            return Unit.INSTANCE;
        });
        // Unlike the success branch, the failure path needs the response object itself, so the
        // response goes in with the same callback.
        ResultKt.failure(result, new CartCheckingFailureHandler(this.callBack, response));
    }
}
