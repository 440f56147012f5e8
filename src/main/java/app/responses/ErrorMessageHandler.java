package app.responses;

import network.ApiResult;

/**
 * Forwards the localized error message alone; the failure result itself is not passed on.
 */
public final class ErrorMessageHandler extends ke.j_2 implements je.l_2 {
    public final je.l_2<String, zd.m_2> $callback;

    public ErrorMessageHandler(je.l_2<? super String, zd.m_2> callback) {
        this.$callback = (je.l_2<String, zd.m_2>) callback;
        super(1);
    }

    @Override
    public Object g(Object obj) {
        invoke((ApiResult) obj);
        return zd.m_2.a;
    }

    private void invoke(ApiResult it) {
        this.$callback.g(it.getLocalizedMessage());
    }
}
