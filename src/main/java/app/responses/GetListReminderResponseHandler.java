/*
 * Reads reminder settings from a Fuel JSON response and passes them to a four-argument callback:
 * weekday, time interval, send time and an error message. The untyped invoke casts its arguments
 * to the typed overload. There the Result runs only its success branch or only its failure branch.
 */
package app.responses;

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

public final class GetListReminderResponseHandler extends Lambda implements Function3 {
    public final Function4<? super Integer, ? super Integer, ? super String, ? super String, Unit> callBack;

    public GetListReminderResponseHandler(Function4<? super Integer, ? super Integer, ? super String, ? super String, Unit> callBack) {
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
            JSONObject reminder = json.obj();
            // isNull covers both a missing key and an explicit JSON null, so an absent value
            // arrives as null instead of optInt's fallback of 0.
            Integer weekday = reminder.isNull("weekday") ? null : reminder.optInt("weekday");
            Integer timeInterval = reminder.isNull("time_interval") ? null : reminder.optInt("time_interval");
            // The same guard applies here, so a missing send time arrives as null instead of
            // optString's empty-string fallback.
            String sendTime = reminder.isNull("send_time") ? null : reminder.optString("send_time");
            this.callBack.invoke(weekday, timeInterval, sendTime, null);
            return Unit.INSTANCE;
        });
        ResultKt.failure(result, (Function1<FuelError, Unit>) error -> {
            // All three reminder values are null on failure.
            this.callBack.invoke(null, null, null, error.getLocalizedMessage());
            return Unit.INSTANCE;
        });
    }
}
