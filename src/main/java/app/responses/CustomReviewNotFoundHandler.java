/*
 * Handles a failed custom-review request and treats HTTP 404 as "no review" rather than as an
 * error. The status is read from the response captured at construction, not from the error. On 404
 * the callback gets (null, null): no review and no message. Any other status gets (null, localized
 * message).
 */
package app.responses;

import com.caltanor.core.model.customreviews.CustomReview;

import com.github.kittinunf.fuel.core.Response;
import com.github.kittinunf.fuel.core.FuelError;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class CustomReviewNotFoundHandler extends Lambda implements Function1 {
    public final Response response;
    public final Function2<CustomReview, String, Unit> callback;

    public CustomReviewNotFoundHandler(Response apiResponse, Function2<? super CustomReview, ? super String, Unit> callback) {
        this.response = apiResponse;
        this.callback = (Function2<CustomReview, String, Unit>) callback;
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        invoke((FuelError) obj);
        return Unit.INSTANCE;
    }

    private void invoke(FuelError it) {
        if (this.response.getStatusCode() == 404) {
            this.callback.invoke(null, null);
        } else {
            this.callback.invoke(null, it.getLocalizedMessage());
        }
    }
}
