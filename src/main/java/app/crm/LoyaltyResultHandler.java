/*
 * Completion handler for MercafacilSalesClient.fetchLoyaltyState. It hands a failed Result to
 * LoyaltyErrorHandler and a successful one to MercafacilPromotionsHandler. Both hold the same
 * three-argument callback.
 */
package app.crm;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LoyaltyResultHandler extends Lambda implements Function3 {
    public final Function3<Boolean, Integer, Boolean, Unit> callback;

    public LoyaltyResultHandler(Function3<? super Boolean, ? super Integer, ? super Boolean, Unit> callback) {
        super(3);
        this.callback = (Function3<Boolean, Integer, Boolean, Unit>) callback;
    }

    @Override
    public Object invoke(Object o, Object o1, Object o2) {
        com.github.kittinunf.fuel.core.Request request = (com.github.kittinunf.fuel.core.Request) o;
        com.github.kittinunf.fuel.core.Response response = (com.github.kittinunf.fuel.core.Response) o1;
        com.github.kittinunf.result.Result result = (com.github.kittinunf.result.Result) o2;
        Intrinsics.checkNotNullParameter(request, "$noName_0");
        Intrinsics.checkNotNullParameter(response, "$noName_1");
        // The request and response are only null-checked; the outcome depends on the Result alone.
        Intrinsics.checkNotNullParameter(result, "result");
        // Failure is registered before success here, the reverse of the other result handlers. A
        // Result is one or the other, so only one handler runs and the order does not change the
        // outcome.
        com.github.kittinunf.result.ResultKt.failure(result, new LoyaltyErrorHandler(callback));
        com.github.kittinunf.result.ResultKt.success(result, new MercafacilPromotionsHandler(callback));
        return Unit.INSTANCE;
    }
}
