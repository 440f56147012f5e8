package app.api.mock;

import com.caltanor.core.model.MissingItemOption;

import java.util.List;

public final class MissingItemOptionsHandler extends ke.j_2 implements je.q_2 {
    public final je.p<List<MissingItemOption>, String, zd.m_2> callback;

    @Override
    public Object c(Object request, Object response, Object result) {
        w4.a apiResult = (w4.a) result;
        // Both handlers get the same callback, typed to a MissingItemOption list and a String.
        // Only the result argument is read.
        i.b.j(apiResult, new MissingItemOptionsSuccessHandler(callback));
        i.b.e(apiResult, new MissingItemOptionsErrorHandler(callback));
        return zd.m_2.a;
    }

    public MissingItemOptionsHandler(je.p<? super List<MissingItemOption>, ? super String, zd.m_2> callback) {
        super(3);
        this.callback = (je.p<List<MissingItemOption>, String, zd.m_2>) (je.p) callback;
    }
}
