/*
 * Completion handler that MercafacilSalesClient.fetchOffers passes to RequestExecutor. A
 * successful Result goes to MercafacilPromotionsParser, which builds the offer list. A failed one
 * goes to PromotionsErrorHandler, which reports the error message. Both share the caller's
 * three-argument callback.
 */
package app.crm;

import com.caltanor.core.model.crm.OfferCRM;

import java.util.List;

import app.offer.ApiError;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UserSalesCallback extends Lambda implements Function3 {
    public final Function3<List<OfferCRM>, ApiError, String, Unit> callback;

    public UserSalesCallback(Function3<? super List<OfferCRM>, ? super ApiError, ? super String, Unit> callback) {
        super(3);
        this.callback = (Function3<List<OfferCRM>, ApiError, String, Unit>) (Function3) callback;
    }

    @Override
    public Object invoke(Object o, Object o1, Object o2) {
        com.github.kittinunf.fuel.core.Request request = (com.github.kittinunf.fuel.core.Request) o;
        com.github.kittinunf.fuel.core.Response response = (com.github.kittinunf.fuel.core.Response) o1;
        com.github.kittinunf.result.Result result = (com.github.kittinunf.result.Result) o2;
        Intrinsics.checkNotNullParameter(request, "$noName_0");
        Intrinsics.checkNotNullParameter(response, "$noName_1");
        // The request and response are only null-checked; the Result alone decides which of the
        // two handlers below runs, and only one of them does.
        Intrinsics.checkNotNullParameter(result, "result");
        com.github.kittinunf.result.ResultKt.success(result, new MercafacilPromotionsParser(callback));
        com.github.kittinunf.result.ResultKt.failure(result, new PromotionsErrorHandler(callback));
        return Unit.INSTANCE;
    }
}
