package app.api.mock;

import com.caltanor.core.model.CartCheckingProblem;
import com.caltanor.core.model.OrderTotals;

import java.util.List;

/**
 * Feeds a cart check outcome to a four-argument callback taking an Integer, OrderTotals, a problem
 * list and a String.
 */
public final class CartCheckingResultHandler extends ke.j_2 implements je.q_2 {
    public final je.r_2<Integer, OrderTotals, List<CartCheckingProblem>, String, zd.m_2> callback;

    @Override
    public Object c(Object request, Object response, Object result) {
        p4.b0_2 apiResponse = (p4.b0_2) response;
        w4.a apiResult = (w4.a) result;
        // Unlike the plain string handlers, both branches also receive the raw response object.
        i.b.j(apiResult, new CartCheckingSuccessHandler(callback, apiResponse));
        i.b.e(apiResult, new CartCheckingErrorHandler(callback, apiResponse));
        return zd.m_2.a;
    }

    public CartCheckingResultHandler(je.r_2<? super Integer, ? super OrderTotals, ? super List<CartCheckingProblem>, ? super String, zd.m_2> callback) {
        super(3);
        this.callback = (je.r_2<Integer, OrderTotals, List<CartCheckingProblem>, String, zd.m_2>) (je.r_2) callback;
    }
}
