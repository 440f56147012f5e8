package app.api.mock;

public final class StringErrorHandler extends ke.j_2 implements je.q_2 {
    public final je.l_2<String, zd.m_2> callback;

    @Override
    public Object c(Object request, Object response, Object result) {
        w4.a apiResult = (w4.a) result;
        // Both handlers wrap the same String callback, and only the result argument is read.
        i.b.j(apiResult, new StringErrorSuccessHandler(callback));
        i.b.e(apiResult, new StringErrorErrorHandler(callback));
        return zd.m_2.a;
    }

    public StringErrorHandler(je.l_2<? super String, zd.m_2> callback) {
        super(3);
        this.callback = (je.l_2<String, zd.m_2>) callback;
    }
}
