package app.callbacks;

import base.Unit;
import formfields.FieldBuilder;
import functions.Function1;
import lambdas.Lambda;
import runtime.Intrinsics;

/**
 * Rules of the name input: required and checked by {@link AdsUrlTrigger}.
 */
public final class NameInputRules extends Lambda implements Function1 {
    public static final NameInputRules INSTANCE = new NameInputRules();

    @Override
    public Object invoke(Object builder) {
        FieldBuilder field = (FieldBuilder) builder;
        Intrinsics.checkNotNullParameter(field, "$this$input");
        field.required().message = "Digite seu nome";
        // Empty input gets the required message. The name-and-surname message comes from the
        // AdsUrlTrigger check.
        field.assertThat("\u00c9 necessario nome e sobrenome", AdsUrlTrigger.INSTANCE);
        return Unit.INSTANCE;
    }

    public NameInputRules() {
        super(1);
    }
}
