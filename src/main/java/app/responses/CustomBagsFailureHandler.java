package app.responses;

import com.caltanor.core.model.CustomBag;

import java.util.List;

import network.ApiResult;

/**
 * Failure handler for custom bags. The list argument is null, so callers must check it before use;
 * the message carries the error.
 */
public final class CustomBagsFailureHandler extends ke.j_2 implements je.l_2 {
    public final je.p<List<CustomBag>, String, zd.m_2> $callback;

    public CustomBagsFailureHandler(je.p<? super List<CustomBag>, ? super String, zd.m_2> callback) {
        this.$callback = (je.p<List<CustomBag>, String, zd.m_2>) (je.p) callback;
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
