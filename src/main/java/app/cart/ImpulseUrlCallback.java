package app.cart;

import base.Unit;

import callbacks.ParameterChecks;

import functions.Function3;

import http.ApiRequest;
import http.ApiResponse;

import result.ResultCallback;

import runtime.Lambda;

/** Response handler that ignores the outcome of the request. */
final public class ImpulseUrlCallback extends Lambda implements Function3 {
    /**
     * One shared instance serves every request, since the handler holds no state and each call
     * behaves the same.
     */
    public static final ImpulseUrlCallback INSTANCE = new ImpulseUrlCallback();

    public ImpulseUrlCallback() {
        super(3);
    }

    @Override
    public Object invoke(Object apiRequest, Object apiResponse, Object resultCallback) {
        // The arguments pass through ParameterChecks and are not otherwise used, so nothing is
        // reported through the result callback.
        ParameterChecks.check((ApiRequest) apiRequest, "$noName_0", (ApiResponse) apiResponse, "$noName_1", (ResultCallback) resultCallback, "$noName_2");
        return Unit.INSTANCE;
    }
}
