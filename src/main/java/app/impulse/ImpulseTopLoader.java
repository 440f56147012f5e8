/*
 * Fuel response handler for requests that need only the top recommendation section. Beyond null
 * checks it ignores the request and response, and splits the Result. A JSON payload is parsed by
 * ImpulseTopParser and a FuelError is forwarded by ImpulseTopErrorForwarder, both to the one
 * three-argument callback.
 */
package app.impulse;

import com.caltanor.core.model.impulse.ImpulseRecommendation;

import java.util.List;

import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;
import com.github.kittinunf.result.Result;
import com.github.kittinunf.result.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ImpulseTopLoader extends Lambda implements Function3 {
    public final Function3<List<ImpulseRecommendation>, List<String>, String, Unit> callback;
    public ImpulseTopLoader(Function3<? super List<ImpulseRecommendation>, ? super List<String>, ? super String, Unit> callback) { 
    super(3);
    this.callback=(Function3<List<ImpulseRecommendation>, List<String>, String, Unit>)callback;
    }

    @Override
    public Object invoke(Object request, Object response, Object result) {
        Request apiRequest = (Request)request;
        Response apiResponse = (Response)response;
        Result resultCallback = (Result)result;
        Intrinsics.checkNotNullParameter(apiRequest, "$noName_0");
        Intrinsics.checkNotNullParameter(apiResponse, "$noName_1");
        Intrinsics.checkNotNullParameter(resultCallback, "result");
        // success and failure fire only for their own variant, so one handler runs per response
        // and the callback sees either lists or a message.
        ResultKt.success(resultCallback, new ImpulseTopParser(callback));
        ResultKt.failure(resultCallback, new ImpulseTopErrorForwarder(callback));
        return Unit.INSTANCE;
    }
}
