/*
 * Makes the surname input a required field in the vvalidator form; an empty value fails with the
 * Portuguese message that asks the user to type a surname.
 */
package app.callbacks;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import com.afollestad.vvalidator.field.input.InputField;
import kotlin.Unit;

/** Sets the surname input's required message. */
public final class SurnameFieldConfig extends Lambda implements Function1 {
    public static final SurnameFieldConfig INSTANCE = new SurnameFieldConfig();
    public SurnameFieldConfig() { super(1); }
    @Override public Object invoke(Object _v) {
        InputField input = (InputField) _v;
        Intrinsics.checkNotNullParameter(input, "input");
        input.isNotEmpty().description("Digite seu sobrenome");
        return Unit.INSTANCE;
    }
}
