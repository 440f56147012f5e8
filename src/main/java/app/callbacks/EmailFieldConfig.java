package app.callbacks;

import je.ProductAction;
import ke.Lambda;
import u2.Intrinsics;
import v1.TextInputConfig;
import zd.Unit;

/** Sets the e-mail input's required and format messages. */
public final class EmailFieldConfig extends Lambda implements ProductAction {
    public static final EmailFieldConfig INSTANCE = new EmailFieldConfig();
    public EmailFieldConfig() { super(1); }
    @Override public Object invoke(Object _v) {
        TextInputConfig $this$input = (TextInputConfig) _v;
        Intrinsics.checkNotNullParameter($this$input, "$this$input");
        $this$input.requiredRule().message = "Digite seu email";
        // Empty input and badly formed input get separate messages.
        $this$input.emailRule().message = "O email não é válido";
        return Unit.INSTANCE;
    }
}
