package app.responses;

import network.ApiResult;

/**
 * Hands only the localized message of a failed result to a one-argument callback.
 */
public final class ErrorMessageForwarder extends ke.j_2 implements je.l_2 {
    public final je.l_2<String, zd.m_2> $callback;

    public ErrorMessageForwarder(je.l_2<? super String, zd.m_2> callback) {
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
