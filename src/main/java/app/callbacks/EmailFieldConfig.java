/*
 * Configures an e-mail input for the vvalidator form with two rules: first an emptiness rule, then
 * an e-mail format rule, each with the Portuguese message the user sees when it fails.
 */
package app.callbacks;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import com.afollestad.vvalidator.field.input.InputField;
import kotlin.Unit;

/** Sets the e-mail input's required and format messages. */
public final class EmailFieldConfig extends Lambda implements Function1 {
    public static final EmailFieldConfig INSTANCE = new EmailFieldConfig();
    public EmailFieldConfig() { super(1); }
    @Override public Object invoke(Object _v) {
        InputField input = (InputField) _v;
        Intrinsics.checkNotNullParameter(input, "input");
        input.isNotEmpty().description("Digite seu email");
        input.isEmail().description("O email não é válido");
        return Unit.INSTANCE;
    }
}
