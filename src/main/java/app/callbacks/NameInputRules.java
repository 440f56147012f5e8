/*
 * Makes the name field required and adds a second assertion checked by AdsUrlTrigger.INSTANCE,
 * whose message asks for both first name and last name.
 */
package app.callbacks;

import kotlin.Unit;
import com.afollestad.vvalidator.field.input.InputField;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

/**
 * Rules of the name input: required and checked by {@link AdsUrlTrigger}.
 */
public final class NameInputRules extends Lambda implements Function1 {
    /**
     * It holds no state, so one shared instance is used wherever this rule block is passed.
     */
    public static final NameInputRules INSTANCE = new NameInputRules();

    @Override
    public Object invoke(Object builder) {
        InputField field = (InputField) builder;
        Intrinsics.checkNotNullParameter(field, "$this$input");
        field.isNotEmpty().description("Digite seu nome");
        field.assertThat("\u00c9 necessario nome e sobrenome", AdsUrlTrigger.INSTANCE);
        return Unit.INSTANCE;
    }

    public NameInputRules() {
        super(1);
    }
}
