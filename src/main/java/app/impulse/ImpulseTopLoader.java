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
 * Request handler for the top-only load. Success goes to ImpulseTopParser and failure to
 * ImpulseTopErrorForwarder, and both share callback.
 */
public final class ImpulseTopLoader extends Lambda implements Function3 {
    public final Function3<List<ImpulseRecommendation>, List<String>, String, Unit> callback;
    public ImpulseTopLoader(Function3<? super List<ImpulseRecommendation>, ? super List<String>, ? super String, Unit> callback) { 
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
        ResultBinder.onSuccess(resultCallback, new ImpulseTopParser(callback));
        ResultBinder.onFailure(resultCallback, new ImpulseTopErrorForwarder(callback));
        return Unit.INSTANCE;
    }
}
