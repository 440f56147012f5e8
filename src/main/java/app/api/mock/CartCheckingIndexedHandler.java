package app.api.mock;

import com.caltanor.core.model.CartCheckingProblem;

import java.util.List;

/**
 * Works like CartCheckingResultHandler, but the callback takes five values: an Integer, a String,
 * an Integer, a problem list and a String.
 */
public final class CartCheckingIndexedHandler extends ke.j_2 implements je.q_2 {
    public final je.s_2<Integer, String, Integer, List<CartCheckingProblem>, String, zd.m_2> callback;

    @Override
    public Object c(Object request, Object response, Object result) {
        p4.b0_2 apiResponse = (p4.b0_2) response;
        w4.a apiResult = (w4.a) result;
        // Both branches receive the raw response as well as the callback.
        i.b.j(apiResult, new CartCheckingIndexedSuccessHandler(callback, apiResponse));
        i.b.e(apiResult, new CartCheckingIndexedErrorHandler(callback, apiResponse));
        return zd.m_2.a;
    }

    public CartCheckingIndexedHandler(je.s_2<? super Integer, ? super String, ? super Integer, ? super List<CartCheckingProblem>, ? super String, zd.m_2> callback) {
        super(3);
        this.callback = (je.s_2<Integer, String, Integer, List<CartCheckingProblem>, String, zd.m_2>) (je.s_2) callback;
    }
}
