/*
 * Wraps the date field's rules in a condition. The rules built by DateInputRules take part in
 * validation only when DateFieldCondition.INSTANCE allows it, and the activity is handed on so
 * errors can be shown on its views.
 */
package app.callbacks;

import com.caltanor.core.activities.InformationActivity;

import kotlin.Unit;
import com.afollestad.vvalidator.field.FormField;
import com.afollestad.vvalidator.field.input.InputField;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

/**
 * Applies the date input rules under {@link DateFieldCondition}.
 */
public final class DateInputBuilder extends Lambda implements Function1 {
    public final InformationActivity activity;

    @Override
    public Object invoke(Object input) {
        FormField field = (InputField) input;
        Intrinsics.checkNotNullParameter(field, "input");
        // A fresh rules object carrying this activity is created on every call.
        field.conditional(DateFieldCondition.INSTANCE, new DateInputRules(this.activity));
        return Unit.INSTANCE;
    }

    public DateInputBuilder(InformationActivity informationActivity) {
        super(1);
        this.activity = informationActivity;
    }
}
