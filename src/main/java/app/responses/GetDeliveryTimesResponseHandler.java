/*
 * Turns a Fuel JSON response for delivery times into a three-argument callback: the operating
 * days, an optional warning and an error message. The untyped invoke casts its arguments and
 * delegates to the typed overload. There the Result runs either the success branch or the failure
 * branch.
 */
package app.responses;

import com.caltanor.core.model.OperatingDay;

import java.util.List;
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
import kotlin.jvm.internal.Lambda;
import util.JsonExtensions;

public final class GetDeliveryTimesResponseHandler extends Lambda implements Function3 {
    public final Function3<? super List<OperatingDay>, ? super String, ? super String, Unit> callBack;

    public GetDeliveryTimesResponseHandler(Function3<? super List<OperatingDay>, ? super String, ? super String, Unit> callBack) {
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
            // Held in a local because it is read twice, once for the days array and once for the
            // warning.
            JSONObject times = json.obj();
            List<OperatingDay> days = OperatingDay.Companion.fromJson(JsonExtensions.getJsonArray(times, "operating_days"));
            // isNull is true both for a missing "warning" key and for an explicit JSON null, so
            // either case gives a null warning instead of text.
            this.callBack.invoke(days, times.isNull("warning") ? null : times.optString("warning"), null);
            return Unit.INSTANCE;
        });
        ResultKt.failure(result, (Function1<FuelError, Unit>) error -> {
            this.callBack.invoke(null, null, error.getLocalizedMessage());
            return Unit.INSTANCE;
        });
    }
}
