package app.responses;

import com.caltanor.core.model.Market;

import java.util.List;

import network.ApiResponse;
import network.ApiResult;

/**
 * Failure handler where a 404 status means no markets, not an error.
 */
public final class MarketsNotFoundHandler extends ke.j_2 implements je.l_2 {
    public final ApiResponse $response;
    public final je.p<List<Market>, String, zd.m_2> $callback;

    public MarketsNotFoundHandler(ApiResponse apiResponse, je.p<? super List<Market>, ? super String, zd.m_2> callback) {
        this.$response = apiResponse;
        this.$callback = (je.p<List<Market>, String, zd.m_2>) (je.p) callback;
        super(1);
    }

    @Override
    public Object g(Object obj) {
        invoke((ApiResult) obj);
        return zd.m_2.a;
    }

    private void invoke(ApiResult it) {
        // The status comes from the response captured at construction. A 404 yields a null list
        // and a null message; anything else yields the error text.
        if (this.$response.statusCode == 404) {
            this.$callback.d(null, null);
        } else {
            this.$callback.d(null, it.getLocalizedMessage());
        }
    }
}
