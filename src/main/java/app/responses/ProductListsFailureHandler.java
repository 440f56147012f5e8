package app.responses;

import com.caltanor.core.model.ProductList;

import java.util.List;

import network.ApiResult;

/**
 * Failure handler for product lists.
 */
public final class ProductListsFailureHandler extends ke.j_2 implements je.l_2 {
    public final je.p<List<ProductList>, String, zd.m_2> $callback;

    public ProductListsFailureHandler(je.p<? super List<ProductList>, ? super String, zd.m_2> callback) {
        this.$callback = (je.p<List<ProductList>, String, zd.m_2>) (je.p) callback;
        super(1);
    }

    @Override
    public Object g(Object obj) {
        invoke((ApiResult) obj);
        return zd.m_2.a;
    }

    private void invoke(ApiResult it) {
        // Passes ae.k_2.p as the list, not null, together with the error message.
        this.$callback.d(ae.k_2.p, it.getLocalizedMessage());
    }
}
