package app.responses;

import com.caltanor.core.model.MissingItemOption;

import java.util.List;

import network.ApiResult;

/**
 * Failure handler for missing item options. The list is null rather than empty, and the result's
 * localized message is passed.
 */
public final class MissingItemOptionsErrorHandler extends ke.j_2 implements je.l_2 {
    public final je.p<List<MissingItemOption>, String, zd.m_2> $callback;

    public MissingItemOptionsErrorHandler(je.p<? super List<MissingItemOption>, ? super String, zd.m_2> callback) {
        this.$callback = (je.p<List<MissingItemOption>, String, zd.m_2>) (je.p) callback;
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
