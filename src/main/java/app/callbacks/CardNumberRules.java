/*
 * Adds the card number check to an input field as a single assertion with its error message, so
 * the field fails validation whenever CardNumberCheck.INSTANCE returns false.
 */
package app.callbacks;

import kotlin.Unit;
import com.afollestad.vvalidator.field.input.InputField;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

/**
 * Rules of the card number input: checked by {@link CardNumberCheck}.
 */
public final class CardNumberRules extends Lambda implements Function1 {
    /**
     * It holds no state, so this one shared instance serves every form that uses the rule.
     */
    public static final CardNumberRules INSTANCE = new CardNumberRules();

    @Override
    public Object invoke(Object builder) {
        InputField field = (InputField) builder;
        Intrinsics.checkNotNullParameter(field, "$this$conditional");
        field.assertThat("O n\u00famero do cart\u00e3o \u00e9 inv\u00e1lido", CardNumberCheck.INSTANCE);
        return Unit.INSTANCE;
    }

    public CardNumberRules() {
        super(1);
    }
}
