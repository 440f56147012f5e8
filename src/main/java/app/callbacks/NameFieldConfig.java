package app.callbacks;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import com.afollestad.vvalidator.field.input.InputField;
import kotlin.Unit;

/** Sets the name input's required message. */
public final class NameFieldConfig extends Lambda implements Function1 {
    public static final NameFieldConfig INSTANCE = new NameFieldConfig();
    public NameFieldConfig() { super(1); }
    @Override public Object invoke(Object _v) {
        InputField $this$input = (InputField) _v;
        Intrinsics.checkNotNullParameter($this$input, "$this$input");
        // Only the required message is set; the name gets no length or format rule here.
        $this$input.isNotEmpty().description("Digite seu nome");
        return Unit.INSTANCE;
    }
}
