package app.impulse;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import network.ApiRequest;
import network.ApiResponse;
import results.ResultCallback;
import validation.ParameterChecks;

/**
 * Asserts that request, response and result are non-null, then ignores them. Any null throws
 * instead of returning.
 */
public final class ResultIgnorerPlain extends Lambda implements Function3 {
    public static final ResultIgnorerPlain INSTANCE = new ResultIgnorerPlain();
    public ResultIgnorerPlain() { 
    super(3);
    }

    @Override
    public Object invoke(Object request, Object response, Object result) {
        ParameterChecks.checkNotNullParameters((ApiRequest)request, "$noName_0", (ApiResponse)response, "$noName_1", (ResultCallback)result, "$noName_2");
        return Unit.INSTANCE;
    }
}
