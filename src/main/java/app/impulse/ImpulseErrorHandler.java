/*
 * Failure branch of the four-argument callback that ImpulseLoader shares with
 * ImpulseTopMiddleParser. A Fuel error becomes a call with null top recommendations, null middle
 * recommendations, null impression URLs and the localized message.
 */
package app.impulse;

import com.caltanor.core.model.impulse.ImpulseRecommendation;

import java.util.List;

import com.github.kittinunf.fuel.core.FuelError;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ImpulseErrorHandler extends Lambda implements Function1 {
    public final Function4<List<ImpulseRecommendation>, List<ImpulseRecommendation>, List<String>, String, Unit> callback;
    public ImpulseErrorHandler(Function4<? super List<ImpulseRecommendation>, ? super List<ImpulseRecommendation>, ? super List<String>, ? super String, Unit> callback) { 
    super(1);
    this.callback=(Function4<List<ImpulseRecommendation>, List<ImpulseRecommendation>, List<String>, String, Unit>)callback;
    }

    @Override
    public Object invoke(Object it) {
        FuelError apiResult = (FuelError)it;
        Intrinsics.checkNotNullParameter(apiResult, "it");
        // getLocalizedMessage can return null, in which case every argument is null and the caller
        // gets no error text.
        callback.invoke(null, null, null, apiResult.getLocalizedMessage());
        return Unit.INSTANCE;
    }
}
