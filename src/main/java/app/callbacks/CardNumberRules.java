package app.callbacks;

import base.Unit;
import formfields.FieldBuilder;
import functions.Function1;
import lambdas.Lambda;
import runtime.Intrinsics;

/**
 * Rules of the card number input: checked by {@link CardNumberCheck}.
 */
public final class CardNumberRules extends Lambda implements Function1 {
    public static final CardNumberRules INSTANCE = new CardNumberRules();

    @Override
    public Object invoke(Object builder) {
        FieldBuilder field = (FieldBuilder) builder;
        Intrinsics.checkNotNullParameter(field, "$this$conditional");
        // Empty input also fails, since CardNumberCheck rejects fewer than 16 digits.
        field.assertThat("O n\u00famero do cart\u00e3o \u00e9 inv\u00e1lido", CardNumberCheck.INSTANCE);
        return Unit.INSTANCE;
    }

    public CardNumberRules() {
        super(1);
    }
}
