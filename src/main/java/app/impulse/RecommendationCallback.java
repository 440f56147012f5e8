package app.impulse;

import com.caltanor.core.model.impulse.ImpulseRecommendation;
import com.caltanor.core.products.model.Mix;

import java.util.ArrayList;
import java.util.List;

import app.service.ProductService;

public final class RecommendationCallback extends ke.j_2 implements je.q_2 {
    public final je.p<List<Mix>, String, zd.m_2> callback;
    public final String pageId;

    public RecommendationCallback(je.p<? super List<Mix>, ? super String, zd.m_2> callback,
                           String pageId) {
        super(3);
        this.callback = (je.p<List<Mix>, String, zd.m_2>) (je.p) callback;
        this.pageId = pageId;
    }

    @Override
    public Object c(Object p1, Object p2, Object p3) {
        List newRecommendations = (List)p1;
        List impressionUrls = (List)p2;
        String error = (String)p3;
        if (error != null) {
            callback.d(ae.k_2.p, error);
            return zd.m_2.a;
        }
        if (impressionUrls != null) {
            for (String url : (Iterable<String>)impressionUrls) {
                // Each impression URL is requested once, and its response is discarded.
                yc.e_2.d(i.b.g(url, null, 1), DefaultErrorHandler.INSTANCE);
            }
        }
        int[] ids = null;
        if (newRecommendations != null) {
            ArrayList<Integer> idList = new ArrayList<>(ae.e_2.D(newRecommendations, 10));
            for (ImpulseRecommendation r : (Iterable<ImpulseRecommendation>)newRecommendations) {
                // Product ids must be decimal integer strings. Anything else throws
                // NumberFormatException before the stored recommendations are replaced.
                idList.add(Integer.valueOf(Integer.parseInt(r.getProductId())));
            }
            ids = ae.i_2.O(idList);
        }
        if (ids == null) {
            ids = new int[0];
        }
        ImpulseRecommendations.recommendations.clear();
        ImpulseRecommendations.recommendations.addAll(newRecommendations != null ? newRecommendations : ae.k_2.p);
        if (ids.length != 0) {
            ProductService.INSTANCE.getApi().fetchRecommendedProducts(pageId, ids, this.callback);
        } else {
            // error is null here, so this reports an empty result without an error.
            callback.d(ae.k_2.p, error);
        }
        return zd.m_2.a;
    }
}
