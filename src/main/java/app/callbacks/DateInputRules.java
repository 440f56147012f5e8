package app.callbacks;

import com.caltanor.core.activities.InformationActivity;

import kotlin.Unit;
import com.afollestad.vvalidator.field.input.InputField;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

/**
 * Rules of the date input: a validity check and an error handler that shows the error on the field.
 */
public final class DateInputRules extends Lambda implements Function1 {
    public final InformationActivity activity;

    @Override
    public Object invoke(Object builder) {
        InputField field = (InputField) builder;
        Intrinsics.checkNotNullParameter(field, "$this$conditional");
        // There is no required rule, so only the validity check applies.
        field.assertThat("Digite uma data v\u00e1lida", BirthDateCheck.INSTANCE);
        // Replaces any earlier onError. It reads this.activity's binding, so the view must be
        // inflated by then.
        field.onErrors(new ErrorFieldHandler(this.activity));
        return Unit.INSTANCE;
    }

    public DateInputRules(InformationActivity informationActivity) {
        super(1);
        this.activity = informationActivity;
    }
}
