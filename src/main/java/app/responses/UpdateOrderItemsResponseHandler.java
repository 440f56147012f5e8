/*
 * Turns the reply to an order-items update into a status code, order totals, a list of cart
 * problems and an error message for a four-argument callback. Fuel calls the public invoke, which
 * casts its arguments for the private invoke. A success parses totals and problems from the body.
 * A failure still reports the status code and tries to read problems from the raw response bytes,
 * so problems in an error body still reach the caller.
 */
package app.responses;

import com.caltanor.core.model.CartCheckingProblem;
import com.caltanor.core.model.OrderTotals;

import java.nio.charset.StandardCharsets;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

import com.github.kittinunf.fuel.core.FuelError;
import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;
import com.github.kittinunf.fuel.json.FuelJson;
import com.github.kittinunf.result.Result;
import com.github.kittinunf.result.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;
import util.JsonExtensions;

public final class UpdateOrderItemsResponseHandler extends Lambda implements Function3 {
    public final Function4<? super Integer, ? super OrderTotals, ? super List<CartCheckingProblem>, ? super String, Unit> callBack;

    public UpdateOrderItemsResponseHandler(Function4<? super Integer, ? super OrderTotals, ? super List<CartCheckingProblem>, ? super String, Unit> callback) {
        this.callBack = callback;
        super(3);
    }

    @Override
    public Object invoke(Object request, Object response, Object result) {
        invoke((Request) request, (Response) response, (Result<FuelJson, FuelError>) result);
        return Unit.INSTANCE;
    }

    private void invoke(Request request, Response response, Result<FuelJson, FuelError> result) {
        ResultKt.success(result, (Function1<FuelJson, Unit>) json -> {
            JSONObject update = json.obj();
            JSONObject totalsJson = JsonExtensions.getJsonObject(update, "totals");
            // Totals are optional: a body without a usable "totals" object gives null totals,
            // while problems are still parsed.
            OrderTotals totals = totalsJson != null ? OrderTotals.Companion.fromJson(totalsJson) : null;
            List<CartCheckingProblem> problems = CartCheckingProblem.Companion.fromJson(JsonExtensions.getJsonArray(update, "problems"));
            this.callBack.invoke(response.getStatusCode(), totals, problems, null);
            return Unit.INSTANCE;
        });
        ResultKt.failure(result, (Function1<FuelError, Unit>) error -> {
            List<CartCheckingProblem> problems = null;
            try {
                // The error path has no FuelJson, so the body is decoded from the raw bytes as
                // UTF-8. Any JSONException while parsing leaves problems null, and the callback
                // still gets the status code and the error message.
                JSONObject body = new JSONObject(new String(response.getData(), StandardCharsets.UTF_8));
                problems = CartCheckingProblem.Companion.fromJson(JsonExtensions.getJsonArray(body, "problems"));
            } catch (JSONException notJson) {
            }
            this.callBack.invoke(response.getStatusCode(), null, problems, error.getLocalizedMessage());
            return Unit.INSTANCE;
        });
    }
}
