package app.crm;

import com.caltanor.core.model.crm.CustomerCRMPropz;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Adapts the loyalty-state response. The callback gets either the parsed customer with a null
 * message, or null with the error message.
 */
public final class LoyaltyStateCallback extends Lambda implements Function3 {
    public final Function2<CustomerCRMPropz, String, Unit> callback;

    public LoyaltyStateCallback(Function2<? super CustomerCRMPropz, ? super String, Unit> callback) {
        super(3);
        this.callback = (Function2<CustomerCRMPropz, String, Unit>) callback;
    }

    @Override
    public Object invoke(Object o, Object o1, Object o2) {
        p4.x_2 request = (p4.x_2) o;
        p4.b0_2 response = (p4.b0_2) o1;
        w4.a result = (w4.a) o2;
        // All three arguments must be non-null; only result is used.
        Intrinsics.checkNotNullParameter(request, "$noName_0");
        Intrinsics.checkNotNullParameter(response, "$noName_1");
        Intrinsics.checkNotNullParameter(result, "result");
        i.b.j(result, new CustomerPropzParser(callback));
        i.b.e(result, new CustomerErrorHandler(callback));
        return Unit.INSTANCE;
    }
}
