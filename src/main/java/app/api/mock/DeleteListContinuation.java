package app.api.mock;

import app.testing.IdlingResourceCounter;

@ee.e_2(c = "com.caltanor.core.api.mock.MerconnectApiMock$deleteList$1$1", f = "MerconnectApiMock.kt", l = {}, m = "invokeSuspend")
public final class DeleteListContinuation extends ee.h_2 implements je.p {
    public final je.l_2<String, zd.m_2> callback;

    @Override
    public Object d(Object scope, Object continuation) {
        return new DeleteListContinuation(callback, (ce.d) continuation).f(zd.m_2.a);
    }

    public DeleteListContinuation(je.l_2<? super String, zd.m_2> callback, ce.d<? super DeleteListContinuation> continuation) {
        super(2, (ce.d) continuation);
        this.callback = (je.l_2<String, zd.m_2>) callback;
    }

    @Override
    public final ce.d<zd.m_2> a(Object value, ce.d<?> continuation) {
        return (ce.d<zd.m_2>) (ce.d) new DeleteListContinuation(callback, (ce.d) continuation);
    }

    @Override
    public final Object f(Object result) {
        // The callback always receives null and is not null-checked. A null callback throws here
        // and the decrement is skipped.
        callback.g(null);
        // Runs once per continuation, after the callback returns.
        IdlingResourceCounter.decrement();
        return zd.m_2.a;
    }
}
