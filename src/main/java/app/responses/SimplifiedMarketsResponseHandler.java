/*
 * Passes a Fuel JSON result for simplified markets to a two-argument callback. Fuel calls the
 * public invoke, which casts its three arguments and delegates to the private invoke. That method
 * gives the result to SimplifiedMarketsSuccessHandler and SimplifiedMarketsFailureHandler, both
 * built around the same callback. The Result executes only the handler that matches its outcome.
 */
package app.responses;

import com.caltanor.core.model.SimplifiedMarket;

import java.util.List;

import com.github.kittinunf.fuel.core.FuelError;
import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;
import com.github.kittinunf.fuel.json.FuelJson;
import com.github.kittinunf.result.Result;
import com.github.kittinunf.result.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class SimplifiedMarketsResponseHandler extends Lambda implements Function3 {
    public final Function2<? super List<SimplifiedMarket>, ? super String, Unit> callBack;

    public SimplifiedMarketsResponseHandler(Function2<? super List<SimplifiedMarket>, ? super String, Unit> callBack) {
        this.callBack = callBack;
        super(3);
    }

    @Override
    public Object invoke(Object request, Object response, Object result) {
        invoke((Request) request, (Response) response, (Result<FuelJson, FuelError>) result);
        return Unit.INSTANCE;
    }

    private void invoke(Request request, Response response, Result<FuelJson, FuelError> result) {
        ResultKt.success(result, new SimplifiedMarketsSuccessHandler(this.callBack));
        ResultKt.failure(result, new SimplifiedMarketsFailureHandler(this.callBack));
    }
}
