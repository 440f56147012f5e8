package app.callbacks;

import je.ProductAction;
import ke.Lambda;
import u2.Intrinsics;
import v1.TextInputConfig;
import zd.Unit;

/** Sets the name input's required message. */
public final class NameFieldConfig extends Lambda implements ProductAction {
    public static final NameFieldConfig INSTANCE = new NameFieldConfig();
    public NameFieldConfig() { super(1); }
    @Override public Object invoke(Object _v) {
        TextInputConfig $this$input = (TextInputConfig) _v;
        Intrinsics.checkNotNullParameter($this$input, "$this$input");
        // Only the required message is set; the name gets no length or format rule here.
        $this$input.requiredRule().message = "Digite seu nome";
        return Unit.INSTANCE;
    }
}
