/*
 * Makes the postal code input required, then adds the custom assertion CepValidityCheck, whose
 * failure shows the CEP Inválido message; the emptiness rule is added first, so it is checked
 * first.
 */
package app.callbacks;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import com.afollestad.vvalidator.field.input.InputField;
import kotlin.Unit;

/** Sets the postal code input's required message and validity rule. */
public final class PostalCodeFieldConfig extends Lambda implements Function1 {
    public static final PostalCodeFieldConfig INSTANCE = new PostalCodeFieldConfig();
    public PostalCodeFieldConfig() { super(1); }
    @Override public Object invoke(Object _v) {
        InputField input = (InputField) _v;
        Intrinsics.checkNotNullParameter(input, "input");
        input.isNotEmpty().description("Digite seu cep");
        input.assertThat("CEP Inválido", CepValidityCheck.INSTANCE);
        return Unit.INSTANCE;
    }
}
