package app.responses;

import com.caltanor.core.products.model.Mix;

import java.util.List;

import network.ApiResult;

/**
 * Failure handler for mixes.
 */
public final class MixesFailureHandler extends ke.j_2 implements je.l_2 {
    public final je.p<List<Mix>, String, zd.m_2> $callback;

    public MixesFailureHandler(je.p<? super List<Mix>, ? super String, zd.m_2> callback) {
        this.$callback = (je.p<List<Mix>, String, zd.m_2>) (je.p) callback;
        super(1);
    }

    @Override
    public Object g(Object obj) {
        invoke((ApiResult) obj);
        return zd.m_2.a;
    }

    private void invoke(ApiResult it) {
        // Passes ae.k_2.p instead of null as the list, along with the error message.
        this.$callback.d(ae.k_2.p, it.getLocalizedMessage());
    }
}
