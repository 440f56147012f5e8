/*
 * Makes the house number field required, failing with its message when the text is empty; one
 * shared stateless instance serves as the rule block.
 */
package app.callbacks;

import kotlin.Unit;
import com.afollestad.vvalidator.field.input.InputField;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

/**
 * Rules of the house number input: required.
 */
public final class HouseNumberRules extends Lambda implements Function1 {
    public static final HouseNumberRules INSTANCE = new HouseNumberRules();

    @Override
    public Object invoke(Object builder) {
        InputField field = (InputField) builder;
        Intrinsics.checkNotNullParameter(field, "$this$conditional");
        // No length or format check follows, so any non-empty text passes.
        field.isNotEmpty().description("Digite o n\u00famero da sua casa");
        return Unit.INSTANCE;
    }

    public HouseNumberRules() {
        super(1);
    }
}
