package app.responses;

import com.caltanor.core.model.customreviews.CustomReview;

import network.ApiResponse;
import network.ApiResult;

/**
 * Failure handler where a 404 status means no review exists, not an error.
 */
public final class CustomReviewNotFoundHandler extends ke.j_2 implements je.l_2 {
    public final ApiResponse $response;
    public final je.p<CustomReview, String, zd.m_2> $callback;

    public CustomReviewNotFoundHandler(ApiResponse apiResponse, je.p<? super CustomReview, ? super String, zd.m_2> callback) {
        this.$response = apiResponse;
        this.$callback = (je.p<CustomReview, String, zd.m_2>) callback;
        super(1);
    }

    @Override
    public Object g(Object obj) {
        invoke((ApiResult) obj);
        return zd.m_2.a;
    }

    private void invoke(ApiResult it) {
        // The status comes from the response captured at construction, not from the result. A 404
        // gives a null review and a null message.
        if (this.$response.statusCode == 404) {
            this.$callback.d(null, null);
        } else {
            this.$callback.d(null, it.getLocalizedMessage());
        }
    }
}
