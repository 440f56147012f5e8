/*
 * Fuel response handler for requests that need both the top and the middle recommendation
 * sections. It only null-checks the request and the response, then splits the Result. A success
 * payload goes to ImpulseTopMiddleParser and a failure goes to ImpulseErrorHandler, and both
 * report to the same four-argument callback.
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
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ImpulseLoader extends Lambda implements Function3 {
    public final Function4<List<ImpulseRecommendation>, List<ImpulseRecommendation>, List<String>, String, Unit> callback;
    public ImpulseLoader(Function4<? super List<ImpulseRecommendation>, ? super List<ImpulseRecommendation>, ? super List<String>, ? super String, Unit> callback) { 
    super(3);
    this.callback=(Function4<List<ImpulseRecommendation>, List<ImpulseRecommendation>, List<String>, String, Unit>)callback;
    }

    @Override
    public Object invoke(Object request, Object response, Object result) {
        Request apiRequest = (Request)request;
        Response apiResponse = (Response)response;
        Result resultCallback = (Result)result;
        Intrinsics.checkNotNullParameter(apiRequest, "$noName_0");
        Intrinsics.checkNotNullParameter(apiResponse, "$noName_1");
        Intrinsics.checkNotNullParameter(resultCallback, "result");
        // success and failure each run their handler only for the matching Result variant, so only
        // one of these two lines takes effect per response.
        ResultKt.success(resultCallback, new ImpulseTopMiddleParser(callback));
        ResultKt.failure(resultCallback, new ImpulseErrorHandler(callback));
        return Unit.INSTANCE;
    }
}
