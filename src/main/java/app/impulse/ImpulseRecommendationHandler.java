/*
 * Turns a recommendation response into a request for the matching offers. The product ids become
 * an int array, the section comes from ImpulseRecommendations.currentSectionId, and
 * MixListDispatcher receives the section and the caller's callback. The tracking URLs and error
 * message are not read, so the request goes out even after a failed recommendation call.
 */
package app.impulse;

import com.caltanor.core.model.impulse.ImpulseRecommendation;
import com.caltanor.core.products.model.Mix;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class ImpulseRecommendationHandler extends Lambda implements Function3 {
    public final String marketId;
    public final Function2<List<Mix>, String, Unit> callback;

    public ImpulseRecommendationHandler(String marketId, Function2<? super List<Mix>, ? super String, Unit> callback) {
        super(3);
        this.marketId = marketId;
        this.callback = (Function2<List<Mix>, String, Unit>) (Function2) callback;
    }

    @Override
    public Object invoke(Object recommendationList, Object urlList, Object message) {
        List<ImpulseRecommendation> recommendations = (List<ImpulseRecommendation>) recommendationList;
        int[] productIds;
        if (recommendations == null) {
            productIds = null;
        } else {
            ArrayList<Integer> ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(recommendations, 10));
            for (ImpulseRecommendation recommendation : recommendations) {
                // Each product id is parsed as a decimal integer; a non-numeric id throws
                // NumberFormatException.
                ids.add(Integer.valueOf(Integer.parseInt(recommendation.getProductId())));
            }
            productIds = CollectionsKt.toIntArray(ids);
        }
        if (productIds == null) {
            productIds = new int[0];
        }
        Integer sectionId = ImpulseRecommendations.currentSectionId;
        // A null current section means section 0. With ids "7" and "8" and no section, the call is
        // getOffers(marketId, [7, 8], 0, ...).
        int section = sectionId != null ? sectionId : 0;
        ApiClient.INSTANCE.getService().getOffers(this.marketId, productIds, section, new MixListDispatcher(section, this.callback));
        return Unit.INSTANCE;
    }
}
