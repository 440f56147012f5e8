/*
 * Zero-argument lambda that starts cancelling the order shown in OrderDetailActivity. It reads the
 * cancellation reason title and hint strings from the activity's resources. It passes them, with a
 * CancelReasonSubmitCallback bound to the same activity, to UrlTrigger.Companion.show.
 */
package app.orders.ui;

import com.caltanor.core.orders.activities.OrderDetailActivity;

import app.impulse.UrlTrigger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import caltanor.fgl.com.mercantildahora.R;

public final class CancelReasonAction extends Lambda implements Function0 {
    public final OrderDetailActivity activity;

    @Override
    public Object invoke()
    {
        final OrderDetailActivity act = this.activity;
        final UrlTrigger companion = UrlTrigger.Companion;
        final String title = act.getString(R.string.cancellation_reason);
        final String hint = act.getString(R.string.cancellation_reason_hint);

        final CancelReasonSubmitCallback callback = new CancelReasonSubmitCallback(act);

        companion.show(act, title, hint, null, callback);
        return Unit.INSTANCE;
    }

    public CancelReasonAction(OrderDetailActivity activity) {
        // super(0) gives the Kotlin Lambda base an arity of zero, matching the argument-less
        // invoke that always returns Unit.INSTANCE.
        super(0);
        this.activity = activity;
    }
}
