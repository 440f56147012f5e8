/*
 * Handles a successful custom-review response. The whole JSON body object from obj() is converted
 * by CustomReview.Companion.fromJson and passed to the callback with a null error string.
 */
package app.responses;

import com.caltanor.core.model.customreviews.CustomReview;

import com.github.kittinunf.fuel.json.FuelJson;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class CustomReviewSuccessHandler extends Lambda implements Function1 {
    public final Function2<CustomReview, String, Unit> callback;

    public CustomReviewSuccessHandler(Function2<? super CustomReview, ? super String, Unit> callback) {
        this.callback = (Function2<CustomReview, String, Unit>) callback;
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        invoke((FuelJson) obj);
        return Unit.INSTANCE;
    }

    private void invoke(FuelJson it) {
        // Whatever fromJson returns, null included, goes straight to the callback unchecked.
        this.callback.invoke(CustomReview.Companion.fromJson(it.obj()), null);
    }
}
