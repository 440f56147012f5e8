package app.impulse;

import com.caltanor.core.model.impulse.ImpulseRecommendation;

import java.util.List;

import binding.ResultBinder;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import network.ApiRequest;
import network.ApiResponse;
import results.ResultCallback;

/**
 * Request handler for the middle-only load. Success goes to ImpulseMiddleParser and failure to
 * ImpulseErrorForwarder, and both report through the same callback.
 */
public final class ImpulseMiddleLoader extends Lambda implements Function3 {
    public final Function3<List<ImpulseRecommendation>, List<String>, String, Unit> callback;
    public ImpulseMiddleLoader(Function3<? super List<ImpulseRecommendation>, ? super List<String>, ? super String, Unit> callback) { 
    super(3);
    this.callback=(Function3<List<ImpulseRecommendation>, List<String>, String, Unit>)callback;
    }

    @Override
    public Object invoke(Object request, Object response, Object result) {
        ApiRequest apiRequest = (ApiRequest)request;
        ApiResponse apiResponse = (ApiResponse)response;
        ResultCallback resultCallback = (ResultCallback)result;
        // Request and response are only null-checked and are not otherwise used.
        Intrinsics.checkNotNullParameter(apiRequest, "$noName_0");
        Intrinsics.checkNotNullParameter(apiResponse, "$noName_1");
        Intrinsics.checkNotNullParameter(resultCallback, "result");
        ResultBinder.onSuccess(resultCallback, new ImpulseMiddleParser(callback));
        ResultBinder.onFailure(resultCallback, new ImpulseErrorForwarder(callback));
        return Unit.INSTANCE;
    }
}
