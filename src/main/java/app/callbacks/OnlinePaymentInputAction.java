/*
 * Configures the card number field so that CardNumberRules apply only while a LinxPayEnabledCheck
 * built on the activity's provider passes.
 */
package app.callbacks;

import com.afollestad.vvalidator.field.input.InputField;
import com.caltanor.core.activities.OnlinePaymentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** The card number's rules: CardNumberRules, for the activity's linx_pay provider only. */
public final class OnlinePaymentInputAction extends Lambda<Unit> implements Function1<InputField, Unit> {
    /**
     * Kept so that invoke can read the provider when the field is configured.
     */
    public final OnlinePaymentActivity activity;

    public OnlinePaymentInputAction(OnlinePaymentActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(InputField input) {
        // The provider is read at this call, when the field is set up, and handed to the check.
        input.conditional(new LinxPayEnabledCheck(activity.provider), CardNumberRules.INSTANCE);
        return Unit.INSTANCE;
    }
}
