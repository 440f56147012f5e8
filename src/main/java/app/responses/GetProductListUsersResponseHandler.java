/*
 * Extracts the "users" array of a product-list response as a list of strings for a two-argument
 * callback, or reports the error's localized message on failure. The public invoke casts Fuel's
 * arguments for the private invoke. There a Result triggers either the success branch or the
 * failure branch, but not both.
 */
package app.responses;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;

import com.github.kittinunf.fuel.core.FuelError;
import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;
import com.github.kittinunf.fuel.json.FuelJson;
import com.github.kittinunf.result.Result;
import com.github.kittinunf.result.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import util.JsonExtensions;

public final class GetProductListUsersResponseHandler extends Lambda implements Function3 {
    public final Function2<? super List<String>, ? super String, Unit> callBack;

    public GetProductListUsersResponseHandler(Function2<? super List<String>, ? super String, Unit> callBack) {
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
            JSONArray users = JsonExtensions.getJsonArray(json.obj(), "users");
            // The list is sized to the array's length. optString reads each entry by index as a
            // string rather than throwing on a non-string entry, so the list holds exactly one
            // string per array element.
            List<String> phoneNumbers = new ArrayList<>(users.length());
            for (int index = 0; index < users.length(); index++) {
                phoneNumbers.add(users.optString(index));
            }
            this.callBack.invoke(phoneNumbers, null);
            return Unit.INSTANCE;
        });
        ResultKt.failure(result, (Function1<FuelError, Unit>) error -> {
            this.callBack.invoke(null, error.getLocalizedMessage());
            return Unit.INSTANCE;
        });
    }
}
