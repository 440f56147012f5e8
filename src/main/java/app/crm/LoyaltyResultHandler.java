package app.crm;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Routes a loyalty result: failures go to LoyaltyErrorHandler and bodies to
 * MercafacilPromotionsHandler. Both share one callback.
 */
public final class LoyaltyResultHandler extends Lambda implements Function3 {
    public final Function3<Boolean, Integer, Boolean, Unit> callback;

    public LoyaltyResultHandler(Function3<? super Boolean, ? super Integer, ? super Boolean, Unit> callback) {
        super(3);
        this.callback = (Function3<Boolean, Integer, Boolean, Unit>) callback;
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
        i.b.e(result, new LoyaltyErrorHandler(callback));
        i.b.j(result, new MercafacilPromotionsHandler(callback));
        return Unit.INSTANCE;
    }
}
