package app.responses;

import com.caltanor.core.model.SimplifiedMarket;

import java.util.List;

import data.Payload;

/**
 * Success handler whose payload must itself be the markets array, not an object holding one. The
 * message is always null.
 */
public final class SimplifiedMarketsSuccessHandler extends ke.j_2 implements je.l_2 {
    public final je.p<List<SimplifiedMarket>, String, zd.m_2> $callback;

    public SimplifiedMarketsSuccessHandler(je.p<? super List<SimplifiedMarket>, ? super String, zd.m_2> callback) {
        this.$callback = (je.p<List<SimplifiedMarket>, String, zd.m_2>) (je.p) callback;
        super(1);
    }

    @Override
    public Object g(Object obj) {
        invoke((Payload) obj);
        return zd.m_2.a;
    }

    private void invoke(Payload it) {
        this.$callback.d(SimplifiedMarket.Companion.fromJson(it.asArray()), null);
    }
}
