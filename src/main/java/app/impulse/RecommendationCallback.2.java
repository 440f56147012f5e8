package app.impulse;

import com.caltanor.core.model.impulse.ImpulseRecommendation;
import com.caltanor.core.products.model.Mix;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;

/**
 * Intermediate listener that receives the recommendation response from Impulse.
 *
 * It stores recommended products and requests the tracking URLs, then forwards
 * the recommended product ids to [ApiClient] and invokes the original caller
 * once the catalog request completes.
 */
public final class RecommendationCallback extends ke.j_2 implements je.q_2 {
    public final String marketId;
    public final je.p<List<Mix>, String, zd.m_2> callback;
    public final List<Mix> mixes;

    public RecommendationCallback(String marketId, je.p<? super List<Mix>, ? super String, zd.m_2> callback, List<Mix> mixes) {
        super(3);
        this.marketId = marketId;
        this.callback = (je.p<List<Mix>, String, zd.m_2>) (je.p) callback;
        this.mixes = mixes;
    }

    @Override
    public Object c(Object recommendationList, Object urlList, Object message) {
        List<ImpulseRecommendation> recommendations = (List<ImpulseRecommendation>) recommendationList;
        List<String> trackingUrls = (List<String>) urlList;
        if ((String) message == null) {
            // Stored recommendations are replaced, not appended to, and they are cleared even when
            // the response holds no list.
            ImpulseRecommendations.secondaryRecommendations.clear();
            List source = recommendations == null ? ae.k_2.p : recommendations;
            ImpulseRecommendations.secondaryRecommendations.addAll(source);
            if (trackingUrls != null) {
                for (String url : trackingUrls) {
                    // Each tracking URL gets its own request, and its result is ignored.
                    yc.e_2.d(i.b.g(url, null, 1), ResponseErrorLogger.INSTANCE);
                }
            }
            int[] productIds = null;
            if (recommendations != null) {
                ArrayList<Integer> ids = new ArrayList<>(ae.e_2.D(recommendations, 10));
                for (ImpulseRecommendation recommendation : recommendations) {
                    // Product ids arrive as strings. An id that is not a decimal integer makes
                    // parseInt throw NumberFormatException, so callback is never called.
                    ids.add(Integer.valueOf(Integer.parseInt(recommendation.getProductId())));
                }
                productIds = ae.i_2.O(ids);
            }
            if (productIds == null) {
                productIds = new int[0];
            }
            // With no ids, no catalog request is made, and callback gets the original mixes plus a
            // "No recommendation" message.
            if (true ^ (productIds.length == 0)) {
                ApiClient.INSTANCE.getService().fetchProductMixes(this.marketId, productIds, new FilteredMixCallback(this.callback, this.mixes, productIds));
            } else {
                this.callback.d(this.mixes, "No recommendation");
            }
        } else {
            // On an Impulse error the original mixes are returned and the stored recommendations
            // are kept.
            this.callback.d(this.mixes, "Impulse error");
        }
        return zd.m_2.a;
    }
}
