package app.callbacks;

import base.Unit;
import formfields.FieldBuilder;
import formrules.LengthRule;
import functions.Function1;
import lambdas.Lambda;
import runtime.Intrinsics;

/**
 * Rules of the CPF input: required, fixed length and a validity check.
 */
public final class CpfInputRules extends Lambda implements Function1 {
    public static final CpfInputRules INSTANCE = new CpfInputRules();

    @Override
    public Object invoke(Object $this$input) {
        FieldBuilder field = (FieldBuilder) $this$input;
        Intrinsics.checkNotNullParameter(field, "$this$input");
        field.required().message = "Digite seu CPF";
        LengthRule lengthRule = field.length();
        // 14 counts the formatted text. For example, 000.000.000-00 holds 11 digits plus 3
        // separators, which is why the message says 11.
        lengthRule.exactly(14);
        lengthRule.message = "O CPF deve conter 11 digitos";
        field.assertThat("Esse CPF n\u00e3o \u00e9 v\u00e1lido", PostalCodeValidator.INSTANCE);
        return Unit.INSTANCE;
    }

    public CpfInputRules() {
        super(1);
    }
}
