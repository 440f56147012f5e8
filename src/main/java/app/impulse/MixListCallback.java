/*
 * Receives the outcome of a mix load. It either passes the mixes on to
 * ImpulseRecommendations.updateOffers together with the original callback, or reports the error
 * with an empty list.
 */
package app.impulse;

import com.caltanor.core.model.crm.OfferCRM;
import com.caltanor.core.products.model.Mix;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Forwards a successful mix load to updateOffers. An error goes to callback with no mixes.
 */
public final class MixListCallback extends Lambda implements Function2 {
    public final Function2<List<Mix>, String, Unit> callback;
    public MixListCallback(Function2<? super List<Mix>, ? super String, Unit> callback) { 
    super(2);
    this.callback=(Function2<List<Mix>, String, Unit>)callback;
    }

    @Override
    public Object invoke(Object mixesArg, Object errorArg) {
        // The list is cast unchecked to a list of OfferCRM for updateOffers. A null list on
        // success becomes an empty one, so updateOffers is never given null.
        List<OfferCRM> mixes = (List)mixesArg;
        String error = (String)errorArg;
        if (error == null) {
            ImpulseRecommendations.INSTANCE.updateOffers(mixes == null ? CollectionsKt.emptyList() : mixes, callback);
        } else {
            callback.invoke(CollectionsKt.emptyList(), error);
        }
        return Unit.INSTANCE;
    }
}
