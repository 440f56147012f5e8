package app.responses;

import data.Payload;

/**
 * Success handler that ignores the payload and always reports null to the callback.
 */
public final class NullStringSuccessHandler extends ke.j_2 implements je.l_2 {
    public final je.l_2<String, zd.m_2> $callback;

    public NullStringSuccessHandler(je.l_2<? super String, zd.m_2> callback) {
        this.$callback = (je.l_2<String, zd.m_2>) callback;
        super(1);
    }

    @Override
    public Object g(Object obj) {
        invoke((Payload) obj);
        return zd.m_2.a;
    }

    private void invoke(Payload it) {
        this.$callback.g(null);
    }
}
