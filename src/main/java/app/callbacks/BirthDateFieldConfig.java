/*
 * Configures a vvalidator input field with one assertion, BirthDateCheck, and the message shown
 * when that check fails.
 */
package app.callbacks;

import com.afollestad.vvalidator.field.input.InputField;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/** Sets the birth date input's rule: a date BirthDateCheck accepts. */
public final class BirthDateFieldConfig extends Lambda implements Function1 {
    /**
     * A single stateless instance, shared by every caller.
     */
    public static final BirthDateFieldConfig INSTANCE = new BirthDateFieldConfig();
    /**
     * super(1) gives the Lambda an arity of one argument.
     */
    public BirthDateFieldConfig() { super(1); }
    @Override public Object invoke(Object _v) {
        InputField input = (InputField) _v;
        // Throws at once on a null field rather than failing later inside assertThat.
        Intrinsics.checkNotNullParameter(input, "input");
        input.assertThat("Digite uma data v\u00e1lida", BirthDateCheck.INSTANCE);
        // Unit.INSTANCE is the value a Kotlin function returning Unit gives to Java callers.
        return Unit.INSTANCE;
    }
}
