/*
 * Sets up one validated input field on the information screen. Its conditional rules pair
 * DateFieldCondition with CpfInputRules, and validation errors go to an InformationInputListener
 * bound to the activity.
 */
package app.callbacks;

import com.caltanor.core.activities.InformationActivity;
import com.afollestad.vvalidator.field.input.InputField;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class InputConfigurator extends Lambda<Unit> implements Function1<InputField, Unit> {
    public final InformationActivity activity;

    public InputConfigurator(InformationActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(InputField input) {
        input.conditional(DateFieldCondition.INSTANCE, CpfInputRules.INSTANCE);
        input.onErrors(new InformationInputListener(activity));

        return Unit.INSTANCE;
    }
}
