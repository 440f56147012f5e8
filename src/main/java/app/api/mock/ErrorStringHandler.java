package app.api.mock;

public final class ErrorStringHandler extends ke.j_2 implements je.q_2 {
    public final je.l_2<String, zd.m_2> callback;

    @Override
    public Object c(Object request, Object response, Object result) {
        w4.a apiResult = (w4.a) result;
        // Both handlers wrap the same callback. Only the result argument is read, and the request
        // and response are ignored.
        i.b.j(apiResult, new ErrorStringSuccessHandler(callback));
        i.b.e(apiResult, new ErrorStringErrorHandler(callback));
        return zd.m_2.a;
    }

    public ErrorStringHandler(je.l_2<? super String, zd.m_2> callback) {
        super(3);
        this.callback = (je.l_2<String, zd.m_2>) callback;
    }
}
