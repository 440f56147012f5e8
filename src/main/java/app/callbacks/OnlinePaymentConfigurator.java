/*
 * Configures an input field on the online payment screen. It attaches rules from an
 * OnlinePaymentInputAction bound to the activity, under an ExclusiveFlagCondition. Each invoke
 * builds a fresh condition and a fresh action. Because the fields are final, every field
 * configured by one instance sees the same flag values given at construction.
 */
package app.callbacks;

import com.caltanor.core.activities.OnlinePaymentActivity;
import com.afollestad.vvalidator.field.input.InputField;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * enableCards and enablePix go unchanged to ExclusiveFlagCondition. Actions are handled by
 * OnlinePaymentInputAction, bound to this activity.
 */
public final class OnlinePaymentConfigurator extends Lambda<Unit> implements Function1<InputField, Unit> {
    public final boolean enableCards, enablePix;
    public final OnlinePaymentActivity activity;

    public OnlinePaymentConfigurator(boolean enableCards, boolean enablePix, OnlinePaymentActivity activity) {
        super(1);
        this.enableCards = enableCards;
        this.enablePix = enablePix;
        this.activity = activity;
    }

    @Override
    public Unit invoke(InputField input) {
        input.conditional(
                new ExclusiveFlagCondition(enableCards, enablePix),
                new OnlinePaymentInputAction(activity)
        );

        return Unit.INSTANCE;
    }
}
