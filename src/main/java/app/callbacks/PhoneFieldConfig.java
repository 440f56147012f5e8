/*
 * Adds two rules to the phone input: it must not be empty, and its text length must be between 13
 * and 14 characters.
 */
package app.callbacks;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import com.afollestad.vvalidator.assertion.input.InputAssertions.LengthAssertion;
import kotlin.jvm.internal.Intrinsics;
import com.afollestad.vvalidator.field.input.InputField;
import kotlin.Unit;

/** Sets the phone input's required message and length rule. */
public final class PhoneFieldConfig extends Lambda implements Function1 {
    public static final PhoneFieldConfig INSTANCE = new PhoneFieldConfig();
    public PhoneFieldConfig() { super(1); }
    @Override public Object invoke(Object _v) {
        InputField input = (InputField) _v;
        Intrinsics.checkNotNullParameter(input, "input");
        input.isNotEmpty().description("Digite seu telefone");
        LengthAssertion rule = input.length();
        // Both bounds are inclusive: 12 characters fail, 13 or 14 pass, and 15 fail, all with the
        // same invalid-phone message.
        rule.atLeast(13);
        rule.atMost(14);
        rule.description("O telefone inserido é inválido");
        return Unit.INSTANCE;
    }
}
