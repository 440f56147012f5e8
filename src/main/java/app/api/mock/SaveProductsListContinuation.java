package app.api.mock;

import app.testing.IdlingResourceCounter;

@ee.e_2(c = "com.caltanor.core.api.mock.MerconnectApiMock$saveProductsList$1$1", f = "MerconnectApiMock.kt", l = {}, m = "invokeSuspend")
public final class SaveProductsListContinuation extends ee.h_2 implements je.p {
    public final je.l_2<String, zd.m_2> callback;

    @Override
    public Object d(Object scope, Object continuation) {
        return new SaveProductsListContinuation(callback, (ce.d) continuation).f(zd.m_2.a);
    }

    public SaveProductsListContinuation(je.l_2<? super String, zd.m_2> callback, ce.d<? super SaveProductsListContinuation> continuation) {
        super(2, (ce.d) continuation);
        this.callback = (je.l_2<String, zd.m_2>) callback;
    }

    @Override
    public final ce.d<zd.m_2> a(Object value, ce.d<?> continuation) {
        return (ce.d<zd.m_2>) (ce.d) new SaveProductsListContinuation(callback, (ce.d) continuation);
    }

    @Override
    public final Object f(Object result) {
        je.l_2<String, zd.m_2> listener = callback;
        // Unlike DeleteListContinuation, a null callback is allowed here and is simply not called.
        if (listener != null) {
            listener.g(null);
        }
        // Decrements on every run, whether or not a callback was given, but only after the
        // callback returns without throwing.
        IdlingResourceCounter.decrement();
        return zd.m_2.a;
    }
}
