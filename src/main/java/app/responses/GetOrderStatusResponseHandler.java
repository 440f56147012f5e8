/*
 * Reads an order's antifraud status and optional message from a Fuel JSON response and reports
 * them, or an error message, through a three-argument callback. The untyped invoke casts its
 * arguments to the typed overload. There the Result runs only the success branch or only the
 * failure branch.
 */
package app.responses;

import com.caltanor.core.enums.AntifraudStatus;

import org.json.JSONObject;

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
import kotlin.jvm.internal.Lambda;

public final class GetOrderStatusResponseHandler extends Lambda implements Function3 {
    public final Function3<? super AntifraudStatus, ? super String, ? super String, Unit> callBack;

    public GetOrderStatusResponseHandler(Function3<? super AntifraudStatus, ? super String, ? super String, Unit> callBack) {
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
            JSONObject status = json.obj();
            // quote wraps the raw text in JSON quotes and escapes it, so Gson reads it as a JSON
            // string and maps it to the matching enum constant. For example, status text abc
            // becomes "abc". Gson yields null when the text matches no constant.
            AntifraudStatus antifraudStatus = new Gson().fromJson(JSONObject.quote(status.optString("antifraud_status")), AntifraudStatus.class);
            // isNull catches both a missing "message" key and an explicit JSON null, which gives
            // null instead of text.
            this.callBack.invoke(antifraudStatus, status.isNull("message") ? null : status.optString("message"), null);
            return Unit.INSTANCE;
        });
        ResultKt.failure(result, (Function1<FuelError, Unit>) error -> {
            this.callBack.invoke(null, null, error.getLocalizedMessage());
            return Unit.INSTANCE;
        });
    }
}
