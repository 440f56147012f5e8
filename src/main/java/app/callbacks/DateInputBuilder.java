package app.callbacks;

import com.caltanor.core.activities.InformationActivity;

import base.Unit;
import formcore.ConditionalBuilder;
import formfields.FieldBuilder;
import functions.Function1;
import lambdas.Lambda;
import runtime.Intrinsics;

/**
 * Applies the date input rules under {@link DateFieldCondition}.
 */
public final class DateInputBuilder extends Lambda implements Function1 {
    public final InformationActivity activity;

    @Override
    public Object invoke(Object $this$input) {
        ConditionalBuilder field = (FieldBuilder) $this$input;
        Intrinsics.checkNotNullParameter(field, "$this$input");
        // The date rules apply only when DateFieldCondition holds. The activity is passed along so
        // errors can be shown on its field.
        field.conditional(DateFieldCondition.INSTANCE, new DateInputRules(this.activity));
        return Unit.INSTANCE;
    }

    public DateInputBuilder(InformationActivity informationActivity) {
        super(1);
        this.activity = informationActivity;
    }
}
