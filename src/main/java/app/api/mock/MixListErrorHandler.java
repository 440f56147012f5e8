package app.api.mock;

import com.caltanor.core.products.model.Mix;

import java.util.List;

public final class MixListErrorHandler extends ke.j_2 implements je.q_2 {
    public final je.p<List<Mix>, String, zd.m_2> callback;

    @Override
    public Object c(Object request, Object response, Object result) {
        w4.a apiResult = (w4.a) result;
        // Uses the same callback type as MixListHandler but is wired to MixErrorSuccessHandler and
        // MixErrorErrorHandler. Only the result is read.
        i.b.j(apiResult, new MixErrorSuccessHandler(callback));
        i.b.e(apiResult, new MixErrorErrorHandler(callback));
        return zd.m_2.a;
    }

    public MixListErrorHandler(je.p<? super List<Mix>, ? super String, zd.m_2> callback) {
        super(3);
        this.callback = (je.p<List<Mix>, String, zd.m_2>) (je.p) callback;
    }
}
