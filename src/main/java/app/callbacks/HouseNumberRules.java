package app.callbacks;

import base.Unit;
import formfields.FieldBuilder;
import functions.Function1;
import lambdas.Lambda;
import runtime.Intrinsics;

/**
 * Rules of the house number input: required.
 */
public final class HouseNumberRules extends Lambda implements Function1 {
    public static final HouseNumberRules INSTANCE = new HouseNumberRules();

    @Override
    public Object invoke(Object builder) {
        FieldBuilder field = (FieldBuilder) builder;
        Intrinsics.checkNotNullParameter(field, "$this$conditional");
        // The only rule, so any non-empty text passes, digits or not.
        field.required().message = "Digite o n\u00famero da sua casa";
        return Unit.INSTANCE;
    }

    public HouseNumberRules() {
        super(1);
    }
}
