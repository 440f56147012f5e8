/*
 * Failure branch used by ImpulseTopLoader. A Fuel error reaches the three-argument callback as
 * null recommendations, null impression URLs and the error's localized message.
 */
package app.impulse;

import com.caltanor.core.model.impulse.ImpulseRecommendation;

import java.util.List;

import com.github.kittinunf.fuel.core.FuelError;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ImpulseTopErrorForwarder extends Lambda implements Function1 {
    public final Function3<List<ImpulseRecommendation>, List<String>, String, Unit> callback;
    public ImpulseTopErrorForwarder(Function3<? super List<ImpulseRecommendation>, ? super List<String>, ? super String, Unit> callback) { 
    super(1);
    this.callback=(Function3<List<ImpulseRecommendation>, List<String>, String, Unit>)callback;
    }

    @Override
    public Object invoke(Object it) {
        FuelError apiResult = (FuelError)it;
        Intrinsics.checkNotNullParameter(apiResult, "it");
        // If the error has no localized message, all three arguments are null and nothing marks
        // the failure.
        callback.invoke(null, null, apiResult.getLocalizedMessage());
        return Unit.INSTANCE;
    }
}
