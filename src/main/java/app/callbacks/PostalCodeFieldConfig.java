package app.callbacks;

import je.ProductAction;
import ke.Lambda;
import u2.Intrinsics;
import v1.TextInputConfig;
import zd.Unit;

/** Sets the postal code input's required message and validity rule. */
public final class PostalCodeFieldConfig extends Lambda implements ProductAction {
    public static final PostalCodeFieldConfig INSTANCE = new PostalCodeFieldConfig();
    public PostalCodeFieldConfig() { super(1); }
    @Override public Object invoke(Object _v) {
        TextInputConfig $this$input = (TextInputConfig) _v;
        Intrinsics.checkNotNullParameter($this$input, "$this$input");
        // Message for an empty field; non-empty text is then judged by CepValidityCheck under the
        // message "CEP Inválido".
        $this$input.requiredRule().message = "Digite seu cep";
        $this$input.addRule("CEP Inválido", CepValidityCheck.INSTANCE);
        return Unit.INSTANCE;
    }
}
