/*
 * Adds three assertions to the CPF field, each with its own message: the field is required, it
 * must have an exact length, and it must pass the validity check of PostalCodeValidator.INSTANCE.
 */
package app.callbacks;

import kotlin.Unit;
import com.afollestad.vvalidator.field.input.InputField;
import com.afollestad.vvalidator.assertion.input.InputAssertions.LengthAssertion;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

/**
 * Rules of the CPF input: required, fixed length and a validity check.
 */
public final class CpfInputRules extends Lambda implements Function1 {
    public static final CpfInputRules INSTANCE = new CpfInputRules();

    @Override
    public Object invoke(Object input) {
        InputField field = (InputField) input;
        Intrinsics.checkNotNullParameter(field, "input");
        field.isNotEmpty().description("Digite seu CPF");
        LengthAssertion lengthRule = field.length();
        // The length counts every character of the text, separators included, so 11 bare digits
        // fail this check while a 14-character text passes it.
        lengthRule.exactly(14);
        lengthRule.description("O CPF deve conter 11 digitos");
        field.assertThat("Esse CPF n\u00e3o \u00e9 v\u00e1lido", PostalCodeValidator.INSTANCE);
        return Unit.INSTANCE;
    }

    public CpfInputRules() {
        super(1);
    }
}
