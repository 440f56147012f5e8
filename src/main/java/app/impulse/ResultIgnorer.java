package app.impulse;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import network.ApiRequest;
import network.ApiResponse;
import results.ResultCallback;
import validation.ParameterChecks;

/**
 * Request handler that only asserts its three arguments are non-null and then discards them. Any
 * null argument throws.
 */
public final class ResultIgnorer extends Lambda implements Function3 {
    public static final ResultIgnorer INSTANCE = new ResultIgnorer();
    public ResultIgnorer() { 
    super(3);
    }

    @Override
    public Object invoke(Object request, Object response, Object result) {
        ParameterChecks.checkNotNullParameters((ApiRequest)request, "$noName_0", (ApiResponse)response, "$noName_1", (ResultCallback)result, "$noName_2");
        return Unit.INSTANCE;
    }
}
