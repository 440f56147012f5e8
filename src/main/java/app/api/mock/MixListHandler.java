package app.api.mock;

import com.caltanor.core.products.model.Mix;

import java.util.List;

public final class MixListHandler extends ke.j_2 implements je.q_2 {
    public final je.p<List<Mix>, String, zd.m_2> callback;

    @Override
    public Object c(Object request, Object response, Object result) {
        w4.a apiResult = (w4.a) result;
        // Successes go through AdsUrlTrigger and errors through MixListErrorTrigger, and both wrap
        // the same Mix list callback.
        i.b.j(apiResult, new AdsUrlTrigger(callback));
        i.b.e(apiResult, new MixListErrorTrigger(callback));
        return zd.m_2.a;
    }

    public MixListHandler(je.p<? super List<Mix>, ? super String, zd.m_2> callback) {
        super(3);
        this.callback = (je.p<List<Mix>, String, zd.m_2>) (je.p) callback;
    }
}
