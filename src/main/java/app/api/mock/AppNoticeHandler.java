package app.api.mock;

import com.caltanor.core.model.AppNotice;

public final class AppNoticeHandler extends ke.j_2 implements je.q_2 {
    public final je.p<AppNotice, String, zd.m_2> callback;

    @Override
    public Object c(Object request, Object response, Object result) {
        w4.a apiResult = (w4.a) result;
        // The success and error handlers share the AppNotice callback. The request and response
        // arguments are not used.
        i.b.j(apiResult, new AppNoticeSuccessHandler(callback));
        i.b.e(apiResult, new AppNoticeErrorHandler(callback));
        return zd.m_2.a;
    }

    public AppNoticeHandler(je.p<? super AppNotice, ? super String, zd.m_2> callback) {
        super(3);
        this.callback = (je.p<AppNotice, String, zd.m_2>) callback;
    }
}
