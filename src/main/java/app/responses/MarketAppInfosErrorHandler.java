package app.responses;

import com.caltanor.core.model.MarketAppInfo;

import java.util.List;

import network.ApiResult;

/**
 * Failure handler for market app infos. The list is null, and the error text comes from the
 * result's localized message.
 */
public final class MarketAppInfosErrorHandler extends ke.j_2 implements je.l_2 {
    public final je.p<List<MarketAppInfo>, String, zd.m_2> $callback;

    public MarketAppInfosErrorHandler(je.p<? super List<MarketAppInfo>, ? super String, zd.m_2> callback) {
        this.$callback = (je.p<List<MarketAppInfo>, String, zd.m_2>) (je.p) callback;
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
