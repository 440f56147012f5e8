/*
 * Completion handler that CrmClient.fetchLoyaltyState passes to RequestExecutor. A successful
 * Result goes to CustomerPropzParser, which parses the customer. A failed one goes to
 * CustomerErrorHandler, which forwards the error message. Both share callback, so it gets either a
 * customer with a null message or a null customer with a message.
 */
package app.crm;

import com.caltanor.core.model.crm.CustomerCRMPropz;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LoyaltyStateCallback extends Lambda implements Function3 {
    public final Function2<CustomerCRMPropz, String, Unit> callback;

    public LoyaltyStateCallback(Function2<? super CustomerCRMPropz, ? super String, Unit> callback) {
        super(3);
        this.callback = (Function2<CustomerCRMPropz, String, Unit>) callback;
    }

    @Override
    public Object invoke(Object o, Object o1, Object o2) {
        com.github.kittinunf.fuel.core.Request request = (com.github.kittinunf.fuel.core.Request) o;
        com.github.kittinunf.fuel.core.Response response = (com.github.kittinunf.fuel.core.Response) o1;
        com.github.kittinunf.result.Result result = (com.github.kittinunf.result.Result) o2;
        Intrinsics.checkNotNullParameter(request, "$noName_0");
        Intrinsics.checkNotNullParameter(response, "$noName_1");
        // The request and response are only null-checked; which handler runs depends on the Result
        // alone.
        Intrinsics.checkNotNullParameter(result, "result");
        com.github.kittinunf.result.ResultKt.success(result, new CustomerPropzParser(callback));
        com.github.kittinunf.result.ResultKt.failure(result, new CustomerErrorHandler(callback));
        return Unit.INSTANCE;
    }
}
