package app.api.mock;

import com.caltanor.core.model.MarketAppInfo;

import java.util.List;

public final class MarketAppInfoListHandler extends ke.j_2 implements je.q_2 {
    public final je.p<List<MarketAppInfo>, String, zd.m_2> callback;

    @Override
    public Object c(Object request, Object response, Object result) {
        w4.a apiResult = (w4.a) result;
        // Both handlers share the callback, which takes a MarketAppInfo list and a String. Request
        // and response are ignored.
        i.b.j(apiResult, new MarketAppInfoSuccessHandler(callback));
        i.b.e(apiResult, new MarketAppInfoErrorHandler(callback));
        return zd.m_2.a;
    }

    public MarketAppInfoListHandler(je.p<? super List<MarketAppInfo>, ? super String, zd.m_2> callback) {
        super(3);
        this.callback = (je.p<List<MarketAppInfo>, String, zd.m_2>) (je.p) callback;
    }
}
