package app.callbacks;

import je.ProductAction;
import ke.Lambda;
import t1.LengthRule;
import u2.Intrinsics;
import v1.TextInputConfig;
import zd.Unit;

/** Sets the phone input's required message and length rule. */
public final class PhoneFieldConfig extends Lambda implements ProductAction {
    /**
     * Shared stateless instance; each call only writes to the config it is given.
     */
    public static final PhoneFieldConfig INSTANCE = new PhoneFieldConfig();
    public PhoneFieldConfig() { super(1); }
    @Override public Object invoke(Object _v) {
        TextInputConfig $this$input = (TextInputConfig) _v;
        Intrinsics.checkNotNullParameter($this$input, "$this$input");
        $this$input.requiredRule().message = "Digite seu telefone";
        LengthRule rule = $this$input.lengthRule();
        // Text length is bounded by 13 and 14; input outside those bounds gets the message set
        // below.
        rule.setMinLength(13);
        rule.setMaxLength(14);
        rule.message = "O telefone inserido é inválido";
        return Unit.INSTANCE;
    }
}
