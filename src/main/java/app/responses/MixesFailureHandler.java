/*
 * Handles a failed mixes request with an empty list and the error's localized message. As a
 * result, an empty list alone does not mean success; the non-null message is what marks the
 * failure for the caller.
 */
package app.responses;

import com.caltanor.core.products.model.Mix;

import java.util.List;

import com.github.kittinunf.fuel.core.FuelError;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class MixesFailureHandler extends Lambda implements Function1 {
    public final Function2<List<Mix>, String, Unit> callback;

    public MixesFailureHandler(Function2<? super List<Mix>, ? super String, Unit> callback) {
        this.callback = (Function2<List<Mix>, String, Unit>) (Function2) callback;
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        invoke((FuelError) obj);
        return Unit.INSTANCE;
    }

    private void invoke(FuelError it) {
        // Passes EmptyList.INSTANCE instead of null as the list, along with the error message.
        this.callback.invoke(EmptyList.INSTANCE, it.getLocalizedMessage());
    }
}
