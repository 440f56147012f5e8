package app.responses;

import com.caltanor.core.model.CartCheckingProblem;

import java.util.List;

import network.ApiResponse;
import network.ApiResult;

/**
 * Failure handler for cart checking. It never calls the callback itself; it hands the callback and
 * the request client to CartCheckingFailureTask.
 */
public final class CartCheckingFailureHandler extends ke.j_2 implements je.l_2 {
    public final je.s_2<Integer, String, Integer, List<CartCheckingProblem>, String, zd.m_2> $callback;
    public final ApiResponse $requestClient;

    public CartCheckingFailureHandler(je.s_2<? super Integer, ? super String, ? super Integer, ? super List<CartCheckingProblem>, ? super String, zd.m_2> callback, ApiResponse requestClient) {
        this.$callback = (je.s_2<Integer, String, Integer, List<CartCheckingProblem>, String, zd.m_2>) (je.s_2) callback;
        this.$requestClient = requestClient;
        super(1);
    }

    @Override
    public Object g(Object obj) {
        invoke((ApiResult) obj);
        return zd.m_2.a;
    }

    private void invoke(ApiResult result) {
        // The message is read here, before the task is launched, and passed along with the result.
        final String localizedMessage = result.getLocalizedMessage();
        // The failure is handed over to a coroutine, which reports it to the callback
        n8.x_2.j(te.e0_2.p, te.v_2.a, 0, new CartCheckingFailureTask(result, localizedMessage, this.$callback, this.$requestClient, null), 2, null);
    }
}
