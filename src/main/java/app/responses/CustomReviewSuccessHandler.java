package app.responses;

import com.caltanor.core.model.customreviews.CustomReview;

import data.Payload;

/**
 * Success handler for a single custom review. The payload must be a JSON object, and the message
 * is always null.
 */
public final class CustomReviewSuccessHandler extends ke.j_2 implements je.l_2 {
    public final je.p<CustomReview, String, zd.m_2> $callback;

    public CustomReviewSuccessHandler(je.p<? super CustomReview, ? super String, zd.m_2> callback) {
        this.$callback = (je.p<CustomReview, String, zd.m_2>) callback;
        super(1);
    }

    @Override
    public Object g(Object obj) {
        invoke((Payload) obj);
        return zd.m_2.a;
    }

    private void invoke(Payload it) {
        this.$callback.d(CustomReview.Companion.fromJson(it.asObject()), null);
    }
}
