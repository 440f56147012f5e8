package app.responses;

import com.caltanor.core.model.SimplifiedMarket;

import java.util.List;

import network.ApiResult;

/**
 * Failure handler for simplified markets. The list is always null here, and the result's localized
 * message is the only detail passed.
 */
public final class SimplifiedMarketsFailureHandler extends ke.j_2 implements je.l_2 {
    public final je.p<List<SimplifiedMarket>, String, zd.m_2> $callback;

    public SimplifiedMarketsFailureHandler(je.p<? super List<SimplifiedMarket>, ? super String, zd.m_2> callback) {
        this.$callback = (je.p<List<SimplifiedMarket>, String, zd.m_2>) (je.p) callback;
        super(1);
    }

    @Override
    public Object g(Object obj) {
        invoke((ApiResult) obj);
        return zd.m_2.a;
    }

    private void invoke(ApiResult it) {
        this.$callback.d(null, it.getLocalizedMessage());
    }
}
