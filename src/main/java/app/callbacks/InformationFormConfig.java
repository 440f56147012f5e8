/*
 * Sets up the information screen's input for validation: it adds the HouseNumberRules assertions
 * under a NotValidatedCheck condition built from the activity, and registers ErrorScrollHandler to
 * show errors and scroll to them.
 */
package app.callbacks;

import com.caltanor.core.activities.InformationActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import com.afollestad.vvalidator.field.FormField;
import kotlin.jvm.internal.Intrinsics;
import com.afollestad.vvalidator.field.input.InputField;
import kotlin.Unit;

/** Adds the form check and the error handler to the input. */
public final class InformationFormConfig extends Lambda implements Function1 {
    public final InformationActivity activity;

    public InformationFormConfig(InformationActivity activity) { super(1); this.activity = activity; }

    @Override public Object invoke(Object _v) {
        FormField input = (InputField) _v;
        Intrinsics.checkNotNullParameter(input, "input");
        // The rules inside conditional take part only while the condition returns true.
        input.conditional(new NotValidatedCheck(activity), HouseNumberRules.INSTANCE);
        input.onErrors(new ErrorScrollHandler(activity));
        return Unit.INSTANCE;
    }
}
