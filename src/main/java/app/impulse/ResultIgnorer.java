/*
 * Fuel response handler that null-checks the request, response and result and then discards them,
 * so the outcome of any request it is given to is never read. A single shared INSTANCE suffices
 * because it holds no state.
 */
package app.impulse;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;
import com.github.kittinunf.result.Result;
import kotlin.jvm.internal.Intrinsics;

public final class ResultIgnorer extends Lambda implements Function3 {
    public static final ResultIgnorer INSTANCE = new ResultIgnorer();
    public ResultIgnorer() { 
    super(3);
    }

    @Override
    public Object invoke(Object request, Object response, Object result) {
        Intrinsics.checkNotNullParameter((Request)request, "$noName_0"); Intrinsics.checkNotNullParameter((Response)response, "$noName_1"); Intrinsics.checkNotNullParameter((Result)result, "$noName_2");
        return Unit.INSTANCE;
    }
}
