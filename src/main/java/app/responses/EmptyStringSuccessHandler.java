package app.responses;

import data.Payload;

/**
 * Reports null to the callback whatever the payload holds; the payload is never read.
 */
public final class EmptyStringSuccessHandler extends ke.j_2 implements je.l_2 {
    public final je.l_2<String, zd.m_2> $callback;

    public EmptyStringSuccessHandler(je.l_2<? super String, zd.m_2> callback) {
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
