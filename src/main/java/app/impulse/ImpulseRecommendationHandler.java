package app.impulse;

import com.caltanor.core.model.impulse.ImpulseRecommendation;
import com.caltanor.core.products.model.Mix;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;

public final class ImpulseRecommendationHandler extends ke.j_2 implements je.q_2 {
    public final String marketId;
    public final je.p<List<Mix>, String, zd.m_2> callback;

    public ImpulseRecommendationHandler(String marketId, je.p<? super List<Mix>, ? super String, zd.m_2> callback) {
        super(3);
        this.marketId = marketId;
        this.callback = (je.p<List<Mix>, String, zd.m_2>) (je.p) callback;
    }

    @Override
    public Object c(Object recommendationList, Object urlList, Object message) {
        // The error message and tracking URLs are not checked. A null list still sends the section
        // request, with an empty id array.
        List<ImpulseRecommendation> recommendations = (List<ImpulseRecommendation>) recommendationList;
        int[] productIds;
        if (recommendations == null) {
            productIds = null;
        } else {
            ArrayList<Integer> ids = new ArrayList<>(ae.e_2.D(recommendations, 10));
            for (ImpulseRecommendation recommendation : recommendations) {
                // A product id that is not a decimal integer makes parseInt throw
                // NumberFormatException, and no request is sent.
                ids.add(Integer.valueOf(Integer.parseInt(recommendation.getProductId())));
            }
            productIds = ae.i_2.O(ids);
        }
        if (productIds == null) {
            productIds = new int[0];
        }
        Integer num = ImpulseRecommendations.currentSectionId;
        // When no section is current, section 0 is requested and is also the id passed to
        // MixListDispatcher.
        int intValue = num != null ? num : 0;
        ApiClient.INSTANCE.getService().fetchSectionMixes(this.marketId, productIds, intValue, new MixListDispatcher(intValue, this.callback));
        return zd.m_2.a;
    }
}
