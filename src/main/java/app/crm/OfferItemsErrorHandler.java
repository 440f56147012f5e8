/*
 * Failure handler for a request that lists OfferCRMPropz items. It passes a null list and the
 * FuelError's localized message to the callback. It mirrors OfferItemsParser, which sends the list
 * with a null message.
 */
package app.crm;

import com.caltanor.core.model.crm.OfferCRMPropz;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OfferItemsErrorHandler extends Lambda implements Function1 {
    public final Function2<List<OfferCRMPropz>, String, Unit> callback;

    public OfferItemsErrorHandler(Function2<? super List<OfferCRMPropz>, ? super String, Unit> callback) {
        super(1);
        this.callback = (Function2<List<OfferCRMPropz>, String, Unit>) (Function2) callback;
    }

    @Override
    public Object invoke(Object r) {
        Exception it = (com.github.kittinunf.fuel.core.FuelError) r;
        Intrinsics.checkNotNullParameter(it, "it");
        // A null list, not an empty one, signals failure, because the message can itself be null
        // when the error has none.
        callback.invoke(null, it.getLocalizedMessage());
        return Unit.INSTANCE;
    }
}
